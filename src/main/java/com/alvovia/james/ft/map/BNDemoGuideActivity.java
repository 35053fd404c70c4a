/*
 * Shows, as plain text padded by 16 dp, the guidance that BaiduNaviManager returns for the
 * route-plan node passed in the starting intent.
 */
package com.alvovia.james.ft.map;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

/**
 * Navigation guide for the route that MapActivity.DemoRoutePlanListener hands over (its start node
 * under MapActivity.ROUTE_PLAN_NODE). It shows the guidance that the navigation engine gives for
 * that route, and stays in MapActivity.activityList while it lives, so that no second guide is
 * stacked on it.
 */
public class BNDemoGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in MapActivity's shared list for as long as this screen exists; onDestroy
        // removes it again.
        MapActivity.activityList.add(this);
        // The intent must carry extras holding the node; without any extras, getExtras() returns
        // null and this line throws.
        BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getExtras().getSerializable(MapActivity.ROUTE_PLAN_NODE);
        TextView guideView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        guideView.setPadding(padding, padding, padding, padding);
        guideView.setText(BaiduNaviManager.getInstance().getGuidance(node));
        setContentView(guideView);
    }

    @Override
    protected void onDestroy() {
        MapActivity.activityList.remove(this);
        super.onDestroy();
    }
}
