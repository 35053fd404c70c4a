/*
 * Search screen that returns an enterprise name to the activity that started it. The swipe list
 * first shows the saved search history. Typing non-blank text fetches paged tips from
 * SearchTipNetwork for the current region code, and blank text brings the history back. Tapping
 * the search button or a tip saves it through SearchTipDao and finishes with RESULT_OK and the
 * text under INTENT_SEARCH_TARGET. The search text, page number and latest page are shared between
 * the first-page and next-page loads, and the list's click listener is switched whenever the
 * adapter changes.
 */
package com.alvovia.james.ft.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galmerio.milk.R;
import com.alvovia.james.ft.baoyz.swipemenulistview.SwipeMenu;
import com.alvovia.james.ft.baoyz.swipemenulistview.SwipeMenuCreator;
import com.alvovia.james.ft.baoyz.swipemenulistview.SwipeMenuItem;
import com.alvovia.james.ft.baoyz.swipemenulistview.SwipeMenuListView;
import com.alvovia.james.ft.map.adapter.SearchTipAdapter;
import com.alvovia.james.ft.map.resource.SearchTipNetwork;
import com.alvovia.james.ft.map.resource.db.SearchTipDao;
import com.alvovia.james.ft.map.utils.DisplayUtils;
import com.alvovia.james.ft.map.vo.AppPage;
import com.alvovia.james.ft.map.vo.SearchTip;

import java.util.ArrayList;
import java.util.List;

public class SearchEnterpriseActivity extends Activity implements SearchTipAdapter.AdapterListener, AdapterView.OnItemClickListener {
    /**
     * Result extra key that carries the chosen search text back to the caller.
     */
    public static final String INTENT_SEARCH_TARGET = "INTENT_SEARCH_TARGET";
    /**
     * Incoming extra key for the region code that is passed to every tip request.
     */
    public static final String INTENT_CANT_CODE = "INTENT_CANT_CODE";
    private EditText etSearchLocation;
    private SwipeMenuListView swipeMenuListView;
    private Button txtSearch;
    /**
     * Cached history list, filled lazily by getHistoryList; use that method rather than this
     * field.
     */
    private List<SearchTip> searchTipList = null;
    private RelativeLayout ibBack;
    private SearchTipAdapter histroySearchTipAdapter = null;
    private SearchTipAdapter networkSearchTipAdapter = null;
    private SearchTipDao searchTipDao = null;

    private SearchTipNetwork searchTipNetwork;
    /**
     * Replaced in onCreate by the intent value or the fallback code.
     */
    private String currentCantCode = "";
    private String currentSearchText = "";
    /**
     * Pages are counted from 1; each new search text resets the count to 1.
     */
    private int currentPageNo = 1;
    private int defaultPageSize = 20;
    /**
     * Latest page reply; after next-page loads its content holds all tips loaded so far.
     */
    private AppPage<SearchTip> currentSearchTipAppPage = null;

    
    /**
     * createListViewMenus needs swipeMenuListView and so comes after its lookup. textWatcher is
     * set at field initialisation, so it already exists here.
     */
    private void initViewAndSetting() {
        etSearchLocation = findViewById(R.id.etSearchLocation);
        swipeMenuListView = findViewById(R.id.lv);
        createListViewMenus();

        txtSearch = findViewById(R.id.txtSearch);
        
        ibBack = findViewById(R.id.ibBack);
        swipeMenuListView.setCloseInterpolator(new BounceInterpolator());
        
        etSearchLocation.addTextChangedListener(textWatcher);
        backOnClick();
    }
    
