/*
 * Shows the specimen history and daily patrol detail screen by inflating activity_specimen_history
 * and keeping references to its views in fields. onCreate sets the layout first and then calls
 * initView, which looks up every view by id and casts it to its field's type. The code shown only
 * binds views; it sets no text and no listeners.
 */
package com.alvovia.james.ft.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerio.milk.R;

/**
 *历史抽样、日常巡查具体页面。
 */
@SuppressLint("CutPasteId")
public class EnterpriseSpecimenHistoryActivity extends Activity {
    //返回按键控件
    RelativeLayout ibBack;
    
    //收藏控件
    RelativeLayout ibCollect;
    
    //餐饮企业图标
    ImageView ivSampleEnterpriseIcon;
    
    //餐饮企业名字
    TextView tvEnterpriseName;
    
    //餐饮企业级别Layout
    LinearLayout llEnterpriseLevel;
    
    //开启导航Layout
    LinearLayout llOpenNavigation;
    
    //监督投诉Layout
    LinearLayout llComplaint;
    
    //开启视频Layout
    LinearLayout llOpenVideo;
    
    //所在城市控件
    TextView tvLocationCity;
    
    //企业地址控件
    TextView tvEnterpriseAddress;
    
    //联系人控件
    TextView tvContactPeople;
    
    //法人代表控件
    TextView tvLegalPeople;
    
    //餐饮类别控件(百货)
    TextView tvEnterpriseCategory;
    
    //餐饮基础信息Layout
    LinearLayout llEnterpriseBaseInfo;
    
    //餐饮企业级别控件
    TextView tvEnterpriseLevel;
    
    //抽样检测结论
    TextView tvCheckConclusion;
    
    //抽样日期
    TextView tvCheckEvaluateDate;
    
    //处置方式
    TextView tvDisposeWay;
    
    //item列表
    LinearLayout llCheckItemList;
    
    //抽样历史
    LinearLayout llCheckHistoryList;
    
    //抽样检测信息Layout
    LinearLayout llEnterpriseCheckInfo;
    
    //抽检部门
    TextView tvRandomCheckDepartment;
    
    //抽检结果
    TextView tvRandomCheckResult;
    
    //结果说明
    TextView tvRandomCheckConclusion;
    
    //结果说明详情
    TextView tvRandomCheckResultDes;
    
    //日常巡检历史Layout
    LinearLayout llRandomCheckHistoryList;
    
    //日常巡检Layout
    LinearLayout llEnterpriseRandomCheckInfo;
    
    /**
     * Each lookup searches the content view, so this must run after setContentView. A missing id
     * leaves its field null, and a layout view of another type makes its cast throw
     * ClassCastException.
     */
    @SuppressLint("WrongViewCast") private void initView() {
        ibBack = (RelativeLayout)findViewById(R.id.ibBack);
        ibCollect = (RelativeLayout)findViewById(R.id.ibCollect);
        ivSampleEnterpriseIcon = (ImageView)findViewById(R.id.ivSampleEnterpriseIcon);
        tvEnterpriseName = (TextView)findViewById(R.id.tvEnterpriseName);
        llEnterpriseLevel = (LinearLayout)findViewById(R.id.llEnterpriseLevel);
        llOpenNavigation = (LinearLayout)findViewById(R.id.llOpenNavigation);
        llComplaint = (LinearLayout)findViewById(R.id.llComplaint);
        llOpenVideo = (LinearLayout)findViewById(R.id.llOpenVideo);
        tvLocationCity = (TextView)findViewById(R.id.tvLocationCity);
        tvEnterpriseAddress = (TextView)findViewById(R.id.tvEnterpriseAddress);
        tvContactPeople = (TextView)findViewById(R.id.tvContactPeople);
        tvLegalPeople = (TextView)findViewById(R.id.tvLegalPeople);
        tvEnterpriseCategory = (TextView)findViewById(R.id.tvEnterpriseCategory);
        llEnterpriseBaseInfo = (LinearLayout)findViewById(R.id.llEnterpriseBaseInfo);
        tvEnterpriseLevel = (TextView)findViewById(R.id.tvEnterpriseLevel);
        
        // These views make up the sampling check section: conclusion, date, disposal, item list
        // and history list, with llEnterpriseCheckInfo as their container.
        tvCheckConclusion = (TextView)findViewById(R.id.tvCheckConclusion);
        tvCheckEvaluateDate = (TextView)findViewById(R.id.tvCheckEvaluateDate);
        tvDisposeWay = (TextView)findViewById(R.id.tvDisposeWay);
        llCheckItemList = (LinearLayout)findViewById(R.id.llCheckItemList);
        llCheckHistoryList = (LinearLayout)findViewById(R.id.llCheckHistoryList);
        llEnterpriseCheckInfo = (LinearLayout)findViewById(R.id.llEnterpriseCheckInfo);
        
        // These views make up the daily patrol section: department, result, conclusion and its
        // detail text, and the patrol history list, with llEnterpriseRandomCheckInfo as their
        // container.
        tvRandomCheckDepartment = (TextView)findViewById(R.id.tvRandomCheckDepartment);
        tvRandomCheckResult = (TextView)findViewById(R.id.tvRandomCheckResult);
        tvRandomCheckConclusion = (TextView)findViewById(R.id.tvRandomCheckConclusion);
        tvRandomCheckResultDes = (TextView)findViewById(R.id.tvRandomCheckResultDes);
        llRandomCheckHistoryList = (LinearLayout)findViewById(R.id.llRandomCheckHistoryList);
        llEnterpriseRandomCheckInfo = (LinearLayout)findViewById(R.id.llEnterpriseRandomCheckInfo);
        
    }
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must be set before initView runs, otherwise every findViewById in it returns
        // null.
        setContentView(R.layout.activity_specimen_history);
        initView();
    }
    
}
