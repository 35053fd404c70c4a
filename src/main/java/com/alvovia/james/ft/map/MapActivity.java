/*
 * Shows enterprises as map markers, filtered by four drop-down selectors (city, distance or
 * district, enterprise type, credit) or by text from a search screen, with a detail panel and
 * route navigation for a picked enterprise. onCreate binds views and starts location, map and the
 * navigation engine. The first location fix loads the city list, whose first entry becomes the
 * current city and starts the first query plus the category and district lists. Each menu pick
 * sets a current* filter field, and closeMenus(true) reruns the query, replacing the markers and
 * the seqId index. Subclasses supply favorites, detail and video.
 */
package com.alvovia.james.ft.map;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.vi.VDeviceAPI;
import com.galmerio.milk.R;
import com.alvovia.james.ft.map.adapter.CityAdapter;
import com.alvovia.james.ft.map.adapter.CreditAdapter;
import com.alvovia.james.ft.map.adapter.CreditLevelAdapter;
import com.alvovia.james.ft.map.adapter.DistanceAdapter;
import com.alvovia.james.ft.map.adapter.DistrictAdapter;
import com.alvovia.james.ft.map.adapter.EnterpriseTypeAdapter;
import com.alvovia.james.ft.map.adapter.LocationTypeAdapter;
import com.alvovia.james.ft.map.adapter.PharmaceuticalAdapter;
import com.alvovia.james.ft.map.adapter.TownAdapter;
import com.alvovia.james.ft.map.resource.MapNetwork;
import com.alvovia.james.ft.map.utils.DisplayUtils;
import com.alvovia.james.ft.map.utils.FunStringUtils;
import com.alvovia.james.ft.map.utils.map.MapUtils;
import com.alvovia.james.ft.map.vo.Category;
import com.alvovia.james.ft.map.vo.Credit;
import com.alvovia.james.ft.map.vo.CreditLevel;
import com.alvovia.james.ft.map.vo.EnterpriseVo;
import com.alvovia.james.ft.map.vo.PubCant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Abstract: a subclass supplies the favorite, detail and video behavior through the four abstract
 * methods. The activity registers itself as the location listener, the my-location tap listener
 * and the marker tap listener, so those callbacks below run against its shared filter and panel
 * state.
 */
public abstract class MapActivity extends Activity implements BDLocationListener,BaiduMap.OnMyLocationClickListener,BaiduMap.OnMarkerClickListener {
    // top bar
    RelativeLayout ibBack;
    TextView etSearchLocation;
    // menu selector
    ImageView ivCurrentCityIcon;
    TextView tvCurrentCity;
    LinearLayout llCitySelector;
    ImageView ivCurrentDistanceIcon;
    TextView tvCurrentDistance;
    LinearLayout llDistanceSelector;
    ImageView ivCurrentEnterpriseIcon;
    TextView tvCurrentEnterprise;
    LinearLayout llEnterpriseTypeSelector;
    ImageView ivCreditIcon;
    TextView tvCurrentCredit;
    LinearLayout llCreditSelector;
    // map
    MapView bmapView;
    RelativeLayout ibMyLocation;
    // menus
    ListView rvFirst;
    ListView rvSecond;
    ListView rvThird;
    LinearLayout llMasking;
    LinearLayout llMenus;
    LinearLayout llMenuContent;
    LinearLayout llFirstListOutside;
    LinearLayout llSecondListOutside;
    LinearLayout llThirdListOutside;
    // result show bar
    RelativeLayout llResultCount;
    TextView tvResultCountDisplay;
    LinearLayout llSearchEnterpriseLayout;
    // load enterpriseSimpleinfo
    LinearLayout llSampleEnterpriseInfo;
    // enterprise info actions
    RelativeLayout ibOpenVideo; // video
    RelativeLayout ibSetCollect; // collect
    RelativeLayout ibReportEnterprise; // complain
    ImageView ivfavorIcon;

    TextView tvEnterpriseName;
    LinearLayout llCreditImageLayout;
    TextView tvCreditLevelForSimpleInfo;
    TextView tvEvaluateDate;
    TextView tvContactName;
    TextView tvContactPhoneNumber;
    TextView tvAddress;
    LinearLayout btnNavigation; // navi
    LinearLayout btnEnterpriseDetail; // detail
    ImageView ivResultGoIcon;
    // adapters
    private CityAdapter cityAdapter;
    /**
     * These adapter fields are built only after their data arrives from MapNetwork, or for credit
     * on first open. A null adapter means the list is not ready, and the selector click handlers
     * test for null and reload instead of opening.
     */
    private DistanceAdapter distanceAdapter;
    private LocationTypeAdapter locationTypeAdapter;
    private TownAdapter townAdapter;
    private DistrictAdapter districtAdapter;
    private EnterpriseTypeAdapter enterpriseTypeAdapter;
    private PharmaceuticalAdapter pharmaceuticalAdapter;
    private CreditAdapter creditAdapter;
    private CreditLevelAdapter creditLevelAdapter;
    // BSmapObjs
    private BaiduMap mBaiduMap;
    /**
     * Created and started in LocationAndMapInit; onDestroy unregisters, stops and nulls it.
     */
    private LocationClient mLocationClient = null;
    /**
     * Last fix delivered to onReceiveLocation, and null until the first fix. It feeds the
     * city-list request, the menu query, the my-location button, the location-city camera move and
     * the route start node.
     */
    private BDLocation currentLocation;
    // utils
    private boolean firstLoading = true;
    /**
     * firstLoading above stays true until the first fix starts the data loading. mapNetwork is
     * built in the field initializer with this activity and released in onDestroy.
     */
    private MapNetwork mapNetwork = new MapNetwork(this);
    // menu adapter's container
    private List<ListView> recyclerViewMenus = new ArrayList<>();
    /**
     * The three list columns and their outer layouts are parallel lists filled by
     * recyclerViewInit: index i in one matches index i in the other, and openMenus puts its i-th
     * adapter into column i.
     */
    private List<LinearLayout> linearLayoutViewMenuOutsideList = new ArrayList<>();
    /**
     * Arrow icons indexed by menu: 0 city, 1 distance, 2 enterprise type, 3 credit. These are the
     * indices the selector handlers pass to openMenus and that are stored in currentMenusIndex.
     */
    private List<ImageView> imageViewIconMenusIconList = new ArrayList<>();
    /**
     * Maps an enterprise seqId to its marker on the map. markPointOfTheMap rebuilds it and
     * openSimpleEnterpriseLayout extends it.
     */
    private Map<String,Marker> markerMap = new HashMap<>();
    /**
     * -1 when no menu is open; otherwise the index of the open menu, used to reverse that menu's
     * arrow when another menu opens or the menus close.
     */
    private int currentMenusIndex = -1;
    private boolean menusIsOpen = false;
    /**
     * True while the info panel is shown. It makes the my-location button margin change happen
     * once per open and once per close.
     */
    private boolean isSimpleEnterpriseInfoModelOpen = false;
    // search options
    private PubCant currentCity = null; // current city
    /**
     * District filter, set when currentLocationType is 1.
     */
    private PubCant currentDistric = null; // current district
    /**
     * Search radius in meters, set when currentLocationType is 0; the distance menu offers 1000 to
     * 5000.
     */
    private int currentDistance = 1000;  // current distance
    /**
     * 0 means a radius search around currentDistance, 1 means a district search with
     * currentDistric; each setCurrentDistance overload sets its own mode.
     */
    private int currentLocationType = 0;  // current location type
    private Category currentCategory = null; // current category
    /**
     * Starts as the ALL filter; a pick from the level column replaces it with CREDIT_LEVEL and
     * sets currentCreditLevel.
     */
    private Credit currentCredit = new Credit(Credit.ALL);
    private String currentSearchText = null;
    private CreditLevel currentCreditLevel = null;
    /**
     * Together with enterpriseLoadSuccessed this decides what a result bar tap does. Finished and
     * failed reruns the last query, finished and succeeded opens the result list, and a query
     * still in flight ignores the tap.
     */
    private boolean enterpriseLoadFinished = false;
    private boolean enterpriseLoadSuccessed = false;
    private boolean isLoadedNav = false;
    /**
     * Last loaded result list; it holds null when a callback delivered null.
     */
    private List<EnterpriseVo> currentEnterpriseVoList = null;
    private Marker currentTargetMarker = null;
    /**
     * 0 when the last query came from the menus, 1 when it was a text search; the result bar retry
     * reruns the same kind.
     */
    private int currentSearchEnterpriseType = 0;
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";

