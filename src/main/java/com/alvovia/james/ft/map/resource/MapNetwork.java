/*
 * Sends form posts through xUtils for PubCant lists, enterprise categories and enterprise lists,
 * parses each JSON reply with Gson and hands it to one of three callback interfaces. Each request
 * method builds a parameter map, turns it into request params via NetworkUtils with an endpoint
 * name and, unless a precondition fails, posts it and returns at once; results arrive later in
 * anonymous callbacks. The shared isRunning flag, set by the constructor and cleared by destory,
 * gates every delivery, so nothing reaches a caller after destory. The two enterprise list methods
 * share one cancellable slot, so starting either cancels the other's pending request, and both
 * save the raw reply in shared preferences.
 */
package com.alvovia.james.ft.map.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvovia.james.ft.map.vo.Category;
import com.alvovia.james.ft.map.vo.Credit;
import com.alvovia.james.ft.map.vo.CreditLevel;
import com.alvovia.james.ft.map.vo.EnterpriseVo;
import com.alvovia.james.ft.map.vo.PubCant;
import com.alvovia.james.ft.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MapNetwork {

    /**
     * Used only by the two enterprise list methods, to open the preferences file that holds the
     * last raw reply.
     */
    public Context context;
    /**
     * The pending list request of getEnterpriseList or searchEnterpriseList; each of them cancels
     * it and replaces it with its own.
     */
    public Callback.Cancelable getEnterpriseListCancelable = null;

    /**
     * True from construction until destory; each callback that delivers anything checks it first,
     * so replies arriving after destory are silently dropped.
     */
    public boolean isRunning = false;

    public MapNetwork(Context context) {
        this.context = context;
        isRunning = true;
    }

    /**
     * Posts cantType 2 to getPubCantList.json and delivers the parsed list with the entry whose
     * shortName equals cityName moved to the front and flagged as the location city; replies may
     * be served from cache for up to 1000 * 60 * 5 = 300000 ms, five minutes.
     */
    public void getCityList(final PubCantDataCallback pubCantDataCallback, final String cityName) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("cantType", 2);
        RequestParams params = NetworkUtils.getRequestParams("getPubCantList.json", paramMap);
        params.setCacheMaxAge(1000 * 60 * 5);
        x.http().post(params,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        if (isRunning) {
                            Gson gson = new Gson();
                            List<PubCant> pubCantList = gson.fromJson(result, new TypeToken<List<PubCant>>() {
                            }.getType());
                            PubCant localCity = null;
                            // A null result skips the reordering and is passed to loadData as
                            // null.
                            if (pubCantList != null) {
                                // Only the first match is moved, because the loop breaks after
                                // removing it: [A, B, C] with cityName equal to B's shortName
                                // becomes [B, A, C], while no match leaves the order unchanged.
                                for (int i = 0; i < pubCantList.size(); i++) {
                                    if (pubCantList.get(i).shortName.equals(cityName)) {
                                        localCity = pubCantList.get(i);
                                        pubCantList.remove(i);
                                        break;
                                    }
                                }
                                // move the located city to the front of the list
                                if (localCity != null) {
                                    localCity.isLocationCity = true;
                                    pubCantList.add(0, localCity);
                                }
                            }
                            pubCantDataCallback.loadData(pubCantList);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (isRunning) {
                            pubCantDataCallback.onError();
                        }
                    }

                    // A cancelled request reports nothing to the callback, and onFinished does no
                    // cleanup either.
                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Posts cityCode as cantCode to getPubCantTreeBySuperCode.json and passes the parsed list
     * through unchanged, with no reordering or flagging.
     */
    public void getDistrictList(String cityCode, final PubCantDataCallback pubCantDataCallback) {
        System.err.println(">>>>>>>>>>cityCode: " + cityCode);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("cantCode", cityCode);
        RequestParams params = NetworkUtils.getRequestParams("getPubCantTreeBySuperCode.json", paramMap);
        params.setCacheMaxAge(1000 * 60 * 5);
        x.http().post(params,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        if (isRunning) {
                            Gson gson = new Gson();
                            List<PubCant> pubCantList = gson.fromJson(result, new TypeToken<List<PubCant>>() {
                            }.getType());
                            pubCantDataCallback.loadData(pubCantList);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (isRunning) {
                            pubCantDataCallback.onError();
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * The towns (cantType 4) whose superCode is districtCode.
     */
    public void getTownList(String districtCode, final PubCantDataCallback pubCantDataCallback) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // Unlike getDistrictList, the parent code goes to getPubCantList.json as superCode, next
        // to the type filter.
        paramMap.put("cantType", 4);
        paramMap.put("superCode", districtCode);
        RequestParams params = NetworkUtils.getRequestParams("getPubCantList.json", paramMap);
        params.setCacheMaxAge(1000 * 60 * 5);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (isRunning) {
                    Gson gson = new Gson();
                    List<PubCant> pubCantList = gson.fromJson(result, new TypeToken<List<PubCant>>() {
                    }.getType());
                    pubCantDataCallback.loadData(pubCantList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isRunning) {
                    pubCantDataCallback.onError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the city code as cantCode to getEntTypeTreeList.json and delivers the parsed Category
     * list; getSubCategoryList takes a parentId instead and posts to getTwoEntTypeList.json.
     */
    public void getCategoryList(String currentCityCode, final CategoryDataCallback categoryDataCallback) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("cantCode", currentCityCode);
        RequestParams params = NetworkUtils.getRequestParams("getEntTypeTreeList.json", paramsMap);
        params.setCacheMaxAge(1000 * 60 * 5);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (isRunning) {
                    Gson gson = new Gson();
                    List<Category> categoryList = gson.fromJson(result, new TypeToken<List<Category>>() {
                    }.getType());
                    categoryDataCallback.loadData(categoryList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isRunning) {
                    categoryDataCallback.onError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getSubCategoryList(String parentId, final CategoryDataCallback categoryDataCallback) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("parentId", parentId);
        RequestParams params = NetworkUtils.getRequestParams("getTwoEntTypeList.json", paramMap);
        params.setCacheMaxAge(1000 * 60 * 5);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (isRunning) {
                    Gson gson = new Gson();
                    List<Category> categoryList = gson.fromJson(result, new TypeToken<List<Category>>() {
                    }.getType());
                    categoryDataCallback.loadData(categoryList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isRunning) {
                    categoryDataCallback.onError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the filter set for getEntListByManyConditions.json from the current selections and
     * delivers both the parsed list and the raw reply. Location type 0 filters by distance around
     * the current coordinates within cityCant; any other value filters by currentDistric alone, so
     * cityCant and currentLocation are then ignored. A null currentCategory sends no entType. No
     * cache age is set on this request.
     */
    public void getEnterpriseList(PubCant cityCant, PubCant currentDistric, int currentDistance, int currentLocationType,
                                  Category currentCategory, Credit currentCredit, CreditLevel currentCreditLevel, BDLocation currentLocation, final EnterpriseListDataCallback enterpriseListDataCallback) {
        // Cancels any pending list or search request before anything else, so it does not compete
        // with this one; this happens even when the call then returns early with an error.
        if (getEnterpriseListCancelable != null) {
            getEnterpriseListCancelable.cancel();
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        if (currentLocationType == 0) {
            // With no location fix the caller gets a fixed error message and no request is sent;
            // cityCant must be non-null whenever currentLocation is.
            if (currentLocation == null) {
                enterpriseListDataCallback.onError("无法读取您的当前位置请稍后重试");
                return;
            } else {
                paramMap.put("distance", currentDistance);
                paramMap.put("cantCode", cityCant.cantCode);
                paramMap.put("latitude", currentLocation.getLatitude());
                paramMap.put("longitude", currentLocation.getLongitude());
            }
        } else {
            // Any non-zero location type needs a non-null currentDistric, whose code replaces the
            // city code and location fields.
            paramMap.put("cantCode", currentDistric.cantCode);
        }
        if (currentCategory != null) {
            paramMap.put("entType", currentCategory.id);
        }
        // currentCredit must not be null. BLACK_LIST adds black=ok, CHECK_FAIL adds jianguan=no, and
        // CREDIT_LEVEL sends the credit level id, so currentCreditLevel is read only for that key.
        // Any other key adds no credit filter.
        if(currentCredit.key == Credit.BLACK_LIST) {
            paramMap.put("black", "ok");
        } else if(currentCredit.key == Credit.CHECK_FAIL) {
            paramMap.put("jianguan", "no");
        } else if(currentCredit.key == Credit.CREDIT_LEVEL) {
            paramMap.put("level", currentCreditLevel.id);
        }
        RequestParams params = NetworkUtils.getRequestParams("getEntListByManyConditions.json", paramMap);
        // The returned handle is kept so the next list or search call can cancel this request.
        getEnterpriseListCancelable = x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (isRunning) {
                    try {
                        // The raw reply is stored in the enterpriseVoList preferences file under
                        // the same key, with a blocking commit, before parsing, so it is saved
                        // even if parsing then fails.
                        SharedPreferences settings = context.getSharedPreferences("enterpriseVoList", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("enterpriseVoList", result);
                        editor.commit();
                        Gson gson = new Gson();
                        List<EnterpriseVo> enterpriseVoList = gson.fromJson(result, new TypeToken<List<EnterpriseVo>>() {
                        }.getType());
                        // loadData runs inside the try, so an exception thrown by the callback
                        // itself also reaches the catch and is reported with the parse-error
                        // message.
                        enterpriseListDataCallback.loadData(enterpriseVoList, result);
                    } catch (Exception e) {
                        enterpriseListDataCallback.onError("网络数据解析错误，无法读取企业列表");
                        e.printStackTrace();
                    }
                }
            }

            // Transport failures get a fixed message distinct from the parse-failure one.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isRunning) {
                    enterpriseListDataCallback.onError("网络连接失败，无法读取企业列表 ");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Searches enterprises by name within cityCant through getEntInfoBySearchName.json with a
     * five-minute cache age, and delivers through the same callback type and preferences entry as
     * getEnterpriseList, so the last list or search reply overwrites the stored one.
     */
    public void searchEnterpriseList(PubCant cityCant, String searchText, final EnterpriseListDataCallback enterpriseListDataCallback) {
        if (getEnterpriseListCancelable != null) {
            getEnterpriseListCancelable.cancel();
        }
        // The null check comes after the cancel, so a call without a city still stops any pending
        // list request and then only reports the fixed error.
        if (cityCant == null) {
            enterpriseListDataCallback.onError("尚未获得你当前的城市位置，请稍后重试");
            return;
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("cantCode", cityCant.cantCode);
        // searchText is sent as given, with no trimming or empty check.
        paramMap.put("searchName", searchText);
        RequestParams params = NetworkUtils.getRequestParams("getEntInfoBySearchName.json", paramMap);
        params.setCacheMaxAge(1000 * 60 * 5);
        getEnterpriseListCancelable = x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (isRunning) {
                    try {
                        SharedPreferences settings = context.getSharedPreferences("enterpriseVoList", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("enterpriseVoList", result);
                        editor.commit();
                        Gson gson = new Gson();
                        List<EnterpriseVo> enterpriseVoList = gson.fromJson(result, new TypeToken<List<EnterpriseVo>>() {
                        }.getType());
                        enterpriseListDataCallback.loadData(enterpriseVoList, result);
                    } catch (Exception e) {
                        enterpriseListDataCallback.onError("网络数据解析错误，无法读取企业列表");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isRunning) {
                    enterpriseListDataCallback.onError("网络连接失败，无法读取企业列表 ");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Keeps out of getEnterpriseListCancelable, so a pending list request stays cancellable.
     */
    public void getEnterpriseDetailBySeqId(String seqId) {
        // Posts seqId to getEntInfoDetailsBySeqId.json with a five-minute cache age; a reply is
        // parsed as one EnterpriseVo object rather than a list, and parse errors are only printed.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("seqId", seqId);
        RequestParams params = NetworkUtils.getRequestParams("getEntInfoDetailsBySeqId.json", paramMap);
        params.setCacheMaxAge(1000 * 60 * 5);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (isRunning) {
                    try {
                        Gson gson = new Gson();
                        EnterpriseVo enterpriseVo = gson.fromJson(result, EnterpriseVo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Clears isRunning so every later success or error is dropped; requests already sent are not
     * cancelled here and context is kept, only their delivery is suppressed.
     */
    public void destory() {
        isRunning = false;
    }

    /**
     * Receives PubCant lists from getCityList, getDistrictList and getTownList; onError carries no
     * detail.
     */
    public interface PubCantDataCallback {
        void loadData(List<PubCant> pubCantList);

        void onError();
    }

    /**
     * Shared by getCategoryList and getSubCategoryList.
     */
    public interface CategoryDataCallback {
        void loadData(List<Category> categoryList);

        void onError();
    }

    /**
     * response is the unparsed JSON text, the same string saved to preferences; onError receives a
     * fixed message text chosen by the request method.
     */
    public interface EnterpriseListDataCallback {
        void loadData(List<EnterpriseVo> enterpriseVoList, String response);

        void onError(String errorMessage);
    }
}
