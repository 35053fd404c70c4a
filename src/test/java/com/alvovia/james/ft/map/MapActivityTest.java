/*
 * Drives MapActivityImpl as HomeActivity's nearby_seller button opens it, against StubServer,
 * which is started once for the class. open can first plant a last-known GPS fix at LAT, LNG,
 * which the screen takes as its first location. The helpers read the result bar and the set of
 * marker seqIds, and awaitLoad polls through AsyncWait until both match one load. Menu rows are
 * bound straight from each ListView's adapter and then clicked.
 */
package com.alvovia.james.ft.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovia.james.ft.AsyncWait;
import com.alvovia.james.ft.map.resource.MapNetwork;
import com.alvovia.james.ft.map.vo.EnterpriseVo;
import com.alvovia.james.ft.map.vo.PubCant;
import com.alvovia.james.ft.ui.HomeActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galmerio.milk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

/** The enterprise map against the stand-in server, with a fix at Hangzhou's centre. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * The fix planted by open, and the values that the map's own location and the my-location
     * centring are checked against.
     */
    private static final double LAT = 30.2741, LNG = 120.1551;

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    private static ActivityController<MapActivityImpl> open(boolean fix) {
        if (fix) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(LAT);
            location.setLongitude(LNG);
            location.setTime(System.currentTimeMillis());
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            // Set before the activity is built, so this is the first location it can read.
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nearby_seller).performClick();
        // The map is started with HomeActivity's own intent, carrying whatever extras that screen
        // adds.
        return Robolectric.buildActivity(MapActivityImpl.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static BaiduMap map(MapActivity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    private static String text(MapActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Set<String> marked(MapActivity a) {
        Set<String> ids = new TreeSet<>();
        for (Marker m : map(a).getMarkers()) {
            // Every marker must carry an EnterpriseVo under "enterpriseVo". The TreeSet makes the
            // comparison independent of marker order and folds a repeated seqId into one.
            ids.add(((EnterpriseVo) m.getExtraInfo().getSerializable("enterpriseVo")).seqId);
        }
        return ids;
    }

    /** Waits for a load with the given result text whose markers are exactly ids. */
    private static void awaitLoad(MapActivity a, String result, String... ids) {
        // Both must hold in the same check, so a stale marker set from the previous load cannot
        // pass with the new text; with no ids given, no markers may remain.
        AsyncWait.until(() -> text(a, R.id.tvResultCountDisplay).equals(result) && marked(a).equals(new TreeSet<>(Arrays.asList(ids))));
    }

    private static String count(int n) {
        // count(2) gives "根据条件，共查询出 2 家企业", the result bar text after a filter load.
        return "根据条件，共查询出 " + n + " 家企业";
    }

    /** Binds the rows of an open menu column up to position (as the list would) and taps that row. */
    private static View row(MapActivity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        View row = null;
        for (int i = 0; i <= position; i++) {
            // Each row is bound fresh with no convert view, and only the last one is returned.
            row = list.getAdapter().getView(i, null, list);
        }
        return row;
    }

    private static void pick(MapActivity a, int listId, int position) {
        View row = row(a, listId, position);
        View target = row.findViewById(R.id.llLayoutOutside);
        (target != null ? target : row.findViewById(R.id.llItemLayout)).performClick();
    }

    private static PubCant cant(String code, String name) {
        // Lets a test set the city or district directly, without a location lookup.
        PubCant cant = new PubCant();
        cant.cantCode = code;
        cant.shortName = name;
        return cant;
    }

    @Test
    public void mapFromTheFirstFix() {
        ActivityController<MapActivityImpl> controller = open(true);
        MapActivityImpl a = controller.get();
        // The first load, based only on the fix, finds two enterprises.
        awaitLoad(a, count(2), "E001", "E005");
        assertEquals("杭州市", text(a, R.id.tvCurrentCity));
        assertEquals(LAT, map(a).getMyLocation().latitude, 1e-9);
        // a marker opens the panel; back closes it first
        for (Marker m : map(a).getMarkers()) {
            if ("E001".equals(((EnterpriseVo) m.getExtraInfo().getSerializable("enterpriseVo")).seqId)) {
                // onMarkerClick is called directly for E001's marker, in place of a tap on the
                // map.
                a.onMarkerClick(m);
            }
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.llSampleEnterpriseInfo).getVisibility());
        assertEquals("杭州湖滨鲜果超市", text(a, R.id.tvEnterpriseName));
        // The credit row holds five images.
        assertEquals(5, ((LinearLayout) a.findViewById(R.id.llCreditImageLayout)).getChildCount());
        // Back is consumed while the panel is open: it hides the panel and the activity stays.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, a.findViewById(R.id.llSampleEnterpriseInfo).getVisibility());
        assertFalse(a.isFinishing());
        // my-location recentres
        map(a).setMapStatus(new LatLng(0, 0));
        a.findViewById(R.id.ibMyLocation).performClick();
        assertEquals(LNG, map(a).getTarget().longitude, 1e-9);
        // distance: an empty custom distance only toasts; 5 km reloads
        AsyncWait.until(() -> { a.findViewById(R.id.llDistanceSelector).performClick(); return ((ListView) a.findViewById(R.id.rvSecond)).getAdapter() != null; });
        // Row 5 holds the custom distance editor; tapping set while its box is empty only shows a
        // toast.
        row(a, R.id.rvSecond, 5).findViewById(R.id.btnSetDistance).performClick();
        assertEquals("请输入要设置的距离", ShadowToast.getTextOfLatestToast());
        // Row 4 is the 5 km choice, and five enterprises lie within it.
        pick(a, R.id.rvSecond, 4);
        awaitLoad(a, count(5), "E001", "E002", "E003", "E005", "E006");
        // a typed distance in km
        a.findViewById(R.id.llDistanceSelector).performClick();
        View setter = row(a, R.id.rvSecond, 5);
        ((EditText) setter.findViewById(R.id.etSettingDistance)).setText("2");
        setter.findViewById(R.id.btnSetDistance).performClick();
        awaitLoad(a, count(3), "E001", "E002", "E005");
        // category, then a subcategory
        AsyncWait.until(() -> { a.findViewById(R.id.llEnterpriseTypeSelector).performClick(); return ((ListView) a.findViewById(R.id.rvFirst)).getAdapter() != null; });
        // the recycled view of the highlighted row, rebound to row 2 and tapped, is highlighted
        ListView types = a.findViewById(R.id.rvFirst);
        // Row 1's view is reused as the convert view for row 2, as a scrolling list would do, and
        // then tapped.
        View recycled = types.getAdapter().getView(1, null, types);
        types.getAdapter().getView(2, recycled, types).findViewById(R.id.llLayoutOutside).performClick();
        // A white background on that reused view object is the highlight.
        assertEquals(Color.WHITE, ((ColorDrawable) recycled.findViewById(R.id.llLayoutOutside).getBackground()).getColor());
        pick(a, R.id.rvFirst, 1);
        // Category row 1, then its subcategory row 2, narrow the result to E001, labelled 食品销售.
        pick(a, R.id.rvSecond, 2);
        awaitLoad(a, count(1), "E001");
        assertEquals("食品销售", text(a, R.id.tvCurrentEnterprise));
        // the result bar opens the result list
        a.findViewById(R.id.llResultCount).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(EnterpriseSearchResultActivity.class.getName(), list.getComponent().getClassName());
        // The result list gets the bar's text as its title.
        assertEquals(count(1), list.getStringExtra("intent_data_action_bar_title"));
        // city: Wenzhou moves the map there and searches 1 km around the fix in Wenzhou
        a.findViewById(R.id.llCitySelector).performClick();
        pick(a, R.id.rvFirst, 2);
        awaitLoad(a, count(0));
        assertEquals("温州市", text(a, R.id.tvCurrentCity));
        assertEquals(27.9943, map(a).getTarget().latitude, 1e-9);
        // leaving the screen stops the location updates
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // Updates are registered while the screen lives, and all of them are removed by the end of
        // destroy.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void locatedCityComesFirstAndTownsAreTheDistricts() {
        // Built directly, with no intent and no fix, and used as MapNetwork's context.
        MapActivityImpl a = Robolectric.buildActivity(MapActivityImpl.class).setup().get();
        // Collects each callback's list in arrival order. onError adds nothing, so a failure shows
        // up as the 15 second timeout.
        List<List<PubCant>> got = new ArrayList<>();
        new MapNetwork(a).getCityList(new MapNetwork.PubCantDataCallback() {
            @Override
            public void loadData(List<PubCant> cities) {
                got.add(cities);
            }

            @Override
            public void onError() {
            }
        }, "宁波市");
        AsyncWait.until(() -> !got.isEmpty());
        List<PubCant> cities = got.get(0);
        // The located city, passed in as 宁波市, heads the list and alone carries isLocationCity; 杭州市
        // follows, with three cities in all.
        assertEquals("宁波市", cities.get(0).shortName);
        assertTrue(cities.get(0).isLocationCity);
        assertEquals("杭州市", cities.get(1).shortName);
        assertFalse(cities.get(1).isLocationCity);
        assertEquals(3, cities.size());

        // Code 330106 answers with the two towns 北山 and 灵隐, in that order.
        new MapNetwork(a).getTownList("330106", new MapNetwork.PubCantDataCallback() {
            @Override
            public void loadData(List<PubCant> towns) {
                got.add(towns);
            }

            @Override
            public void onError() {
            }
        });
        // Waits for a second list, because got already holds the first.
        AsyncWait.until(() -> got.size() == 2);
        assertEquals(2, got.get(1).size());
        assertEquals("北山", got.get(1).get(0).shortName);
        assertEquals("灵隐", got.get(1).get(1).shortName);
    }

    @Test
    public void districtModeAndCreditFilters() {
        MapActivityImpl a = open(true).get();
        awaitLoad(a, count(2), "E001", "E005");
        // district 西湖区, all towns: E004 lies 6 km away, yet it is in the district
        AsyncWait.until(() -> { a.findViewById(R.id.llDistanceSelector).performClick(); return ((ListView) a.findViewById(R.id.rvFirst)).getAdapter() != null; });
        // First-column row 2 is 西湖区, and second-column row 0 takes all of its towns.
        pick(a, R.id.rvFirst, 2);
        pick(a, R.id.rvSecond, 0);
        awaitLoad(a, count(3), "E003", "E004", "E006");
        assertEquals("西湖区", text(a, R.id.tvCurrentDistance));
        // failed checks, then level A, within the district
        a.findViewById(R.id.llCreditSelector).performClick();
        // the view of 黑名单, recycled for the highlighted row, reports nothing when tapped
        String credit = text(a, R.id.tvCurrentCredit);
        ListView credits = a.findViewById(R.id.rvFirst);
        View blacklist = credits.getAdapter().getView(2, null, credits);
        credits.getAdapter().getView(1, blacklist, credits).findViewById(R.id.llLayoutOutside).performClick();
        assertEquals(credit, text(a, R.id.tvCurrentCredit));
        // Row 3, failed checks, leaves only E004 in the district.
        pick(a, R.id.rvFirst, 3);
        awaitLoad(a, count(1), "E004");
        a.findViewById(R.id.llCreditSelector).performClick();
        // Second-column row 0 is level A. It replaces the failed-checks choice, so the result
        // becomes E003.
        pick(a, R.id.rvSecond, 0);
        awaitLoad(a, count(1), "E003");
        assertEquals("A级", text(a, R.id.tvCurrentCredit));
        // blacklist, then back to 1 km around the fix
        a.findViewById(R.id.llCreditSelector).performClick();
        // Blacklist, row 2, finds no enterprise in the district.
        pick(a, R.id.rvFirst, 2);
        awaitLoad(a, count(0));
        a.findViewById(R.id.llDistanceSelector).performClick();
        pick(a, R.id.rvFirst, 0);
        pick(a, R.id.rvSecond, 0);
        // Now 1 km around the fix yields E005 alone, where the first load, with no credit choice,
        // gave E001 and E005.
        awaitLoad(a, count(1), "E005");
    }

    @Test
    public void resultBarRetriesTheFailedKindOfRequest() {
        // No fix is planted, so neither a city nor a location is known.
        MapActivityImpl a = open(false).get();
        // a text search before any city is known fails; the bar retries the text search
        a.findViewById(R.id.llSearchEnterpriseLayout).performClick();
        // Returns 药房 from the search screen as if it had been typed there.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), MapActivity.RESULT_OK,
                new Intent().putExtra(SearchEnterpriseActivity.INTENT_SEARCH_TARGET, "药房"));
        assertEquals("尚未获得你当前的城市位置，请稍后重试", text(a, R.id.tvResultCountDisplay));
        // Sets the city directly; tapping the bar then reruns the text search rather than a filter
        // load.
        a.setCurrentCity(cant("330100", "杭州市"));
        a.findViewById(R.id.llResultCount).performClick();
        awaitLoad(a, "中找到“药房”相关1个结果", "E002");
        // a filter load without a fix fails; the bar retries the filter load (now district 上城区)
        a.findViewById(R.id.llCreditSelector).performClick();
        pick(a, R.id.rvFirst, 0);
        // The first credit row starts a filter load, which fails without a location.
        assertEquals("无法读取您的当前位置请稍后重试", text(a, R.id.tvResultCountDisplay));
        // A district gives the filter load an area to search without a fix.
        a.setCurrentDistance(cant("330102", "上城区"));
        a.findViewById(R.id.llResultCount).performClick();
        awaitLoad(a, count(3), "E001", "E002", "E005");
        // Once a load has succeeded, the bar opens the result list instead of retrying.
        a.findViewById(R.id.llResultCount).performClick();
        assertEquals(EnterpriseSearchResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
