/*
 * Checks the path from the map screen into the navigation guide when the navigation engine never
 * initialises. Given an enterprise, the navigate button then starts nothing. The test therefore
 * builds MapActivity's route listener itself around a start node and calls onJumpToNavigator. The
 * guide's intent is replayed into a real BNDemoGuideActivity, whose text is checked along with its
 * registration in MapActivity.activityList and its removal on destroy.
 */
package com.alvovia.james.ft.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovia.james.ft.map.vo.EnterpriseVo;
import com.galmerio.milk.R;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The navigation guide. The key check refuses, so the map's navigate button stops
 * there; the guide is started from behind it, the way MapActivity's route listener starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class BNDemoGuideActivityTest {

    @Test
    public void guideStartedByTheRouteListener() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MapActivityImpl map = Robolectric.buildActivity(MapActivityImpl.class).setup().get();
        // These two asserts fix the starting state: the engine is not initialised and its failure
        // toast was shown.
        assertFalse(BaiduNaviManager.isNaviInited());
        assertTrue(ShadowToast.showedToast("百度导航引擎初始化失败"));
        EnterpriseVo vo = new EnterpriseVo();
        vo.seqId = "E001";
        vo.orgName = "杭州湖滨鲜果超市";
        vo.latitude = "30.2750";
        vo.longitude = "120.1590";
        // Opening the enterprise panel first gives the navigate button a target with coordinates.
        map.openSimpleEnterpriseLayout(vo);
        map.findViewById(R.id.btnNavigation).performClick();
        // getNextStartedActivity also consumes the intent, so null here means the button started
        // nothing.
        assertNull(shadowOf(map).getNextStartedActivity());

        // An inner-class instance bound to map, so the activity it starts is recorded on map's
        // shadow.
        MapActivity.DemoRoutePlanListener listener = map.new DemoRoutePlanListener(
                new BNRoutePlanNode(120.1551, 30.2741, "我的位置", null, BNRoutePlanNode.CoordinateType.BD09LL));
        listener.onJumpToNavigator();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(BNDemoGuideActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<BNDemoGuideActivity> guide = Robolectric.buildActivity(BNDemoGuideActivity.class, intent).setup();
        String shown = ((TextView) ((ViewGroup) guide.get().findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        // The text must hold the start node's name, its 30.2741 coordinate and 未初始化 ("not
        // initialised").
        assertTrue(shown, shown.contains("我的位置") && shown.contains("30.2741") && shown.contains("未初始化"));
        assertTrue(MapActivity.activityList.contains(guide.get()));
        // a second route does not stack a second guide
        listener.onJumpToNavigator();
        assertNull(shadowOf(map).getNextStartedActivity());
        guide.destroy();
        assertFalse(MapActivity.activityList.contains(guide.get()));
    }
}