    /**
     * Shared by all instances; DemoRoutePlanListener scans it for a running guide activity before
     * starting another.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Bundle key under which the route start node is handed to BNDemoGuideActivity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    // 搜索返回编码
    public static final int REQUEST_CODE_SEARCH_TIP = 1842;

    /**
     * Binds every widget field from activity_map. It must run after setContentView and before any
     * method that touches these fields.
     */
    private void initView() {
        // top bar
        ibBack = (RelativeLayout) findViewById(R.id.ibBack);
        etSearchLocation = (TextView) findViewById(R.id.etSearchLocation);
        // menu
        ivCurrentCityIcon =(ImageView) findViewById(R.id.ivCurrentCityIcon);
        tvCurrentCity = (TextView) findViewById(R.id.tvCurrentCity);
        llCitySelector = (LinearLayout) findViewById(R.id.llCitySelector);
        ivCurrentDistanceIcon =(ImageView) findViewById(R.id.ivCurrentDistanceIcon);
        tvCurrentDistance = (TextView) findViewById(R.id.tvCurrentDistance);
        llDistanceSelector = (LinearLayout) findViewById(R.id.llDistanceSelector);
        ivCurrentEnterpriseIcon =(ImageView) findViewById(R.id.ivCurrentEnterpriseIcon);
        tvCurrentEnterprise = (TextView) findViewById(R.id.tvCurrentEnterprise);
        llEnterpriseTypeSelector = (LinearLayout) findViewById(R.id.llEnterpriseTypeSelector);
        ivCreditIcon =(ImageView)  findViewById(R.id.ivCreditIcon);
        tvCurrentCredit = (TextView) findViewById(R.id.tvCurrentCredit);
        llCreditSelector = (LinearLayout) findViewById(R.id.llCreditSelector);
        // map
        bmapView = (MapView)findViewById(R.id.bmapView);
        ibMyLocation = (RelativeLayout) findViewById(R.id.ibMyLocation);
        //alt list
        rvFirst = (ListView) findViewById(R.id.rvFirst);
        rvSecond = (ListView) findViewById(R.id.rvSecond);
        rvThird = (ListView) findViewById(R.id.rvThird);
        llMasking = (LinearLayout) findViewById(R.id.llMasking);
        llMenus = (LinearLayout) findViewById(R.id.llMenus);
        llMenuContent = (LinearLayout) findViewById(R.id.llMenuContent);
        llFirstListOutside = (LinearLayout) findViewById(R.id.llFirstListOutside);
        llSecondListOutside = (LinearLayout) findViewById(R.id.llSecondListOutside);
        llThirdListOutside = (LinearLayout) findViewById(R.id.llThirdListOutside);
        llResultCount = (RelativeLayout) findViewById(R.id.llResultCount);
        tvResultCountDisplay = (TextView) findViewById(R.id.tvResultCountDisplay);
        // enterprise info
        llSampleEnterpriseInfo = (LinearLayout) findViewById(R.id.llSampleEnterpriseInfo);
        tvEnterpriseName = (TextView) findViewById(R.id.tvEnterpriseName);
        ibReportEnterprise = (RelativeLayout) findViewById(R.id.ibReportEnterprise);
        ibOpenVideo = (RelativeLayout) findViewById(R.id.ibOpenVideo);
        ibSetCollect = (RelativeLayout) findViewById(R.id.ibSetCollect);
        llCreditImageLayout = (LinearLayout) findViewById(R.id.llCreditImageLayout);
        tvEvaluateDate = (TextView) findViewById(R.id.tvEvaluateDate);
        tvContactName = (TextView) findViewById(R.id.tvContactName);
        tvContactPhoneNumber = (TextView) findViewById(R.id.tvContactPhoneNumber);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        btnNavigation = (LinearLayout) findViewById(R.id.btnNavigation);
        btnEnterpriseDetail = (LinearLayout) findViewById(R.id.btnEnterpriseDetail);
        tvCreditLevelForSimpleInfo = (TextView) findViewById(R.id.tvCreditLevelForSimpleInfo);
        ivResultGoIcon = (ImageView) findViewById(R.id.ivResultGoIcon);
        // 收藏
        ivfavorIcon = (ImageView) findViewById(R.id.ivfavorIcon);
        llSearchEnterpriseLayout = (LinearLayout) findViewById(R.id.llSearchEnterpriseLayout);
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped, map, location and adapter references are released and
        // the MapView gets its onDestroy before super.onDestroy.
        VDeviceAPI.unsetNetworkChangedCallback();
        // Unregistering first detaches this activity from further fixes before the fields that
        // onReceiveLocation uses are cleared below.
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.stop();
        mLocationClient = null;
        mBaiduMap = null;
        currentLocation = null;
        cityAdapter = null;
        creditAdapter = null;
        creditLevelAdapter = null;
        distanceAdapter = null;
        districtAdapter = null;
        enterpriseTypeAdapter = null;
        locationTypeAdapter = null;
        pharmaceuticalAdapter = null;
        townAdapter = null;
        mapNetwork.destory();
        recyclerViewMenus = null;
        linearLayoutViewMenuOutsideList = null;
        imageViewIconMenusIconList = null;
        markerMap = null;
        // MapView needs the activity lifecycle forwarded to it; this is the destroy step matching
        // onResume and onPause further down.
        bmapView.onDestroy();
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Order matters here. Widgets must be bound before the location client and map start.
        // recyclerViewInit must fill the column and icon lists before onClickListenSetting calls
        // closeMenus.
        initView();
        LocationAndMapInit();
        recyclerViewInit();
        onClickListenSetting();
        // Passes no enterprise; route planning for a picked enterprise goes through the info
        // panel's navigation button and startNai instead.
        initForBN(null);
        mapOnClickListener();
    }

