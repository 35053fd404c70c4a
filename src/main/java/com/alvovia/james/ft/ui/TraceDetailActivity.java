/*
 * Shows the trace result for one product. onCreate binds the views, hides the optional sections
 * and attaches adapters, then initData reads the query from the Intent and loadData sends a single
 * JSON request. The reply reaches traceListListener, which parses it with Gson and fills, in
 * order, the product info, the enterprise and material section, the circulation list and three
 * check lists; each filler shows or hides its own section. The product image carousel shares
 * imageList, mImageList and imageDescriptionArray with MyAdapter, MyListener and
 * imageClickListener. A background thread advances the carousel every 5 seconds until onDestroy
 * sets isStop.
 */
package com.alvovia.james.ft.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galmerio.milk.R;
import com.alvovia.james.ft.FoodTraceApplication;
import com.alvovia.james.ft.adapter.CensorshipCheckListAdapter;
import com.alvovia.james.ft.adapter.MaterialInputListAdapter;
import com.alvovia.james.ft.adapter.SamplingCheckListAdapter;
import com.alvovia.james.ft.adapter.SelfCheckListAdapter;
import com.alvovia.james.ft.model.CensorShipCheckDto;
import com.alvovia.james.ft.model.EnterpriseInfo2Dto;
import com.alvovia.james.ft.model.ImageList;
import com.alvovia.james.ft.model.InfoDto;
import com.alvovia.james.ft.model.MaterialInputDto;
import com.alvovia.james.ft.model.ProductCirculationDto;
import com.alvovia.james.ft.model.ProductDetailInfoDto;
import com.alvovia.james.ft.model.TraceProductDto;
import com.alvovia.james.ft.model.TraceResultDto;
import com.alvovia.james.ft.utils.Constants;
import com.alvovia.james.ft.utils.NetworkUtils;
import com.alvovia.james.ft.view.ExpandableLayout;
import com.tallavia.utils.PersistentUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for loadData; the other methods pass the same simple class name directly.
     */
    private static final String TAG = TraceDetailActivity.class.getSimpleName();

    /**
     * Its content view must be a LinearLayout, because setProductInfoListViews casts it;
     * traceListListener expands it after each successful load.
     */
    ExpandableLayout layout_product_info;
    private View head_news;
    /**
     * Hidden in onCreate and made visible by setCheckLists only when the sampling list has
     * entries.
     */
    private LinearLayout dfd;
    /**
     * One description per carousel page, at the same index as mImageList; its length is both the
     * pager count and the modulus for auto-advance.
     */
    private String[] imageDescriptionArray;
    /**
     * Carousel entries: two fixed entries built from the date and front image paths, then the
     * product's own images; the whole list is also passed to PicShowActivity when an image is
     * clicked.
     */
    private List<ImageList> imageList;
    private View el_sc_info;

    /**
     * Holds one prebuilt ImageView per imageList entry, each with its index as its view id, so a
     * click can report its position.
     */
    private List<ImageView> mImageList;
    private ViewPager mViewPager;
    private TextView tvDescription;
    private LinearLayout llPointGroup;
    /**
     * Loop condition of the auto-advance thread; only onDestroy sets it to true.
     */
    private boolean isStop = false;
    /**
     * Index of the dot that is currently enabled, so onPageSelected can disable it before enabling
     * the new one; starts at 0.
     */
    private int previousPointEnale = 0;

    private View checkLayout;
    private View selfCheckLayout;
    private View censorshipCheckLayout;
    private LinearLayout samplingCheckLayout;
    private ListView selfCheckList;
    private ListView censorshipCheckList;
    private ListView materialList;

    /**
     * tv1 through tv13 are filled in setProductInfoViews from ProductDetailInfoDto fields in
     * declaration order.
     */
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private TextView tv10;
    private TextView tv11;
    private TextView tv12;
    private TextView tv13;
    /**
     * Shows the enterprise name; setEnterpriseInfo makes it open MyBusiness when clicked.
     */
    private TextView tvp1;
    /**
     * Shows the sampling summary "(共抽检N次 ,M次不合格)"; hidden when there are no sampling entries.
     */
    TextView tv_cjbg;
    private TextView tv_censorship_check;
    private TextView tv_self_check;
    private TextView tv_sampling_check;

    SamplingCheckListAdapter samplingAdapter;
    SelfCheckListAdapter sclAdapter;
    CensorshipCheckListAdapter cclAdapter;
    MaterialInputListAdapter miAdapter;

    /**
     * Circulation rows are appended here by addViewCirulationLayout without clearing earlier
     * children.
     */
    private LinearLayout circulation_list_expand_view;
    private LinearLayout material_list_expand_view;
    LinearLayout ll_self_check;
    LinearLayout ll_ship_check;
    private LinearLayout ll_qy_info;
    private LinearLayout ll_yl_info;
    private LinearLayout ll_jyz_info;
    private View el_lt_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_detail);

        TextView titleText = (TextView) findViewById(R.id.title);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        tv9 = (TextView) findViewById(R.id.tv9);
        tv10 = (TextView) findViewById(R.id.tv10);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv12 = (TextView) findViewById(R.id.tv12);
        tv13 = (TextView) findViewById(R.id.tv13);
        tvp1 = (TextView) findViewById(R.id.tvp1);
        tv_cjbg = (TextView) findViewById(R.id.tv_cjbg);
        layout_product_info = (ExpandableLayout) findViewById(R.id.product_info_layout);
        ll_qy_info = (LinearLayout) findViewById(R.id.ll_qy_info);
        selfCheckList = (ListView) findViewById(R.id.self_check_list);
        censorshipCheckList = (ListView) findViewById(R.id.censorship_check_list);
        materialList = (ListView) findViewById(R.id.material_list);
        dfd = (LinearLayout) findViewById(R.id.dfd);
        // Stays hidden until setCheckLists finds sampling data.
        dfd.setVisibility(View.GONE);
        circulation_list_expand_view = (LinearLayout) findViewById(R.id.circulation_list_expand_view);
        head_news = findViewById(R.id.head_news);
        // Carousel header stays hidden until setProductInfoViews has images to show.
        head_news.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tvDescription = (TextView) findViewById(R.id.tv_image_description);
        llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        el_sc_info = findViewById(R.id.el_sc_info);
        // The producer and circulation sections start hidden; setViewSc_Info and
        // setCirculationList reveal them when the reply has data.
        el_sc_info.setVisibility(View.GONE);
        el_lt_info = findViewById(R.id.el_lt_info);
        el_lt_info.setVisibility(View.GONE);

        checkLayout = findViewById(R.id.check_layout);
        // Shown again by setCheckLists only when at least one of the three check lists is
        // non-empty.
        checkLayout.setVisibility(View.GONE);
        selfCheckLayout = findViewById(R.id.self_check_layout);
        censorshipCheckLayout = findViewById(R.id.censorship_check_layout);
        tv_censorship_check = (TextView) findViewById(R.id.tv_censorship_check);
        tv_self_check = (TextView) findViewById(R.id.tv_self_check);
        tv_sampling_check = (TextView) findViewById(R.id.tv_sampling_check);

        samplingCheckLayout = (LinearLayout) findViewById(R.id.sampling_check_layout);
        ll_self_check = (LinearLayout) findViewById(R.id.ll_self_check);
        ll_ship_check = (LinearLayout)findViewById(R.id.ll_ship_check);
        ll_yl_info = (LinearLayout) findViewById(R.id.ll_yl_info);
        ll_jyz_info = (LinearLayout)findViewById(R.id.ll_jyz_info);
        // Looked up inside ll_yl_info rather than the whole window, so the id resolves within the
        // material section.
        material_list_expand_view = (LinearLayout)ll_yl_info.findViewById(R.id.material_list_expand_view);

        // Back clicks are handled by onClick below, which finishes the activity.
        findViewById(R.id.back).setOnClickListener(this);

        titleText.setText("查询结果");

        // initView runs first so the list adapters exist before initData starts the request whose
        // reply fills the screen.
        initView();
        initData();
    }

    /**
     * Gives the three ListViews empty adapters; setCheckLists and setMaterialInputList set those
     * ListViews to GONE when they run and show inflated rows instead.
     */
    void initView() {
        sclAdapter = new SelfCheckListAdapter(mContext);
        selfCheckList.setAdapter(sclAdapter);

        miAdapter = new MaterialInputListAdapter(mContext);
        materialList.setAdapter(miAdapter);

        cclAdapter = new CensorshipCheckListAdapter(mContext);
        censorshipCheckList.setAdapter(cclAdapter);
    }

    void initData() {
        final Intent intent = getIntent();
        // Reads the "TraceResultDto" extra as Serializable; the "Date" extra is optional and is
        // forwarded to loadData as the production date.
        TraceResultDto traceResultDto = (TraceResultDto) intent.getSerializableExtra("TraceResultDto");
        final String date = intent.getStringExtra("Date");

        // With no TraceResultDto only a toast is shown: no request is made and the activity stays
        // open with its sections hidden.
        if (traceResultDto != null) {
            loadData(traceResultDto.productId, traceResultDto.traceType, traceResultDto.matchKey, date);
        } else {
            Toast.makeText(mContext, "数据错误", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the request parameters in order: traceType and matchKey, produceDate and productId
     * only when non-empty, then an empty requestIp and the stored longitude and latitude. The
     * action "productTrace" goes as a separate list, and the reply goes to traceListListener.
     */
    void loadData(String productId, String traceType, String matchKey, String date) {
        List<NetworkUtils.KeyValue> list = NetworkUtils.genParamList("traceType", traceType,
                "matchKey", matchKey);
        if (!TextUtils.isEmpty(date)) {
            list.add(new NetworkUtils.KeyValue("produceDate", date));
        }
        if (!TextUtils.isEmpty(productId)) {
            list.add(new NetworkUtils.KeyValue("productId", productId));
        }

        // This dialog is dismissed as the first step of traceListListener.onResult, on every
        // outcome.
        showLoadingDialog("正在加载...");
        PersistentUtils persistentUtils = FoodTraceApplication.getShare();
        // Coordinates come from the shared persistent store under "Longitude" and "Latitude" and
        // are sent exactly as returned.
        String longitude = persistentUtils.getString("Longitude");
        String latitude = persistentUtils.getString("Latitude");
        Log.d(TAG, "longitude == " + longitude);
        Log.d(TAG, "latitude == " + latitude);
        list.add(new NetworkUtils.KeyValue("requestIp", ""));
        list.add(new NetworkUtils.KeyValue("requestLongitude", longitude));
        list.add(new NetworkUtils.KeyValue("requestLatitude", latitude));

        // 此项目为拿取数据
        NetworkUtils.doJsonObjectRequest(Constants.URL_ISCASAPI, NetworkUtils.genParamList
                ("action", "productTrace"), list, traceListListener);
    }

    /**
     * Hides the enterprise block when the DTO is null, its enterpriseId is empty or equals "0";
     * for example id "0" hides it. Otherwise it shows the name, and a click opens MyBusiness with
     * that id as the "Id" extra.
     */
    private void setEnterpriseInfo(final EnterpriseInfo2Dto enterpriseInfoDto) {
        if (enterpriseInfoDto == null || TextUtils.isEmpty(enterpriseInfoDto.enterpriseId) || enterpriseInfoDto.enterpriseId.equals("0")) {
            ll_qy_info.setVisibility(View.GONE);
            return;
        }
        ll_qy_info.setVisibility(View.VISIBLE);
        tvp1.setText(enterpriseInfoDto.enterpriseName);
        tvp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 企业点击查询
                Intent intent = new Intent(mContext, MyBusiness.class);
                intent.putExtra("Id", enterpriseInfoDto.enterpriseId);
                startActivity(intent);
            }
        });
    }

    /**
     * Hides the whole producer section only when both parts are absent: the enterprise (same three
     * tests as setEnterpriseInfo) and the material list (null or empty). For example, enterprise
     * id "0" with two materials keeps the section visible, hides ll_qy_info and shows two material
     * rows. The DTO itself must be non-null, since it is dereferenced at once.
     */
    protected void setViewSc_Info(TraceProductDto traceProductDto) {

        if ((traceProductDto.enterpriseInfoDTO == null || TextUtils.isEmpty(traceProductDto.enterpriseInfoDTO.enterpriseId) || traceProductDto.enterpriseInfoDTO.enterpriseId.equals("0"))
                && (traceProductDto.materialInputDTO == null || traceProductDto.materialInputDTO.size() == 0)) {
            el_sc_info.setVisibility(View.GONE);
            return;
        }

        el_sc_info.setVisibility(View.VISIBLE);
        setEnterpriseInfo(traceProductDto.enterpriseInfoDTO);
        List<MaterialInputDto> materialInputDtoList = traceProductDto.materialInputDTO;
        setMaterialInputList(materialInputDtoList);
    }

    /**
     * Handles each list the same way: empty or null shows its placeholder text, non-empty hides it
     * and appends rows. The ListViews are set to GONE in every case. For example, self empty,
     * censorship 2, sampling empty gives a visible check layout, the self and sampling
     * placeholders, two censorship rows and a hidden tv_cjbg.
     */
    private void setCheckLists(List<CensorShipCheckDto> productCheckInfoDtoList, List<CensorShipCheckDto> censorshipCheckInfoDtoList, List<CensorShipCheckDto> samplingCheckInfoDtoList) {
        // 有一个就显示detection头
        boolean checkShow = false;
        // 检测检测界面
        if (productCheckInfoDtoList == null || productCheckInfoDtoList.size() == 0) {
            selfCheckList.setVisibility(View.GONE);
            tv_self_check.setVisibility(View.VISIBLE);
        } else {

            checkShow = true;

            selfCheckList.setVisibility(View.GONE);
            tv_self_check.setVisibility(View.GONE);

            // 添加view
            addproductCheckInfoDtoList(productCheckInfoDtoList);
        }
        // 监检测界面
        if (censorshipCheckInfoDtoList == null || censorshipCheckInfoDtoList.size() == 0) {
            censorshipCheckList.setVisibility(View.GONE);
            tv_censorship_check.setVisibility(View.VISIBLE);
        } else {

            checkShow = true;

            censorshipCheckList.setVisibility(View.GONE);
            tv_censorship_check.setVisibility(View.GONE);

            // 添加view
            addcensorshipCheckInfoDtoList(censorshipCheckInfoDtoList);
        }

        if (samplingCheckInfoDtoList == null || samplingCheckInfoDtoList.size() == 0) {
            tv_sampling_check.setVisibility(View.VISIBLE);
            dfd.setVisibility(View.GONE);
            tv_cjbg.setVisibility(View.GONE);
        } else {

            checkShow = true;
            dfd.setVisibility(View.VISIBLE);

            tv_sampling_check.setVisibility(View.GONE);

            addViewSampliingCheck(samplingCheckInfoDtoList);
        }
        // checkShow is true if any of the three branches had entries.
        this.checkLayout.setVisibility(checkShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates one item_censorship_check row per entry, showing sending org, organization,
     * creation date and result, and appends it to ll_ship_check. Earlier rows are not cleared, so
     * a second call adds the rows again.
     */
    private void addcensorshipCheckInfoDtoList(
            List<CensorShipCheckDto> censorshipCheckInfoDtoList) {
        Log.e(TraceDetailActivity.class.getSimpleName(), "--addSelfCheckList--size/" + censorshipCheckInfoDtoList.size());

        for (int i = 0; i < censorshipCheckInfoDtoList.size(); i++) {
            View convertView = View.inflate(TraceDetailActivity.this, R.layout.item_censorship_check, null);
            TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
            TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);
            TextView tv4 = (TextView) convertView.findViewById(R.id.tv4);
            TextView tv5 = (TextView) convertView.findViewById(R.id.view);

            final CensorShipCheckDto data = censorshipCheckInfoDtoList.get(i);

            tv1.setText(data.sendOrgName);
            tv2.setText(data.organization);
            tv3.setText(data.createDateStr);
            // Both branches set the same text; only a non-empty result gets a color, green for
            // exactly "合格" and red for any other value.
            if (TextUtils.isEmpty(data.result)) {
                tv4.setText(data.result);
            } else {
                tv4.setText(data.result);
                if ("合格".equals(data.result)) {
                    tv4.setTextColor(mContext.getResources().getColor(R.color.green));
                } else {
                    tv4.setTextColor(mContext.getResources().getColor(R.color.red));
                }
            }
            String path = data.filePath;
            if (TextUtils.isEmpty(path)) {
                tv5.setVisibility(View.GONE);
            } else {
                // The file path is appended directly to Constants.download, followed by
                // "&fileName=" and the file name; the finished URL is stored in the view's tag.
                String urlString = Constants.download + data.filePath +
                        "&fileName=" + data.fileName;
                tv5.setTag(urlString);
            }

            // The listener reads the URL from the tag at click time; with an empty filePath the
            // view is GONE, so it cannot be clicked.
            tv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkUtils.viewPDFFile(mContext, (String)v.getTag());
                }
            });

            Log.e(TraceDetailActivity.class.getSimpleName(), "--CensorShipCheckDto--" + data.toString() + "///i/" + i);
            ll_ship_check.addView(convertView);
        }
        // Padding is applied once, after all rows are added.
        ll_ship_check.setPadding(10, 10, 10, 30);
    }

    /**
     * Same pattern as the censorship rows, but uses item_self_check, shows organization and
     * uploadDateStr instead of sender and creation date, and appends to ll_self_check.
     */
    private void addproductCheckInfoDtoList(
            List<CensorShipCheckDto> productCheckInfoDtoList) {
        Log.e(TraceDetailActivity.class.getSimpleName(), "--addSelfCheckList--size/" + productCheckInfoDtoList.size());

        for (int i = 0; i < productCheckInfoDtoList.size(); i++) {
            View convertView = View.inflate(TraceDetailActivity.this, R.layout.item_self_check, null);
            TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
            TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);
            TextView tv5 = (TextView) convertView.findViewById(R.id.view);

            final CensorShipCheckDto data = productCheckInfoDtoList.get(i);

            tv1.setText(data.organization);
            tv2.setText(data.uploadDateStr);

            if (TextUtils.isEmpty(data.result)) {
                tv3.setText(data.result);
            } else {
                tv3.setText(data.result);
                if ("合格".equals(data.result)) {
                    tv3.setTextColor(mContext.getResources().getColor(R.color.green));
                } else {
                    tv3.setTextColor(mContext.getResources().getColor(R.color.red));
                }
            }

            String path = data.filePath;
            if (TextUtils.isEmpty(path)) {
                tv5.setVisibility(View.GONE);
            } else {
                String urlString = Constants.download + data.filePath +
                        "&fileName=" + data.fileName;
                tv5.setTag(urlString);
            }

            tv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkUtils.viewPDFFile(mContext, (String)v.getTag());
                }
            });

            Log.e(TraceDetailActivity.class.getSimpleName(), "--CensorShipCheckDto--" + data.toString() + "///i/" + i);
            ll_self_check.addView(convertView);
        }
        ll_self_check.setPadding(10, 10, 10, 30);


    }

    /**
     * Appends one item_sampling_check row per entry with sender, organization, task type, date and
     * colored result. This row type has no report link. bhg counts non-empty results other than
     * "合格"; for results "合格", "不合格" and "" the summary reads 3 checks and 1 failure.
     */
    private void addViewSampliingCheck(
            List<CensorShipCheckDto> samplingCheckInfoDtoList) {
        int bhg = 0;
        Log.e(TraceDetailActivity.class.getSimpleName(), "--addViewSampliingCheck--size/" + samplingCheckInfoDtoList.size());

        for (int i = 0; i < samplingCheckInfoDtoList.size(); i++) {
            View convertView = View.inflate(TraceDetailActivity.this, R.layout.item_sampling_check, null);
                TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
                TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
                TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);
                TextView tv4 = (TextView) convertView.findViewById(R.id.tv4);
                TextView tv5 = (TextView) convertView.findViewById(R.id.tv5);

            final CensorShipCheckDto data = samplingCheckInfoDtoList.get(i);

            tv1.setText(data.sendOrgName);
            tv2.setText(data.organization);
            tv3.setText(data.taskType);
            tv4.setText(data.createDateStr);

            if (TextUtils.isEmpty(data.result)) {
                tv5.setText(data.result);
            } else {
                tv5.setText(data.result);
                if ("合格".equals(data.result)) {
                    tv5.setTextColor(mContext.getResources().getColor(R.color.green));
                } else {
                    bhg++;
                    tv5.setTextColor(mContext.getResources().getColor(R.color.red));
                }
            }
            Log.e(TraceDetailActivity.class.getSimpleName(), "--CensorShipCheckDto--" + data.toString() + "///i/" + i);
            samplingCheckLayout.addView(convertView);
        }

        // Re-shown here because setCheckLists hides tv_cjbg only when the sampling list is empty.
        tv_cjbg.setVisibility(View.VISIBLE);
        tv_cjbg.setText("(共抽检" + samplingCheckInfoDtoList.size() + "次" +
                " ," + bhg + "次不合格)");
        samplingCheckLayout.setPadding(10, 10, 10, 30);


    }

    /**
     * Used when the reply has no single productInfoDTO. It clears the expandable content, then
     * adds an item_info row with key and value for each entry, with a 1-pixel divider before every
     * row but the first. Three entries give five children: row, divider, row, divider, row.
     */
    private void setProductInfoListViews(List<InfoDto> infoDtoList) {
        LinearLayout ll = (LinearLayout) layout_product_info.getContentView();
        ll.removeAllViews();
        for (InfoDto infoDto : infoDtoList) {
            // The child count is zero only before the first row, so no divider comes first.
            if (ll.getChildCount() > 0) {
                View view = getLayoutInflater().inflate(R.layout.item_divider, null);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.info_margin_left);
                ll.addView(view, params);
            }

            View view = getLayoutInflater().inflate(R.layout.item_info, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.addView(view, params);

            TextView titleView = (TextView) view.findViewById(R.id.title);
            TextView valueView = (TextView) view.findViewById(R.id.value);

            titleView.setText(infoDto.key);
            valueView.setText(infoDto.value);
        }
    }

    /**
     * Does nothing for null. Otherwise it fills tv1 through tv13 and builds imageList from the
     * date image ("-1"), the front image ("-2") and the product's images, so the carousel has at
     * least two pages. Each call also starts another auto-advance thread.
     */
    private void setProductInfoViews(ProductDetailInfoDto productInfoDto) {
        if (productInfoDto != null) {
            tv1.setText(productInfoDto.productName);
            tv2.setText(productInfoDto.barCode);
            tv3.setText(productInfoDto.enterpriseName);
            tv4.setText(productInfoDto.productTypeName);
            tv5.setText(productInfoDto.brand);
            tv6.setText(productInfoDto.produceAddr);
            tv7.setText(productInfoDto.specifications);
            tv8.setText(productInfoDto.measurementUnitStr);
            tv9.setText(productInfoDto.overdueString);
            tv10.setText(productInfoDto.productStandard);
            tv11.setText(productInfoDto.produceDatePosition);
            tv12.setText(productInfoDto.traceCodePosition);
            tv13.setText(productInfoDto.getTraceItemName());

            imageList = new ArrayList<ImageList>();
            imageList.add(new ImageList("-1", productInfoDto.dateImagePath, "生产日期"));
            imageList.add(new ImageList("-2", productInfoDto.frontImagePath, "正面"));
            if (productInfoDto.imageList != null && productInfoDto.imageList.size() > 0) {
                for (int pos = 0; pos < productInfoDto.imageList.size(); pos++) {
                    imageList.add(productInfoDto.imageList.get(pos));
                }
            }
            if (imageList != null && imageList.size() > 0) {
                head_news.setVisibility(View.VISIBLE);

                // 准备要显示的数据
                mImageList = new ArrayList<ImageView>();

                // 准备图片描述文字
                imageDescriptionArray = new String[imageList.size()];

                // 在切换数据集之前，先把之前数据中存在的点移除
                llPointGroup.removeAllViews();

                // 循环创建底部的点(一个imageView代表一个点)
                for (int i = 0; i < imageList.size(); i++) {

                    // The regex "\\\\" matches a single backslash, so a path like "a\b.jpg"
                    // becomes "a/b.jpg" before it is appended to Constants.showImage.
                    String imageUrl = Constants.showImage + imageList.get(i).path.replaceAll("\\\\", "/");
                    String descript = imageList.get(i).discription;
                    imageDescriptionArray[i] = descript;
                    // 1,构建好数据、

                    ImageView imageView = new ImageView(TraceDetailActivity.this);
                    // 给ImagView添加id
                    imageView.setId(i);
                    // The view id is set to the loop index i just above; imageClickListener sends
                    // it as the "position" extra.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    mImageList.add(imageView);
                    Log.e(TraceDetailActivity.class.getSimpleName(), "---imageUrl---" + imageUrl);
                    // Skips the Glide load once the activity is finishing.
                    if (!isFinishing()) {
                        Glide.with(this).load(imageUrl).centerCrop().placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).
                                into(imageView);
                    }

                    // 2,把点(圆形shape)添加到ll_point_group-视图容器中去
                    View view_point = new View(TraceDetailActivity.this);
                    // Each dot is 5 by 5 pixels with a 10-pixel left margin. All dots start
                    // disabled, and onPageSelected enables one at a time.
                    view_point.setBackgroundResource(R.drawable.point_background);

                    // 指定大小的布局
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5, 5);
                    params.leftMargin = 10;

                    view_point.setLayoutParams(params);

                    view_point.setEnabled(false);

                    // 把创建好的点，添加到容器中去
                    llPointGroup.addView(view_point);

                }

                // 3,设置数据适配器，把收集好的数据传递给ViewPager
                mViewPager.setAdapter(new MyAdapter());
                // 4,监听页面变化，修改点的高亮和文本的显示、
                mViewPager.setOnPageChangeListener(new MyListener());

                // 自动轮播
                // 6,先让ViewPager的整形数据结果不为0
                int index = (mViewPager.getCurrentItem() + 1) % imageDescriptionArray.length;
                // On a fresh adapter the current item is 0, so with three images this moves to
                // page 1. The change reaches MyListener.onPageSelected, which sets the first
                // description and dot.
                mViewPager.setCurrentItem(index);

                // 7,子线程不停循环
                new Thread(new Runnable() {
                    public void run() {
                        while (!isStop) {
                            SystemClock.sleep(5000);
                            // setCurrentItem touches views, so it is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    int index = (mViewPager.getCurrentItem() + 1) % imageDescriptionArray.length;
                                    mViewPager.setCurrentItem(index);
                                }
                            });
                        }
                    }
                }).start();


            } else  {
                head_news.setVisibility(View.GONE);
            }
        }
    }

    // ImageClickListener
    View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the whole imageList and the clicked view's id. The id matches the imageList
            // index because mImageList was built in the same order.
            Intent intent = new Intent(mContext, PicShowActivity.class);
            intent.putExtra("ImageList", (Serializable) imageList);
            intent.putExtra("position", v.getId());
            mContext.startActivity(intent);
        }
    };

    // 注意，不是ArrayAdapter、
    private class MyAdapter extends PagerAdapter {

        /**
         * Page count equals the description count, which equals mImageList's size. instantiateItem
         * adds a prebuilt ImageView only if it has no parent and returns the view itself as the
         * page key, which isViewFromObject compares by identity.
         */
        @Override
        // 获取数据的总数
        public int getCount() {
            return imageDescriptionArray.length;
        }

        @Override
        // 判断View和Object的关系
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        // 移除条目
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view for the position, wrapped by the list size.
            container.removeView(mImageList.get(position % mImageList.size()));
        }

        @Override
        // 创建条目
        public Object instantiateItem(ViewGroup container, int position) {
            // 3,实例化条目对象，并且是帮它设置数据源的
            ImageView image = mImageList.get(position);
            // Adding a view that already has a parent throws in Android, so a view still attached
            // is reused as it is.
            if (image.getParent() == null) {
                container.addView(image);
                image.setOnClickListener(imageClickListener);
            }

            return image;
        }
    }

    /**
     * Only onPageSelected acts: it sets the description for the page, disables the previously
     * enabled dot, enables the new one and records its index.
     */
    private class MyListener implements ViewPager.OnPageChangeListener {

        // 页面滚动的回调
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // 当某个页面被选择的回调
        @Override
        public void onPageSelected(int position) {

            // 低栏文本
            tvDescription.setText(imageDescriptionArray[position]);

            // 把圆点选中的切换效果
            // 把上一个点熄灭
            llPointGroup.getChildAt(previousPointEnale).setEnabled(false);

            // 把当前的点变亮
            llPointGroup.getChildAt(position).setEnabled(true);

            // 记录当前的点
            previousPointEnale = position;

        }

        // 当页面滚动状态改变的时候回调
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    // 活动周期
    @Override
    public void onDestroy() {
        // 停止子线程循环
        this.isStop = true;
        // 记得调父类的onDestroy
        super.onDestroy();

    }

    /**
     * Null or empty hides both the circulation section and ll_jyz_info; otherwise both are shown
     * and rows are appended.
     */
    private void setCirculationList(List<ProductCirculationDto> productCirculationList) {
        if ((productCirculationList == null || productCirculationList.size() == 0)) {
            el_lt_info.setVisibility(View.GONE);
            ll_jyz_info.setVisibility(View.GONE);
            return;
        }
        el_lt_info.setVisibility(View.VISIBLE);
        ll_jyz_info.setVisibility(View.VISIBLE);
        addViewCirulationLayout(productCirculationList);
    }

    // 添加view到LL
    private void addViewCirulationLayout(
            List<ProductCirculationDto> productCirculationList) {
        Log.e(TraceDetailActivity.class.getSimpleName(), "--addViewCirulationLayout--size/" + productCirculationList.size());

        // Each row shows the purchasing enterprise; a click opens MyBusiness with
        // purchaseEnterpriseId. Unlike setEnterpriseInfo, an id is not tested for empty or "0".
        for (int i = 0; i < productCirculationList.size(); i++) {

            View convertView = View.inflate(TraceDetailActivity.this, R.layout.item_circulation, null);
            TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);

            // Declared final so each row's listener keeps its own entry.
            final ProductCirculationDto data = productCirculationList.get(i);
            tv1.setText(data.purchaseEnterprise);

            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyBusiness.class);
                    intent.putExtra("Id", data.purchaseEnterpriseId);
                    startActivity(intent);
                }
            });

            circulation_list_expand_view.addView(convertView);

        }


    }

    /**
     * The material ListView is set to GONE before anything else, so only inflated rows ever show
     * materials.
     */
    private void setMaterialInputList(List<MaterialInputDto> materialInputDtoList) {
        materialList.setVisibility(View.GONE);
        if (materialInputDtoList == null || materialInputDtoList.size() == 0) {
            ll_yl_info.setVisibility(View.GONE);
            return;
        }

        ll_yl_info.setVisibility(View.VISIBLE);
        addViewMaterialLayout(materialInputDtoList);
    }

    // 添加view到LL
    private void addViewMaterialLayout(
            List<MaterialInputDto> materialInputDtolist) {
        Log.e(TraceDetailActivity.class.getSimpleName(), "--addViewMaterialLayout--size/" + materialInputDtolist.size());

        // Each row shows material name, supplier and place, plus a report link built by the same
        // download-URL rule as the check rows and hidden when filePath is empty.
        for (int i = 0; i < materialInputDtolist.size(); i++) {

            View convertView = View.inflate(TraceDetailActivity.this, R.layout.item_material_input, null);
            TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
            TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);
            TextView tv4 = (TextView) convertView.findViewById(R.id.view);

            // Setting the listener before the tag is fine, because the tag is read only when the
            // view is clicked.
            tv4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NetworkUtils.viewPDFFile(mContext, (String) v.getTag());
                }
            });

            MaterialInputDto data = materialInputDtolist.get(i);

            tv1.setText(data.materialName);
            tv2.setText(data.supplier);
            tv3.setText(data.place);
            String path = data.filePath;
            if (TextUtils.isEmpty(path)) {
                tv4.setVisibility(View.GONE);
            } else {
                String urlString = Constants.download + data.filePath +
                        "&fileName=" + data.fileName;
                tv4.setTag(urlString);
            }

            material_list_expand_view.addView(convertView);
        }
    }

    /**
     * Measures each adapter row with unspecified width and height, sums the heights, adds the
     * divider height times (count - 1) and assigns the total as the ListView's height. For
     * example, three 40-pixel rows and 2-pixel dividers give 124. An empty adapter gives the
     * divider height times -1.
     */
    void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this screen.
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The analytics session is started in onResume and paused in onPause.
        super.onResume();
        //umeng
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //umeng
        MobclickAgent.onPause(this);
    }


    /**
     * Always dismisses the loading dialog first. A null reply finishes with a network-error toast.
     * A missing "pubProdTraceDTO" or "message" key throws JSONException and finishes with a
     * generic toast. A JSON null (read as the string "null") finishes with the server's message.
     * Otherwise it parses the DTO and fills every section in order.
     */
    NetworkUtils.JsonObjectResultListener traceListListener = new NetworkUtils.JsonObjectResultListener() {
        @Override
        public void onResult(JSONObject data) {
            dismissLoadingDialog();

            if (data != null) {
                try {
                    String traceProductDtoString = data.getString("pubProdTraceDTO");
                    if (!traceProductDtoString.equals("null")) {
                        TraceProductDto traceProductDto = new Gson().
                                fromJson(traceProductDtoString, TraceProductDto.class);

                        // 需要判断继续加载数据
                        if (traceProductDto.productInfoDTO != null) {

                            setProductInfoViews(traceProductDto.productInfoDTO);
                        } else {
                            setProductInfoListViews(traceProductDto.productInfoDTOList);
                        }

                        // 企业信息和原材料信息
                        setViewSc_Info(traceProductDto);

                        // 流通企业信息
                        setCirculationList(traceProductDto.productCirculationListDTO);

                        // 检测信息
                        setCheckLists(traceProductDto.produceCheckList, traceProductDto.censorshipCheckList, traceProductDto.samplingCheckList);

                        // 默认展开商品信息
                        layout_product_info.expand();

                        // The search screen is closed only after results are shown, so a failed
                        // lookup leaves it open to return to.
                        if (SearchActivity.searchActivity != null) {
                            SearchActivity.searchActivity.finish();
                        }
                    } else {
                        finish();
                        Toast.makeText(mContext, data.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                    Toast.makeText(mContext, "出错啦！", Toast.LENGTH_LONG).show();
                }
            } else {
                finish();
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
            }
        }
    };


}