    private void backOnClick() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                SearchEnterpriseActivity.this.finish();
            }
        });
    }
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_enterprise);
        this.searchTipDao = new SearchTipDao();
        this.searchTipNetwork = new SearchTipNetwork(this.getApplicationContext());
        loadIntentData();
        initViewAndSetting();
        searchHistoryAdapterLoadData();
        historyItemDeletedClick();
        searchOnClick();
    }
    
    private void loadIntentData() {
        currentCantCode = getIntent().getStringExtra(INTENT_CANT_CODE);
        // A missing or whitespace-only extra falls back to the fixed code.
        if (currentCantCode == null || currentCantCode.trim().isEmpty()) {
            currentCantCode = "440100";
        }
    }
    
    private void historyItemDeletedClick() {
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position indexes the history list, since only history rows get the delete
                // menu. The stored entry is deleted first, and the row is removed from the list
                // only if that succeeds, so the list never drops an entry the store still holds.
                boolean delResult = searchTipDao.deleteSearchHistoryTip(getHistoryList().get(position));
                if (delResult) {
                    getHistoryList().remove(position);
                    histroySearchTipAdapter.updateAdapterData(getHistoryList(), true);
                } else {
                    Toast.makeText(getApplicationContext(), "删除失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
                
                return false;
            }
        });
    }
    
    private void searchHistoryAdapterLoadData() {
        if (histroySearchTipAdapter == null) {
            // Built once and reused; later calls only reattach it.
            histroySearchTipAdapter = new SearchTipAdapter(this, getHistoryList(), true);
            histroySearchTipAdapter.setAdapterListener(this);
        }
        // Switches row taps back to onItemClick, which indexes the history list and so is valid
        // only while this adapter is shown.
        swipeMenuListView.setOnItemClickListener(this);
        swipeMenuListView.setAdapter(histroySearchTipAdapter); //显示历史搜索数据
    }
    
    private void networkSearchTipAdapterLoadData(boolean isLoadNextPage) {
        if (networkSearchTipAdapter == null) {
            networkSearchTipAdapter = new SearchTipAdapter(getApplicationContext(), currentSearchTipAppPage == null ? null : currentSearchTipAppPage.content, currentSearchText.trim());
        }
        networkSearchTipAdapter.setAdapterListener(this);
        // onItemClick reads the history list, so it is cleared while network tips are shown; their
        // taps go through the adapter listener instead.
        swipeMenuListView.setOnItemClickListener(null);
        this.networkSearchTipAdapter.setIsLastPage(this.currentSearchTipAppPage.lastPage);
        /**给datalist赋值**/
        this.networkSearchTipAdapter.updateAdapterData(currentSearchTipAppPage != null ? currentSearchTipAppPage.content : null, currentSearchText.trim());
        // For a next page, the attached adapter only gets the merged data, so setAdapter is not
        // called again and the list is not rebuilt.
        if (!isLoadNextPage) {
            swipeMenuListView.setAdapter(this.networkSearchTipAdapter); //显示网络搜索提示数据
        }
    }
    
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
        }
        
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Every non-blank change sends a new request, and blank or whitespace-only text shows
            // the history again.
            if (!charSequence.toString().trim().isEmpty()) {
                loadSearchTip(charSequence.toString());
            } else {
                searchHistoryAdapterLoadData();
            }
        }
        
        @Override
        public void afterTextChanged(Editable editable) {
            
        }
    };
    
    /**
     * Runs on every text change. The old tips are cleared at once, so stale results are not shown
     * while the request is pending. A reply that comes once the box is empty again is dropped, so
     * the history list stays.
     */
    private void loadSearchTip(String searchStr) {
        currentSearchText = searchStr;
        /** 默认显示第一页 **/
        currentPageNo = 1;
        
        if (this.networkSearchTipAdapter == null) {
            /** 新建或清空适配器数据，避免上次提示数据的残留 **/
            this.networkSearchTipAdapter = new SearchTipAdapter(getApplicationContext(), null, "");
        } else {
            this.networkSearchTipAdapter.updateAdapterData(null, "");
        }
        swipeMenuListView.setAdapter(this.networkSearchTipAdapter);
        // Asks for page 1 with 20 tips; onError leaves the emptied adapter in place.
        this.searchTipNetwork.getSearchTip(currentCantCode, currentSearchText, currentPageNo, defaultPageSize, new SearchTipNetwork.SearchTipDataCallback() {
            @Override
            public void onError() {
                
            }
            
            @Override
            public void loadData(AppPage<SearchTip> searchTipAppPage) {
                if (etSearchLocation.getText().toString().trim().isEmpty()) {
                    return;
                }
                currentSearchTipAppPage = searchTipAppPage;
                networkSearchTipAdapterLoadData(false);
                
            }
        });
    }
    
    private void loadNextPageSearchTip() {
        // Runs only after a first page has arrived and that page is not marked as last.
        if (currentSearchTipAppPage != null && !currentSearchTipAppPage.lastPage) {
            // The page number is raised before the request: with page 1 loaded, page 2 is asked
            // for.
            currentPageNo++;
            
            this.searchTipNetwork.getSearchTip(currentCantCode, currentSearchText, currentPageNo, defaultPageSize, new SearchTipNetwork.SearchTipDataCallback() {
                @Override
                public void onError() {
                    // The page did not come: the next attempt asks for it again.
                    currentPageNo--;
                }
                
                @Override
                public void loadData(AppPage<SearchTip> searchTipAppPage) {
                    // Appends the new page to the tips already loaded and stores the merged list
                    // on the new reply, so its lastPage flag comes from the newest page. For
                    // example, 20 tips plus 20 more gives 40. If either list is null, the new
                    // reply replaces the old one as it is.
                    List<SearchTip> loadTips = currentSearchTipAppPage.content;
                    if (loadTips != null && searchTipAppPage.content != null) {
                        loadTips.addAll(searchTipAppPage.content);
                        searchTipAppPage.content = loadTips;
                    }
                    currentSearchTipAppPage = searchTipAppPage;
                    networkSearchTipAdapterLoadData(true);
                    
                }
            });
        }
    }
    
    private void searchOnClick() {
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The text is trimmed and then saved to history before the result is returned, so
                // "  abc " is stored and returned as "abc". Blank text only shows a toast.
                if (!etSearchLocation.getText().toString().trim().isEmpty()) {
                    searchTipDao.saveSearchHistroyTip(etSearchLocation.getText().toString().trim());
                    responseMapActivity(etSearchLocation.getText().toString().trim());
                } else {
                    Toast.makeText(SearchEnterpriseActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    /**
     * Hands the text back in INTENT_SEARCH_TARGET with RESULT_OK and closes this screen.
     */
    public void responseMapActivity(String searchTarget) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_SEARCH_TARGET, searchTarget);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    private void createListViewMenus() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                //只为viewType为0的item添加滑动删除菜单
                if (menu.getViewType() == 0) {
                    SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                    // set item background
                    openItem.setBackground(new ColorDrawable(Color.rgb(0xE6, 0x58, 0x53)));
                    // set item width
                    openItem.setWidth(DisplayUtils.dip2px(getApplicationContext(), 90));
                    // set item title
                    openItem.setTitle("删除");//"Delete"
                    // set item title fontsize
                    openItem.setTitleSize(18);
                    // set item title font color
                    openItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(openItem);
                }
                
            }
        };
        // set creator
        swipeMenuListView.setMenuCreator(creator);
    }
    
    public List<SearchTip> getHistoryList() {
        // Loaded from the store once and then kept. Later saves go to the store but not into this
        // list during this screen's lifetime. A null from the store becomes an empty list.
        if (searchTipList == null) {
            searchTipList = searchTipDao.getSearchHistoryTipList();// 获取历史搜索数据
            if (searchTipList == null) {
                searchTipList = new ArrayList<>();
            }
        }
        return searchTipList;
    }
    
    @Override protected void onDestroy() {
        // Drops the adapters, empties the cached history and releases the network and store
        // helpers before the base class finishes teardown.
        this.networkSearchTipAdapter = null;
        this.getHistoryList().clear();
        this.histroySearchTipAdapter = null;
        searchTipNetwork.destory();
        searchTipDao.destory();
        super.onDestroy();
    }
    
    
    @Override public void enterpriseItemClickListener(SearchTip tip, boolean isHistory) {
        // Only network tips are saved, so picking a history tip does not store it a second time.
        // The returned text is the tip's orgName.
        if (!isHistory) {
            searchTipDao.saveSearchHistroyTip(tip);
        }
        Log.e("[MILO]", ">>>>>>>>>>>>>>>>>>enterpriseItemClickListener : " + tip.orgName);
        this.responseMapActivity(tip.orgName);
        
    }
    
    @Override public void clearnHistoryClickListener(boolean isHistory) {
        // true clears the history in memory, in the list and in the store; false means the network
        // list asked for more and loads the next page.
        if (isHistory) {
            if (getHistoryList() != null) {
                getHistoryList().clear();
                histroySearchTipAdapter.updateAdapterData(getHistoryList(), true);
                searchTipDao.deleteAllHistory();
            }
        } else {
            loadNextPageSearchTip();
        }
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the history list; this listener is attached only while the history
        // adapter is shown.
        Log.e("[MILO]", ">>>>>>>>>>>>>>>>>>onItemClick : " + getHistoryList().get(i).orgName);
        this.responseMapActivity(getHistoryList().get(i).orgName);
    }
}