    /**
     * Tapping the map view hides the info panel.
     */
    public void mapOnClickListener() {
        bmapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSimpleEnterpriseLayout();
            }
        });
    }
    /**
     * isCollectionEnterprise picks the favorite icon when the panel opens, and onClickCollect
     * reports the new state through OnCollectResultListener. onClickEnterpriseDetail also receives
     * the map view and the info panel.
     */
    abstract public boolean isCollectionEnterprise(String enterpriseSeqId, String enterpriseName);
    abstract public void onClickCollect(String enterpriseSeqId,String enterpriseName,OnCollectResultListener onCollectResultListener);
    abstract public void onClickEnterpriseDetail(String enterpriseSeqId,String enterpriseName,MapView mapView,LinearLayout infoLayout);
    abstract public void onClickVideo(String enterpriseSeqId,String enterpriseName);
    /**
     * The back arrow in the top bar finishes the activity.
     */
    public void backOnClick() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Tapping the dimmed area closes the open menu without reloading, so the filters stay as they
     * were.
     */
    public void maskingLayoutOnClick() {
        llMasking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeMenus(false);
            }
        });
    }


    /**
     * The order of the add calls defines the indices used elsewhere. Lists and outer layouts are 0
     * to 2, left to right; icons are 0 to 3, matching city, distance, enterprise type and credit.
     */
    private void recyclerViewInit() {
        // add recyclerViews
        recyclerViewMenus.add(rvFirst);
        recyclerViewMenus.add(rvSecond);
        recyclerViewMenus.add(rvThird);
        linearLayoutViewMenuOutsideList.add(llFirstListOutside);
        linearLayoutViewMenuOutsideList.add(llSecondListOutside);
        linearLayoutViewMenuOutsideList.add(llThirdListOutside);
        // add iconImageViews
        imageViewIconMenusIconList.add(ivCurrentCityIcon);
        imageViewIconMenusIconList.add(ivCurrentDistanceIcon);
        imageViewIconMenusIconList.add(ivCurrentEnterpriseIcon);
        imageViewIconMenusIconList.add(ivCreditIcon);
    }

    /**
     * BSMap打开定位，初始化开启地图
     */
    private void LocationAndMapInit() {
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        // MapUtils sets the client's options before the client is started.
        MapUtils.initLocation(mLocationClient);
        // The listener is registered before start so that the first fix reaches onReceiveLocation,
        // which starts all data loading.
        mLocationClient.registerLocationListener(this);
        // 开启定位
        mLocationClient.start();
        // 开启百度地图
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 隐藏缩放按钮
        bmapView.showZoomControls(false);
        // 隐藏比例尺组建
        bmapView.showScaleControl(false);
        // Marker taps reach onMarkerClick, which opens the info panel for the enterprise stored on
        // the marker.
        mBaiduMap.setOnMyLocationClickListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
    }

    private void onClickListenSetting(){
        myLocationClick();
        citySelectorClick();
        distanceSelectorClick();
        enterpriseTypeSelectorClick();
        creditSelectorClick();
        // Runs while currentMenusIndex is still -1, so it only hides the menu container and clears
        // adapters, without animating an arrow or loading data.
        closeMenus(false);
        maskingLayoutOnClick();
        searchTextListener();
        onClickByResultBar();
        backOnClick();
        onSearchEditTextOnClick();
    }

    /**
     * Opens the search screen, passing the current city code when a city is known. The chosen text
     * comes back in onActivityResult under REQUEST_CODE_SEARCH_TIP.
     */
    public void onSearchEditTextOnClick() {
        llSearchEnterpriseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),SearchEnterpriseActivity.class);
                if(currentCity != null) {
                    intent.putExtra(SearchEnterpriseActivity.INTENT_CANT_CODE,currentCity.cantCode);
                }
                startActivityForResult(intent,REQUEST_CODE_SEARCH_TIP);
            }
        });
    }

    public void searchTextListener() {

    }

    /**
     * Runs a text search within the current city. Before the request, the status bar switches to
     * the searching color and message, the go arrow hides, the info panel closes and old markers
     * are cleared, so nothing from the previous query stays on screen while this one runs.
     */
    public void networkSearchEnterpriseByText(final String searchText){
        // Stored so that a tap on the result bar can retry this same search after an error.
        currentSearchText = searchText;
        llResultCount.setBackgroundColor(getResources().getColor(R.color.color_enterprise_list_searching));
        tvResultCountDisplay.setText("正在为您查询企业列表...");
        ivResultGoIcon.setVisibility(View.GONE);
        // enterpriseLoadFinished stays false until a callback runs, so result bar taps do nothing
        // in the meantime.
        enterpriseLoadFinished = false;
        closeSimpleEnterpriseLayout();
        MapUtils.clearnMarker(mBaiduMap);
        // Only the city and the text are sent; distance, type and credit filters take no part in a
        // text search.
        mapNetwork.searchEnterpriseList(currentCity, searchText, new MapNetwork.EnterpriseListDataCallback() {
            @Override
            public void onError(String msg) {
                llResultCount.setBackgroundColor(getResources().getColor(R.color.color_enterprise_list_finished));
                tvResultCountDisplay.setText(msg);
                enterpriseLoadFinished = true;
                // Both callbacks set currentSearchEnterpriseType to 1, so a retry from the result
                // bar repeats the text search rather than the menu query.
                enterpriseLoadSuccessed = false;
                currentSearchEnterpriseType = 1;
            }

            @Override
            public void loadData(List<EnterpriseVo> enterpriseVos, String jsonStr) {
                ivResultGoIcon.setVisibility(View.VISIBLE);
                enterpriseLoadFinished = true;
                enterpriseLoadSuccessed = true;
                // The message embeds the search text shortened by
                // FunStringUtils.getContractionString with a limit of 8, plus the result count; a
                // null list counts as 0.
                tvResultCountDisplay.setText("中找到“" + FunStringUtils.getContractionString(searchText,8) + "”相关"+ (enterpriseVos != null ? enterpriseVos.size() : 0) +"个结果");
                currentEnterpriseVoList = enterpriseVos;
                // The list is kept for the result screen and marked on the map; markPointOfTheMap
                // also accepts null and then only clears the index.
                markPointOfTheMap(enterpriseVos);
                llResultCount.setBackgroundColor(getResources().getColor(R.color.color_enterprise_list_finished));
                currentSearchEnterpriseType = 1;
            }
        });
    }

    /**
     * Queries enterprises with every current filter field: city, district, radius, location mode,
     * category, credit, credit level, and the last fix, which is null before the first location
     * arrives. UI handling mirrors networkSearchEnterpriseByText, but the callbacks set
     * currentSearchEnterpriseType to 0.
     */
    public void networkGetEnterpriseByMenus() {
        llResultCount.setBackgroundColor(getResources().getColor(R.color.color_enterprise_list_searching));
        tvResultCountDisplay.setText("正在为您查询企业列表...");
        enterpriseLoadFinished = false;
        ivResultGoIcon.setVisibility(View.GONE);
        closeSimpleEnterpriseLayout();
        MapUtils.clearnMarker(mBaiduMap);
        mapNetwork.getEnterpriseList(currentCity, currentDistric, currentDistance,currentLocationType, currentCategory, currentCredit,currentCreditLevel,currentLocation,new MapNetwork.EnterpriseListDataCallback() {
            @Override
            public void onError(String msg) {
                llResultCount.setBackgroundColor(getResources().getColor(R.color.color_enterprise_list_finished));
                tvResultCountDisplay.setText(msg);
                enterpriseLoadFinished = true;
                enterpriseLoadSuccessed = false;
                currentSearchEnterpriseType = 0;
            }

            @Override
            public void loadData(List<EnterpriseVo> enterpriseVos, String jsonString) {
                ivResultGoIcon.setVisibility(View.VISIBLE);
                enterpriseLoadFinished = true;
                enterpriseLoadSuccessed = true;
                currentSearchEnterpriseType = 0;
                tvResultCountDisplay.setText("根据条件，共查询出 "+ (enterpriseVos != null ? enterpriseVos.size() : 0)+" 家企业");
                currentEnterpriseVoList = enterpriseVos;
                markPointOfTheMap(enterpriseVos);
                llResultCount.setBackgroundColor(getResources().getColor(R.color.color_enterprise_list_finished));
            }
        });
    }

    /**
     * Result bar tap: after a failed query it retries the same kind of query, and after a
     * successful one it opens the full result list. While a query is still running it does
     * nothing.
     */
    public void onClickByResultBar() {
        llResultCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!enterpriseLoadSuccessed && enterpriseLoadFinished) {
                    if(currentSearchEnterpriseType == 0) {
                        networkGetEnterpriseByMenus();
                    }else{
                        String searchText = currentSearchText;
                        // Stored text that is only whitespace shows a prompt toast instead of
                        // sending a search.
                        if(searchText.trim().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "请输入查询内容", Toast.LENGTH_SHORT).show();
                        }else{
                            networkSearchEnterpriseByText(searchText);
                        }
                    }
                } else if (enterpriseLoadFinished && enterpriseLoadSuccessed) {
                    // Request code 0 marks this launch; onActivityResult treats code 0 with
                    // RESULT_OK as an enterprise chosen from the list. The bar's current message
                    // is passed as the list screen's title.
                    Intent intent = new Intent(MapActivity.this,EnterpriseSearchResultActivity.class);
                    intent.putExtra("intent_data_action_bar_title",tvResultCountDisplay.getText().toString());
                    startActivityForResult(intent,0);
                }
            }
        });
    }

    /**
     * Handles two launches. Code 0 returns a chosen EnterpriseVo under intent_data_result_data;
     * the map centers on it at zoom 20 and then opens its panel. REQUEST_CODE_SEARCH_TIP returns
     * search text, which starts a text search. Other codes, or results other than RESULT_OK, are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            EnterpriseVo resultEnterpriseVo = (EnterpriseVo) bundle.getSerializable("intent_data_result_data");
            // The enterprise coordinates are strings; Double.valueOf throws NumberFormatException
            // if one is not a number.
            MapUtils.setMapStatusUpdate(mBaiduMap,Double.valueOf(resultEnterpriseVo.latitude),Double.valueOf(resultEnterpriseVo.longitude),20.0f);
            openSimpleEnterpriseLayout(resultEnterpriseVo);
        }else if(requestCode == REQUEST_CODE_SEARCH_TIP && resultCode == Activity.RESULT_OK) {
            String searchTextString = data.getExtras().getString(SearchEnterpriseActivity.INTENT_SEARCH_TARGET);
            networkSearchEnterpriseByText(searchTextString);
        }
    }


    /**
     * Clears the seqId-to-marker index and refills it, on the UI thread like every other use of the
     * index and of the map, so a newer load or onDestroy cannot come between. Only the first 300
     * entries in list order get markers; null entries are skipped. A repeated seqId keeps only the
     * last marker in the index. Callers remove the old map markers with MapUtils.clearnMarker
     * before the request.
     */
    public void markPointOfTheMap(final List<EnterpriseVo> enterpriseVos) {
        markerMap.clear();
        // at most 300 markers
        for(int i = 0 ;enterpriseVos != null && i < enterpriseVos.size() && i < 300 ;i++) {
            // The per-item check skips null entries and adds nothing once mBaiduMap has been
            // cleared in onDestroy.
            if(enterpriseVos != null && enterpriseVos.get(i) != null && mBaiduMap != null){
                // The marker returned by MapUtils.addMarker is indexed so that
                // openSimpleEnterpriseLayout can tell whether the enterprise already has one.
                markerMap.put(enterpriseVos.get(i).seqId,MapUtils.addMarker(mBaiduMap, enterpriseVos.get(i)));
            }
        }
    }

    /**
     * Closes the panel and recenters on the last fix through the MapUtils overload without a zoom
     * argument; before any fix it only closes the panel.
     */
    public void myLocationClick() {
        ibMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSimpleEnterpriseLayout();
                if(currentLocation != null) {
                    MapUtils.setMapStatusUpdate(mBaiduMap,currentLocation.getLatitude(),currentLocation.getLongitude());
                }
            }
        });
    }

    /**
     * Only the city list is requested here. Categories, districts and the first query follow from
     * setCurrentCity once the cities arrive.
     */
    public void adapterInit() {
        cityAdapterLoad();
        firstLoading = false;
    }

    /**
     * Selecting a city moves the camera, resets the location filter to a 1 km radius and reloads
     * the city-dependent lists. The location city zooms to 18 on the current fix. Any other city
     * zooms to 13 on its own coordinates, and the camera stays put if either coordinate is null or
     * blank.
     */
    public void setCurrentCity(PubCant cant ) {
        tvCurrentCity.setText(cant.shortName);
        this.currentCity = cant;
        if(cant.isLocationCity) {
            MapUtils.setMapStatusUpdate(mBaiduMap,currentLocation.getLatitude(),currentLocation.getLongitude(),18.0f);
        }else{
            if(cant.latitude != null && cant.longitude != null && !cant.latitude.trim().isEmpty() && !cant.longitude.trim().isEmpty()) {
                MapUtils.setMapStatusUpdate(mBaiduMap,Double.valueOf(cant.latitude),Double.valueOf(cant.longitude),13.0f);
            }
        }
        setCurrentDistance(1000);
        // With the district adapter gone, the distance selector shows its not-ready toast and
        // reloads until the district request for the new city succeeds.
        locationTypeAdapter = null;
        enterpriseCategoryAdapterLoad();
        distanceAdapterLoad();
    }


    /**
     * This overload switches to district mode. The label shows the district's short name and
     * currentLocationType becomes 1, while currentDistance keeps its last value.
     */
    public void setCurrentDistance(PubCant cant) {
        tvCurrentDistance.setText(cant.shortName);
        this.currentDistric = cant;
        currentLocationType = 1;
    }

    /**
     * Radius mode in meters. The label uses integer division, so 3000 shows 3 and 2500 would show
     * 2. currentDistric keeps its last value.
     */
    public void setCurrentDistance(int mitter) {
        int kmitter = mitter / 1000;
        tvCurrentDistance.setText(kmitter + "千米");
        this.currentDistance = mitter;
        currentLocationType = 0;
    }
    /**
     * A null category means no type filter and shows the all-types label.
     */
    public void setCurrentEnterpriseCategory(Category category) {
        this.currentCategory = category;
        if(category == null ){
            tvCurrentEnterprise.setText("全部类型");
        }else {
            tvCurrentEnterprise.setText(category.entTypeName);
        }
    }

    /**
     * Requests the city list, passing the fix's city name, or an empty string before any fix. On
     * success the first entry becomes the current city before the menu query starts, so the query
     * uses it. Later picks from the city menu set the city, close the menu and query again. On
     * failure only a toast is shown and cityAdapter stays null.
     */
    public void cityAdapterLoad() {
        if(mapNetwork != null) {
            mapNetwork.getCityList(new MapNetwork.PubCantDataCallback() {
                @Override
                public void loadData(List<PubCant> pubCants) {
                    cityAdapter = new CityAdapter(getApplicationContext(),pubCants);
                    // The list must hold at least one entry; get(0) throws on an empty list.
                    setCurrentCity(pubCants.get(0));
                    networkGetEnterpriseByMenus();
                    cityAdapter.setOnCityItemClickListener(new CityAdapter.OnCityItemClickListener() {
                        @Override
                        public void onCityItemClick(PubCant cant) {
                            setCurrentCity(cant);
                            closeMenus(true);
                        }
                    });
                }

                @Override
                public void onError() {
                    Toast.makeText(MapActivity.this,"网络失败无法读出城市列表",Toast.LENGTH_SHORT).show();
                }
            },currentLocation == null ? "" : currentLocation.getCity());
        }
    }

    /**
     * Rebuilds the fixed radius choices of 1 to 5 km, then requests the districts of the current
     * city. onKmSetting receives kilometers and converts them, so 3 becomes 3000; onKmSelected
     * already receives meters.
     */
    public void distanceAdapterLoad() {
        List<Integer> distanceList = new ArrayList<>();
        distanceList.add(1000);
        distanceList.add(2000);
        distanceList.add(3000);
        distanceList.add(4000);
        distanceList.add(5000);
        distanceAdapter = new DistanceAdapter(distanceList,getApplicationContext());
        // Resets only the stored radius; the label and the location mode are not touched here.
        currentDistance = 1000;
        distanceAdapter.setEventListener(new DistanceAdapter.OnAdapterEventListener() {
            @Override
            public void onKmSetting(int km) {
                setCurrentDistance(km * 1000);
                closeMenus(true);
            }

            @Override
            public void onKmSelected(int mitter) {
                setCurrentDistance(mitter);
                closeMenus(true);
            }
        });
        // Without a current city no district request is sent and locationTypeAdapter stays null,
        // so the distance selector retries on each tap.
        if(currentCity == null) {
            Toast.makeText(this,"网络失败无法读出地区列表",Toast.LENGTH_SHORT).show();
        }else {
            mapNetwork.getDistrictList(currentCity.cantCode, new MapNetwork.PubCantDataCallback() {
                @Override
                public void onError() {
                    Toast.makeText(MapActivity.this,"网络失败无法读出地区列表",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void loadData(List<PubCant> pubCants) {
                    // The district list's nearby entry swaps the second column to the radius list.
                    // A district entry swaps it to that district's towns, built fresh by
                    // getTownAdapterByPubCant.
                    locationTypeAdapter = new LocationTypeAdapter(MapActivity.this,pubCants);
                    locationTypeAdapter.setOnItemClickListener(new LocationTypeAdapter.OnItemClickListener() {
                        @Override
                        public void nearbyModel() {
                            setAdapterByMenus(1,distanceAdapter);
                        }

                        @Override
                        public void districtOnClick(PubCant cant) {
                            townAdapter = getTownAdapterByPubCant(cant);
                            setAdapterByMenus(1,townAdapter);
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a town list for one district. A town pick and the all entry both store the given
     * PubCant through the district overload of setCurrentDistance, then close the menu and rerun
     * the query.
     */
    public TownAdapter getTownAdapterByPubCant(PubCant pubCant) {
        TownAdapter townAdapter = new TownAdapter(pubCant,this);
        townAdapter.setOnItemClickListener(new TownAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(PubCant cant) {
                setCurrentDistance(cant);
                closeMenus(true);
            }

            @Override
            public void onClickAll(PubCant cant) {
                setCurrentDistance(cant);
                closeMenus(true);
            }
        });
        return townAdapter;
    }

    /**
     * Requests categories for the current city code, or with null before a city is set. Picking a
     * category fills the second column with its sub-types, and the all entry clears the type
     * filter and reloads. On failure only a toast is shown.
     */
    public void enterpriseCategoryAdapterLoad() {
        mapNetwork.getCategoryList(currentCity == null ? null : currentCity.cantCode ,new MapNetwork.CategoryDataCallback() {
            @Override
            public void onError() {
                Toast.makeText(MapActivity.this,"网络连接失败，无法读取分类列表",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void loadData(List<Category> categorys) {
                enterpriseTypeAdapter = new EnterpriseTypeAdapter(getApplicationContext(),categorys);
                enterpriseTypeAdapter.setOnItemClickLister(new EnterpriseTypeAdapter.OnItemClickLister() {
                    @Override
                    public void onClickByCategoryItem(Category category) {
                        pharmaceuticalAdapter = getPharmaceuticalAdapterByCategory(category);
                        setAdapterByMenus(1,pharmaceuticalAdapter);
                    }

                    @Override
                    public void onClickByAll() {
                        setCurrentEnterpriseCategory(null);
                        closeMenus(true);
                    }
                });
            }
        });
    }

    /**
     * Builds the sub-type list for one category. A sub-type pick stores that sub-type, and the all
     * entry stores the category passed to it; both close the menu and rerun the query.
     */
    private PharmaceuticalAdapter getPharmaceuticalAdapterByCategory(Category category) {
        PharmaceuticalAdapter pharmaceuticalAdapter = new PharmaceuticalAdapter(this,category);
        pharmaceuticalAdapter.setOnItemClickListener(new PharmaceuticalAdapter.OnItemClickLister() {
            @Override
            public void onClickByCategoryItem(Category category) {
                setCurrentEnterpriseCategory(category);
                closeMenus(true);
            }

            @Override
            public void onClickByAll(Category category) {
                setCurrentEnterpriseCategory(category);
                closeMenus(true);
            }
        });
        return  pharmaceuticalAdapter;
    }

    /**
     * Each selector toggles: tapping the open menu closes it without reloading, and tapping
     * another opens that one. When the list is not loaded yet, a toast is shown and the load is
     * retried.
     */
    public void citySelectorClick() {
        llCitySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMenusAction(0)) {
                    closeMenus(false);
                } else {
                    if(cityAdapter != null){
                        openMenus(0,cityAdapter);
                    }else{
                        Toast.makeText(MapActivity.this,"无法读取城市列表请重试",Toast.LENGTH_SHORT).show();
                        // A successful retry also makes the first city current and reruns the
                        // query, as on startup.
                        cityAdapterLoad();
                    }

                }
            }
        });
    }

    /**
     * Opens the district list with a second column chosen by the district list's selection:
     * position 0 shows the radius list, and any other position shows the towns of the selected
     * district. Both adapters are required; otherwise the district data is reloaded.
     */
    public void distanceSelectorClick() {
        llDistanceSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMenusAction(1)) {
                    closeMenus(false);
                } else {
                    if(locationTypeAdapter != null && distanceAdapter != null) {
                        if(locationTypeAdapter.currentPostitionSelected == 0) {
                            openMenus(1,locationTypeAdapter,distanceAdapter);
                        }else{
                            openMenus(1,locationTypeAdapter,getTownAdapterByPubCant(locationTypeAdapter.currentPubCant));
                        }
                    }else{
                        Toast.makeText(MapActivity.this,"城市区域加载未完成，请稍后重试",Toast.LENGTH_LONG).show();
                        distanceAdapterLoad();
                    }

                }
            }
        });
    }

    public void enterpriseTypeSelectorClick() {
        llEnterpriseTypeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMenusAction(2)) {
                    closeMenus(false);
                } else {
                    if(enterpriseTypeAdapter != null) {
                        // The second column shows the sub-types of whichever category the first
                        // column currently holds as selected.
                        openMenus(2,enterpriseTypeAdapter,getPharmaceuticalAdapterByCategory(enterpriseTypeAdapter.currentCategory));
                    }else {
                        Toast.makeText(MapActivity.this,"无法读取企业类型列表",Toast.LENGTH_LONG).show();
                        enterpriseCategoryAdapterLoad();
                    }

                }
            }

        });
    }

    /**
     * A pick from the first credit column; the stored level stays as it was.
     */
    public void setCurrentCredit(Credit credit) {
        tvCurrentCredit.setText(credit.titleName);
        this.currentCredit = credit;
    }

    /**
     * A credit level always switches the credit filter to Credit(CREDIT_LEVEL) and stores the level.
     * Picking from the first list leaves currentCreditLevel unchanged.
     */
    public void setCurrentCredit(CreditLevel level) {
        tvCurrentCredit.setText(level.title);
        currentCredit = new Credit(Credit.CREDIT_LEVEL);
        currentCreditLevel = level;
    }


    /**
     * The credit lists need no network, so they are built once on first open and reused. Later
     * opens only assign them to the two columns again.
     */
    public void creditSelectorClick() {
        llCreditSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMenusAction(3)) {
                    closeMenus(false);
                } else {
                    if (creditAdapter == null) {
                        List<Credit> creditList = new ArrayList<>();
                        creditList.add(new Credit(Credit.ALL));
                        creditList.add(new Credit(Credit.CREDIT_LEVEL));
                        creditList.add(new Credit(Credit.BLACK_LIST));
                        creditList.add(new Credit(Credit.CHECK_FAIL));
                        creditAdapter = new CreditAdapter(getApplicationContext(), creditList);
                        creditAdapter.setOnItemClickListener(new CreditAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(Credit credit) {
                                setCurrentCredit(credit);
                                closeMenus(true);
                            }
                        });
                    }
                    if (creditLevelAdapter == null) {
                        List<CreditLevel> creditLevelList = new ArrayList<>();
                        // Levels 0 through 4 inclusive, five entries.
                        for(int i = 0 ; i <= 4 ;i++) {
                            creditLevelList.add(new CreditLevel(i));
                        }
                        creditLevelAdapter = new CreditLevelAdapter(creditLevelList, getApplicationContext());
                        creditLevelAdapter.setOnItemClickListener(new CreditLevelAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(CreditLevel level) {
                                setCurrentCredit(level);
                                closeMenus(true);
                            }
                        });
                    }
                    openMenus(3,creditAdapter,creditLevelAdapter);
                }
            }
        });
    }

    /**
     * get menu now action
     * @param index
     * @return true is this menu is open
     */
    private boolean getMenusAction(int index) {
        // A tap on a different selector while a menu is open returns false, so that menu opens
        // directly and openMenus reverses the previous arrow.
        return index == currentMenusIndex && menusIsOpen;
    }

    /**
     * Flips the arrow from 0 to 180 degrees about its center in 150 ms; setFillAfter keeps it
     * flipped after the animation ends.
     */
    private void menuIconOpenDirectionAnimation(ImageView iconImage) {
        RotateAnimation animation =new RotateAnimation(0, 180,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(150);
        animation.setFillAfter(true);
        iconImage.startAnimation(animation);
    }

    /**
     * Rotates from 180 to 360 degrees, which ends looking like the unrotated arrow, and
     * setFillAfter holds that end state.
     */
    private void menuIconCloseDirectionAnimation(ImageView iconImage) {
        RotateAnimation animation =new RotateAnimation(180, 360,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(150);
        animation.setFillAfter(true);
        iconImage.startAnimation(animation);
    }

    /**
     * Opens the menu at index with one adapter per column, left to right; at most three adapters
     * fit the three columns. It clears all columns, assigns the adapters, reverses the arrow of a
     * previously open menu, closes the info panel, lays out the columns and grows the menu content
     * from 0 to its layout height over 300 ms.
     */
    private void openMenus(int index,BaseAdapter... adapters) {
        for(ListView view:recyclerViewMenus){
            view.setVisibility(View.GONE);
        }

        for(LinearLayout view:linearLayoutViewMenuOutsideList){
            view.setVisibility(View.GONE);
        }

        for(int i = 0; i < adapters.length ;i++ ) {
            recyclerViewMenus.get(i).setAdapter(adapters[i]);
            adapters[i].notifyDataSetChanged();
        }

        // Only when switching from another open menu; after closeMenus this is -1.
        if(currentMenusIndex >= 0) {
            menuIconCloseDirectionAnimation(imageViewIconMenusIconList.get(currentMenusIndex));
        }

        closeSimpleEnterpriseLayout();
        // change menu cell
        changeMenusCellDisplay(adapters.length);
        // change height
        final ViewGroup.LayoutParams nowLp = llMenuContent.getLayoutParams();
        ValueAnimator animator = new ValueAnimator();
        // The end value is the layout height read before nowLp.height is set to 1 further down.
        // Moving that assignment earlier would make the animation end at 1 pixel.
        animator.setIntValues(0,nowLp.height);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams updateLp = llMenuContent.getLayoutParams();
                updateLp.height = value;
                llMenuContent.setLayoutParams(updateLp);
            }
        });

        // The content starts at 1 pixel before it becomes visible, so it grows instead of
        // appearing at full height first.
        nowLp.height = 1;
        llMenuContent.setLayoutParams(nowLp);
        llMenus.setVisibility(View.VISIBLE);
        menuIconOpenDirectionAnimation(imageViewIconMenusIconList.get(index));
        animator.start();
        // The state is updated last; getMenusAction reads it on the next selector tap.
        menusIsOpen = true;
        currentMenusIndex = index;
    }

    /**
     * Swaps one column's adapter without touching visibility or layout. It is used for column 1
     * after a first-column pick, when openMenus has already made two columns visible.
     */
    private void setAdapterByMenus(int index,BaseAdapter adapter) {
        recyclerViewMenus.get(index).setAdapter(adapter);
    }

    /**
     * Shows the first displayCell columns and hides the rest, then sizes them. One column takes
     * the full width by weight; with two or three, the first gets a fixed 130 dp and the others
     * share the rest at weight 1. Example: the credit menu opens with two adapters, so columns 0
     * and 1 are visible and column 2 is gone.
     */
    private void changeMenusCellDisplay(int displayCell) {
        for(int i =0; i < recyclerViewMenus.size();i++) {
            if(displayCell > i) {
                recyclerViewMenus.get(i).setVisibility(View.VISIBLE);
                linearLayoutViewMenuOutsideList.get(i).setVisibility(View.VISIBLE);
            }else{
                recyclerViewMenus.get(i).setVisibility(View.GONE);
                linearLayoutViewMenuOutsideList.get(i).setVisibility(View.GONE);
            }
        }
        if(displayCell == 1) {
            setMenusCellWeight(linearLayoutViewMenuOutsideList.get(0),1);
        }else if(displayCell == 2){
            setMenusCellWidth(linearLayoutViewMenuOutsideList.get(0), DisplayUtils.dip2px(getApplicationContext(),130));
            setMenusCellWeight(linearLayoutViewMenuOutsideList.get(1),1);
        }else{
            setMenusCellWidth(linearLayoutViewMenuOutsideList.get(0), DisplayUtils.dip2px(getApplicationContext(),130));
            setMenusCellWeight(linearLayoutViewMenuOutsideList.get(1),1);
            setMenusCellWeight(linearLayoutViewMenuOutsideList.get(2),1);
        }
    }

    /**
     * Clears every column's adapter, hides the menus, reverses the open menu's arrow and resets
     * the state. loadData is true after a filter pick, which reruns the menu query; dismissal
     * through the mask or the same selector passes false.
     */
    private void closeMenus(boolean loadData) {
        for(ListView view:recyclerViewMenus){
            view.setAdapter(null);
        }
        llMenus.setVisibility(View.GONE);
        if(currentMenusIndex >= 0 ) {
            menuIconCloseDirectionAnimation(imageViewIconMenusIconList.get(currentMenusIndex));
        }
        if(loadData) {
            networkGetEnterpriseByMenus();
        }
        currentMenusIndex = -1;
        menusIsOpen = false;
    }

    /**
     * The view's parent must use LinearLayout.LayoutParams, or the cast throws.
     */
    private void setMenusCellWeight(LinearLayout view,int weight) {
        LinearLayout.LayoutParams lp =  (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.weight = weight;
        view.setLayoutParams(lp);
    }

    /**
     * Replaces the whole layout params with a fixed width and wrap-content height, so any weight
     * or margins set earlier are dropped.
     */
    private void setMenusCellWidth(LinearLayout view,int width) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
    }

    /**
     * Forwarded so that the map view follows the activity's resume and pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }
    /**
     * Every fix updates the my-location overlay and currentLocation. The first fix also runs
     * adapterInit and zooms to level 18 at the fix. currentLocation is assigned before that call
     * because cityAdapterLoad sends the fix's city name.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        MapUtils.setMyLocationOfMap(location, mBaiduMap);
        currentLocation = location;
        if(firstLoading) {
            adapterInit();
            MapUtils.setMapStatusUpdate(mBaiduMap, location.getLatitude(),location.getLongitude(),18f);
            firstLoading = false;
        }
    }

    /**
     * Tapping the location dot triggers no action of its own here.
     */
    @Override
    public boolean onMyLocationClick() {
        return false;
    }

    /**
     * Fills and shows the info panel for one enterprise. A marker is added when the index has none
     * for its seqId, for example an entry beyond the first 300 or one picked from the result list.
     * Every button listener is replaced by one that captures this enterprise, so the buttons act
     * on the latest panel contents.
     */
    public void openSimpleEnterpriseLayout(final EnterpriseVo enterpriseVo) {
        llSampleEnterpriseInfo.setVisibility(View.VISIBLE);
        Marker marker = markerMap.get(enterpriseVo.seqId);
        if(marker == null) {
            markerMap.put(enterpriseVo.seqId,MapUtils.addMarker(mBaiduMap,enterpriseVo));
        }

        ibOpenVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickVideo(enterpriseVo.seqId,enterpriseVo.orgName);
            }
        });
        // The subclass decides the initial favorite icon; the collect button later updates it
        // through OnCollectResultListener.
        if(isCollectionEnterprise(enterpriseVo.seqId,enterpriseVo.orgName)) {
            ivfavorIcon.setImageResource(R.drawable.iconfont_favorfill);
        } else {
            ivfavorIcon.setImageResource(R.drawable.iconfont_favor);
        }

        ibSetCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCollect(enterpriseVo.seqId, enterpriseVo.orgName, new OnCollectResultListener() {
                    @Override
                    public void notCollect() {
                        ivfavorIcon.setImageResource(R.drawable.iconfont_favor);
                    }

                    @Override
                    public void isCollect() {
                        ivfavorIcon.setImageResource(R.drawable.iconfont_favorfill);
                    }
                });
            }
        });

        ibReportEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickComplain(enterpriseVo.seqId,enterpriseVo.orgName);
            }
        });

        btnEnterpriseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickEnterpriseDetail(enterpriseVo.seqId,enterpriseVo.orgName,bmapView,llSampleEnterpriseInfo);
            }
        });
        tvEnterpriseName.setText(enterpriseVo.orgName);
        // Old stars are removed first, since the panel may already show another enterprise.
        llCreditImageLayout.removeAllViews();
        // entLevel is a numeric string. '3' gives three 15 dp star images, while a negative value
        // gives none plus the no-rating text. A non-numeric value throws NumberFormatException.
        int entLevel = Integer.valueOf(enterpriseVo.entLevel);
        for(int i =0; i < entLevel;i++){
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.icon_start);
            int size = DisplayUtils.dip2px(this,15);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,size);
            imageView.setLayoutParams(lp);
            llCreditImageLayout.addView(imageView);
        }
        if(entLevel < 0) {
            tvCreditLevelForSimpleInfo.setText("信用等级：暂无");
        }else{
            tvCreditLevelForSimpleInfo.setText("信用等级：");
        }

        // '-1' marks a missing evaluation date.
        if(enterpriseVo.entLevelCreditDate.equals("-1")) {
            tvEvaluateDate.setText("评价日期：暂无");
        }else{
            tvEvaluateDate.setText("评价日期："+enterpriseVo.entLevelCreditDate);
        }

        // Null or blank contact, phone and address fields show the none text instead of an empty
        // value.
        if(enterpriseVo.linkMan == null || enterpriseVo.linkMan.trim().isEmpty()) {
            tvContactName.setText("联系人：暂无");
        }else{
            tvContactName.setText("联系人："+enterpriseVo.linkMan);
        }

        if(enterpriseVo.contactPhone == null || enterpriseVo.contactPhone.trim().isEmpty()) {
            tvContactPhoneNumber.setText("联系方式：暂无");
        }else{
            tvContactPhoneNumber.setText("联系方式："+enterpriseVo.contactPhone);
        }

        if(enterpriseVo.mailingAddress== null || enterpriseVo.mailingAddress.trim().isEmpty()) {
            tvAddress.setText("地址：暂无");
        }else{
            tvAddress.setText("地址："+enterpriseVo.mailingAddress);
        }

        btnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNai(enterpriseVo);
            }
        });

        // The my-location button is lifted to 260 dp from the bottom and 15 dp from the left only
        // on the change from closed to open; closeSimpleEnterpriseLayout restores 45 dp and 5 dp.
        if(!isSimpleEnterpriseInfoModelOpen) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ibMyLocation.getLayoutParams();
            lp.bottomMargin = DisplayUtils.dip2px(this,260);
            lp.leftMargin = DisplayUtils.dip2px(this,15);
            ibMyLocation.setLayoutParams(lp);
        }
        isSimpleEnterpriseInfoModelOpen = true;
    }

    /**
     * Many actions call this with the panel already closed. The margins are reset only on the
     * change from open to closed, and a pending target marker is removed.
     */
    public void closeSimpleEnterpriseLayout() {
        llSampleEnterpriseInfo.setVisibility(View.GONE);
        if(isSimpleEnterpriseInfoModelOpen) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ibMyLocation.getLayoutParams();
            lp.bottomMargin = DisplayUtils.dip2px(this,45);
            lp.leftMargin = DisplayUtils.dip2px(this,5);
            ibMyLocation.setLayoutParams(lp);
        }
        if(currentTargetMarker != null) {
            currentTargetMarker.remove();
            currentTargetMarker = null;
        }
        isSimpleEnterpriseInfoModelOpen = false;
    }

    /**
     * Expects the marker's extra info bundle to carry an EnterpriseVo under the key enterpriseVo;
     * the panel opens for it and false is returned to the map.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        EnterpriseVo enterpriseVo = (EnterpriseVo) marker.getExtraInfo().get("enterpriseVo");
        openSimpleEnterpriseLayout(enterpriseVo);
        return false;
    }

    /**
     * Back closes an open info panel and consumes the key; with no panel open it finishes the
     * activity. Other keys take the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(isSimpleEnterpriseInfoModelOpen) {
                closeSimpleEnterpriseLayout();
                result = true;
            }else {
                finish();
                result = super.onKeyDown(keyCode, event);
            }
        }else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // ---------------------------------------百度导航------------------------------------------------------------------
    private ImageButton ibBNStart;
    /**
     * Root of external storage, set by initDirs. It is null when storage is not mounted, and then
     * initNavi is not called.
     */
    private String mSDCardPath = null;
    /**
     * Folder under mSDCardPath handed to the navigation engine.
     */
    private static final String APP_FOLDER_NAME = "SYJ_FOLDER";
    /**
     * Message for the authorization result, stored in a field so that the Runnable posted to the
     * UI thread can read it.
     */
    String authinfo = null;
    /**
     * Sets up the start button listener, then initializes the navigation engine only when the
     * storage folder is available.
     */
    public void initForBN(EnterpriseVo enterpriseVo) {
        initListener(enterpriseVo);
        if (initDirs()) {
            initNavi();
        }
    }

    /**
     * The listener is attached only when ibBNStart has been assigned, and its route is planned
     * only after the navigation engine reports it is initialized.
     */
    private void initListener(final EnterpriseVo enterpriseVo) {
        if (ibBNStart != null) {
            ibBNStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaiduNaviManager.isNaviInited()) {
                        routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL, enterpriseVo);
                    }
                }
            });
        }
    }

    /**
     * The info panel's navigation action: until engine initialization completes, a tap does
     * nothing.
     */
    private void startNai(EnterpriseVo enterpriseVo) {
        if (BaiduNaviManager.isNaviInited()) {
            routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL, enterpriseVo);
        }
    }

    /**
     * Returns false when external storage is not mounted or creating the folder throws; an
     * existing folder is reused.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    /**
     * Starts engine initialization with the storage path and folder, and the listener reports
     * progress as toasts. The authorization callback posts its toast with runOnUiThread, while the
     * other three show theirs directly. Exceptions from init are printed and otherwise ignored.
     */
    private void initNavi() {
        try {
            BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
                @Override
                public void onAuthResult(int status, String msg) {
                    // Status 0 counts as success; any other status adds the engine's message to
                    // the text.
                    if (0 == status) {
                        authinfo = "key校验成功!";
                    } else {
                        authinfo = "key校验失败, " + msg;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MapActivity.this, authinfo, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                @Override
                public void initSuccess() {
                    Toast.makeText(MapActivity.this, "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void initStart() {
                    Toast.makeText(MapActivity.this, "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void initFailed() {
                    Toast.makeText(MapActivity.this, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the external storage path only when its state is MEDIA_MOUNTED, compared ignoring
     * case; otherwise returns null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
    /**
     * Receives the route planning result and holds the start node so that it can be handed to the
     * guide screen.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
        private BNRoutePlanNode mBNRoutePlanNode = null;
        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }
        @Override
        public void onJumpToNavigator() {
            // If an activity whose class name ends with BNDemoGuideActivity is already in
            // activityList, no second guide screen is started.
            for (Activity ac : activityList) {
                if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {
                    return;
                }
            }
            Intent intent = new Intent(MapActivity.this, BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        @Override
        public void onRoutePlanFailed() {
            // A planning failure only shows a toast.
            Toast.makeText(MapActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * TTS callback that only logs each call; playTTSText and getTTSState both return 1.
     */
    private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {
        @Override
        public void stopTTS() {
            Log.e("test_TTS", "stopTTS");
        }
        @Override
        public void resumeTTS() { Log.e("test_TTS", "resumeTTS"); }
        @Override
        public void releaseTTSPlayer() { Log.e("test_TTS", "releaseTTSPlayer"); }
        @Override
        public int playTTSText(String speech, int bPreempt) {
            Log.e("test_TTS", "playTTSText_" + speech + "_" + bPreempt);
            return 1;
        }
        @Override
        public void phoneHangUp() { Log.e("test_TTS", "phoneHangUp"); }
        @Override
        public void phoneCalling() { Log.e("test_TTS", "phoneCalling"); }
        @Override
        public void pauseTTS() { Log.e("test_TTS", "pauseTTS"); }
        @Override
        public void initTTSPlayer() {
            Log.e("test_TTS", "initTTSPlayer");
        }
        @Override
        public int getTTSState() {
            Log.e("test_TTS", "getTTSState");
            return 1;
        }
    };

    /**
     * Builds a route from the current location fix to the enterprise. BNRoutePlanNode takes
     * longitude before latitude. The enterprise coordinates are strings parsed with
     * Double.valueOf. Every coordinate type builds the same nodes and only tags them with coType.
     * Without a location fix, or with a null enterprise, nothing is launched.
     */
    private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType,EnterpriseVo enterpriseVo) {
        BNRoutePlanNode sNode = null;
        BNRoutePlanNode eNode = null;
        if (enterpriseVo != null && currentLocation != null) {
            switch (coType) {
                case GCJ02: {
                    sNode = new BNRoutePlanNode(currentLocation.getLongitude(), currentLocation.getLatitude(), "我的位置", null, coType);
                    eNode = new BNRoutePlanNode(Double.valueOf(enterpriseVo.longitude), Double.valueOf(enterpriseVo.latitude), enterpriseVo.orgName, null, coType);
                    break;
                }
                case BD09_MC: {
                    sNode = new BNRoutePlanNode(currentLocation.getLongitude(), currentLocation.getLatitude(), "我的位置", null, coType);
                    eNode = new BNRoutePlanNode(Double.valueOf(enterpriseVo.longitude), Double.valueOf(enterpriseVo.latitude), enterpriseVo.orgName, null, coType);
                    break;
                }
                case WGS84: {
                    sNode = new BNRoutePlanNode(currentLocation.getLongitude(), currentLocation.getLatitude(), "我的位置", null, coType);
                    eNode = new BNRoutePlanNode(Double.valueOf(enterpriseVo.longitude), Double.valueOf(enterpriseVo.latitude), enterpriseVo.orgName, null, coType);
                    break;
                }
                case BD09LL: {
                    sNode = new BNRoutePlanNode(currentLocation.getLongitude(), currentLocation.getLatitude(), "我的位置", null, coType);
                    eNode = new BNRoutePlanNode(Double.valueOf(enterpriseVo.longitude), Double.valueOf(enterpriseVo.latitude), enterpriseVo.orgName, null, coType);
                    break;
                }
                // Any other coordinate type leaves both nodes null, so no navigation starts.
                default:
                    break;
            }
        }
        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            // The start and end nodes go in that order, and the listener receives the start node
            // for the guide screen.
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new MapActivity.DemoRoutePlanListener(sNode));
        }
    }
    // 点击投诉
    private void onClickComplain(String enterpriseSeqId, String enterpriseName) {
        // The complaint screen is started with an intent that carries no extras.
        Intent intent = new Intent(getApplicationContext(),ComplainActivity.class);
        startActivity(intent);
    }

    // 收藏回调函数
    public interface OnCollectResultListener {
        /**
         * Implementations of onClickCollect call one of these to set the favorite icon: notCollect
         * shows the empty icon and isCollect the filled one.
         */
        void notCollect();
        void isCollect();
    }
}
