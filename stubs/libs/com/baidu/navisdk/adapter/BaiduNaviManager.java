/*
 * Stand-in for Baidu's navigation SDK (a navigation engine, which no registry serves). Starting the
 * engine needs a licence key check; there is no key, and the stand-in always refuses it: init()
 * reports the start, then onAuthResult with a non-zero status, then initFailed, and isNaviInited
 * stays false. So route planning always fails, and the guidance it gives for a route only says
 * where the route starts and that the engine cannot guide.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.util.List;

public class BaiduNaviManager {
    /** Status that onAuthResult reports for the refused key check (0 would mean a valid key). */
    private static final int AUTH_REFUSED = 1;

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private BaiduNaviManager() {
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /** The key check never passes, so the engine is never started. */
    public static boolean isNaviInited() {
        return false;
    }

    public void init(Activity activity, String sdcardPath, String folderName, NaviInitListener listener, BNOuterTTSPlayerCallback ttsCallback) {
        listener.initStart();
        listener.onAuthResult(AUTH_REFUSED, "没有授权key，导航引擎替身拒绝校验");
        listener.initFailed();
    }

    /** Plans a route through nodes; the engine is never started, so no route can be planned. */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean realGps, RoutePlanListener listener) {
        listener.onRoutePlanFailed();
        return false;
    }

    /** The guidance for the route that starts at start, as text for the guide screen. */
    public String getGuidance(BNRoutePlanNode start) {
        return "起点：" + start.name + "（" + start.latitude + ", " + start.longitude + "，" + start.coordinateType + "）\n"
                + "导航引擎未初始化（key校验未通过），无法规划路线和语音引导";
    }
}
