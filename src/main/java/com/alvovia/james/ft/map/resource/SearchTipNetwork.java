/*
 * Fetches pages of SearchTip entries from getOrgNameBySearchName.json, parses each reply into an
 * AppPage of SearchTip and passes it to a SearchTipDataCallback. Only one request is pending at a
 * time: each call cancels the previous one and keeps the new handle. destory stops delivery,
 * cancels the pending request and drops the context.
 */
package com.alvovia.james.ft.map.resource;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvovia.james.ft.map.vo.AppPage;
import com.alvovia.james.ft.map.vo.SearchTip;
import com.alvovia.james.ft.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchTipNetwork {

    public Context context;
    /**
     * Handle of the pending request; null before the first call and after destory.
     */
    public Callback.Cancelable searchTipCancelable = null;

    public boolean isRunning = false;

    public SearchTipNetwork(Context context) {
        this.context = context;
        isRunning = true;
    }

    /**
     * pageNo and pageSize are sent unchecked, and cantCodem is posted under the key cantCode.
     */
    public void getSearchTip(String cantCodem, String enterpriseName, int pageNo, int pageSize, final SearchTipDataCallback searchTipDataCallback) {
        if (searchTipCancelable != null) {
            searchTipCancelable.cancel();
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("cantCode", cantCodem);
        paramMap.put("searchName", enterpriseName);
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        RequestParams params = NetworkUtils.getRequestParams("getOrgNameBySearchName.json", paramMap);
        params.setCacheMaxAge(1000 * 60 * 5);
        searchTipCancelable = x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (isRunning) {
                    // Parse failures and exceptions thrown by loadData both end in onError.
                    try {
                        Gson gson = new Gson();
                        AppPage<SearchTip> appPageSearchTip = gson.fromJson(result, new TypeToken<AppPage<SearchTip>>() {
                        }.getType());
                        searchTipDataCallback.loadData(appPageSearchTip);
                    } catch (Exception e) {
                        e.printStackTrace();
                        searchTipDataCallback.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isRunning) {
                    searchTipDataCallback.onError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            // Returns false for every cached reply and passes nothing to the callback from here.
            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    public void destory() {
        // isRunning is cleared before the cancel, so any onSuccess or onError still running
        // afterwards drops its result; nulling the handle lets a later getSearchTip skip the
        // cancel.
        isRunning = false;
        context = null;
        if (searchTipCancelable != null) {
            searchTipCancelable.cancel();
            searchTipCancelable = null;
        }
    }

    public interface SearchTipDataCallback {
        void loadData(AppPage<SearchTip> searchTipAppPage);

        void onError();
    }
}
