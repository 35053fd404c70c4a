/*
 * Exercises the enterprise search screen, its tip history and SearchTipAdapter under Robolectric
 * against the stub server. The first test goes from MapActivityImpl's search bar to typed
 * suggestions, and then back to the map with the pick. The pick must end as a single marker on the
 * Baidu map. Other tests seed SearchTipDao directly, then drive the list with synthetic touches
 * and clicks. The adapter test checks both of its modes without any activity. The history() helper
 * reads the database, not the list, so assertions see what was actually stored.
 */
package com.alvovia.james.ft.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alvovia.james.ft.AsyncWait;
import com.alvovia.james.ft.map.adapter.SearchTipAdapter;
import com.alvovia.james.ft.map.resource.db.SearchTipDao;
import com.alvovia.james.ft.map.vo.EnterpriseVo;
import com.alvovia.james.ft.map.vo.SearchTip;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.galmerio.milk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchEnterpriseActivityTest {

    @BeforeClass
    public static void server() {
        // Started once for the class so tip searches and the map's enterprise search have a server
        // to answer them.
        stubserver.StubServer.ensureStarted();
    }

    /** The screen as MapActivity's search bar opens it, with the current city's code. */
    private static SearchEnterpriseActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchEnterpriseActivity.class);
        intent.putExtra(SearchEnterpriseActivity.INTENT_CANT_CODE, "330100");
        // setup() runs create, start and resume, so the list already holds any saved history when
        // a test gets the activity.
        return Robolectric.buildActivity(SearchEnterpriseActivity.class, intent).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.lv);
    }

    private static ListAdapter adapter(Activity a) {
        // The list hands back a wrapping adapter, so the tip adapter is reached through
        // getWrappedAdapter; counts below include its footer row but not anything the wrapper
        // adds.
        return ((WrapperListAdapter) list(a).getAdapter()).getWrappedAdapter();
    }

    /**
     * Returns the saved names in the DAO's own order, newest first as the ordering test shows.
     */
    private static List<String> history() {
        List<String> names = new ArrayList<>();
        for (SearchTip tip : new SearchTipDao().getSearchHistoryTipList()) {
            names.add(tip.orgName);
        }
        return names;
    }

    /**
     * Builds one MotionEvent with down time and event time both set to now, dispatches it and
     * recycles it; three calls in a row make one gesture.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** From the map's search bar (with a fix in Hangzhou) and back to the map, which searches by the pick. */
    @Test
    public void typedTextListsHighlightedSuggestionsAndAPickIsSearchedOnTheMap() {
        // A last-known GPS fix in Hangzhou lets the map resolve its current city without a live
        // location provider.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MapActivityImpl map = Robolectric.buildActivity(MapActivityImpl.class).setup().get();
        // The city label is filled asynchronously; the search bar is only clicked once the map
        // knows its city.
        AsyncWait.until(() -> "杭州市".equals(((TextView) map.findViewById(R.id.tvCurrentCity)).getText().toString()));
        map.findViewById(R.id.llSearchEnterpriseLayout).performClick();
        Intent start = shadowOf(map).getNextStartedActivity();
        // The search screen is built from the intent the map actually started, so it carries the
        // extras the map put in.
        SearchEnterpriseActivity a = Robolectric.buildActivity(SearchEnterpriseActivity.class, start).setup().get();

        assertEquals(0, adapter(a).getCount());
        ((EditText) a.findViewById(R.id.etSearchLocation)).setText("西子");
        // Tips arrive asynchronously after the text changes; the wait ends on the first non-empty
        // result.
        AsyncWait.until(() -> adapter(a).getCount() > 0);
        assertEquals(1, adapter(a).getCount()); // one tip, last page: no next-page row
        View row = adapter(a).getView(0, null, list(a));
        TextView name = row.findViewById(R.id.txtEnterpriseName);
        assertEquals("杭州西子食品有限公司", name.getText().toString());
        Spanned styled = (Spanned) name.getText();
        // The typed text is highlighted inside the name: in the name, the two typed characters sit
        // at indices 2 and 3, so the span runs from 2 up to the exclusive end 4.
        ForegroundColorSpan span = styled.getSpans(0, styled.length(), ForegroundColorSpan.class)[0];
        assertEquals(2, styled.getSpanStart(span));
        assertEquals(4, styled.getSpanEnd(span));

        // Picking a tip finishes the screen and saves the picked name to history, as the next two
        // asserts check.
        row.findViewById(R.id.rvOutside).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList("杭州西子食品有限公司"), history());
        // The search screen's result is delivered to the map by hand, since Robolectric does not
        // route results between separately built activities.
        shadowOf(map).receiveResult(start, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // The map searches by the picked name and ends with exactly one marker, whose extra info
        // carries the matching EnterpriseVo.
        AsyncWait.until(() -> baiduMap.getMarkers().size() == 1 && "E003".equals(
                ((EnterpriseVo) baiduMap.getMarkers().get(0).getExtraInfo().getSerializable("enterpriseVo")).seqId));
    }

    @Test
    public void historyIsSavedOnceNewestFirstAndDeletesOneByASwipeThenAll() throws InterruptedException {
        SearchTipDao dao = new SearchTipDao();
        assertTrue(dao.saveSearchHistroyTip("甲"));
        Thread.sleep(5); // the history is ordered by save time
        assertTrue(dao.saveSearchHistroyTip(new SearchTip("乙", "某路1号")));
        // Saving a name that is already stored returns false and adds nothing, whether it was
        // saved as plain text or as a SearchTip.
        assertFalse(dao.saveSearchHistroyTip("甲"));
        assertEquals(Arrays.asList("乙", "甲"), history());

        SearchEnterpriseActivity a = open();
        ListView lv = list(a);
        // Two history rows plus the clear-history footer.
        assertEquals(3, adapter(a).getCount());
        View first = lv.getChildAt(0);
        // The vertical middle of the first row, which is the newest entry in the history.
        float y = first.getTop() + first.getHeight() / 2f;
        // A leftward swipe across the first row: down near the right edge, a 50-pixel move left,
        // then up near the left edge.
        touch(lv, MotionEvent.ACTION_DOWN, lv.getWidth() - 10, y);
        touch(lv, MotionEvent.ACTION_MOVE, lv.getWidth() - 60, y);
        touch(lv, MotionEvent.ACTION_UP, 10, y);
        // Lets the swipe's delayed work and animation finish before the follow-up tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A tap at the right edge of the swiped row triggers the delete; the assert below shows
        // only the older entry remains.
        touch(lv, MotionEvent.ACTION_DOWN, lv.getWidth() - 10, y);
        touch(lv, MotionEvent.ACTION_UP, lv.getWidth() - 10, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("甲"), history());
        // One history row plus the footer; the footer is now at index 1.
        assertEquals(2, adapter(a).getCount());

        View footer = adapter(a).getView(1, null, lv);
        assertEquals("清空搜索历史记录", ((TextView) footer.findViewById(R.id.txtFunctionName)).getText().toString());
        // Clearing empties both the list, footer included, and the stored history.
        footer.findViewById(R.id.layoutClearnOutside).performClick();
        assertEquals(0, adapter(a).getCount());
        assertTrue(history().isEmpty());
    }

    @Test
    public void searchButtonSavesTheTrimmedTextAndAnEmptyBoxOnlyToasts() {
        SearchEnterpriseActivity a = open();
        EditText box = a.findViewById(R.id.etSearchLocation);
        // Whitespace only counts as empty: the search shows a toast and the screen stays open.
        box.setText("  ");
        a.findViewById(R.id.txtSearch).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        box.setText(" 清波 ");
        a.findViewById(R.id.txtSearch).performClick();
        // The result extra and the saved history both hold the text with its surrounding spaces
        // trimmed.
        assertEquals("清波", shadowOf(a).getResultIntent().getStringExtra(SearchEnterpriseActivity.INTENT_SEARCH_TARGET));
        assertEquals(Arrays.asList("清波"), history());
    }

    @Test
    public void tipAdapterRowsAndFooterInBothModes() {
        ViewGroup parent = new ListView(RuntimeEnvironment.getApplication());
        // The first tip has no address, and the second has one containing the keyword used in
        // network mode.
        List<SearchTip> tips = new ArrayList<>(Arrays.asList(new SearchTip("湖滨超市", null), new SearchTip("清波药房", "湖滨路2号")));
        final List<String> calls = new ArrayList<>();
        SearchTipAdapter.AdapterListener listener = new SearchTipAdapter.AdapterListener() {
            @Override public void enterpriseItemClickListener(SearchTip tip, boolean isHistory) {
                calls.add("pick " + tip.orgName + " " + isHistory);
            }

            @Override public void clearnHistoryClickListener(boolean isHistory) {
                calls.add("footer " + isHistory);
            }
        };

        SearchTipAdapter history = new SearchTipAdapter(RuntimeEnvironment.getApplication(), tips, true);
        history.setAdapterListener(listener);
        // Two tips plus one footer in history mode.
        assertEquals(3, history.getCount());
        // Tip rows are view type 0 in history mode and 2 in network mode; the footer is type 1 in
        // both.
        assertEquals(Arrays.asList(0, 0, 1), Arrays.asList(history.getItemViewType(0), history.getItemViewType(1), history.getItemViewType(2)));
        View row = history.getView(0, null, parent);
        // History rows show the name as plain text with no highlight, and hide the address when it
        // is null.
        assertFalse(((TextView) row.findViewById(R.id.txtEnterpriseName)).getText() instanceof Spanned);
        assertEquals(View.GONE, row.findViewById(R.id.txtEnterpriseAddress).getVisibility());
        // History rows get no click listener on rvOutside, so a pick can only come from the list's
        // item click; that is why no "pick … true" call is expected.
        assertFalse(row.findViewById(R.id.rvOutside).hasOnClickListeners()); // history rows use the list's item click
        // The history footer reports clear with isHistory true, the first expected call.
        history.getView(2, null, parent).findViewById(R.id.layoutClearnOutside).performClick();

        SearchTipAdapter network = new SearchTipAdapter(RuntimeEnvironment.getApplication(), tips, "湖滨");
        network.setAdapterListener(listener);
        // In network mode the footer loads the next page and counts as a third row until the last
        // page is reached.
        assertEquals(3, network.getCount());
        assertEquals(Arrays.asList(2, 2, 1), Arrays.asList(network.getItemViewType(0), network.getItemViewType(1), network.getItemViewType(2)));
        View footer = network.getView(2, null, parent);
        assertEquals("加载下一页提示数据", ((TextView) footer.findViewById(R.id.txtFunctionName)).getText().toString());
        // The same footer view reports isHistory false in network mode, the second expected call.
        footer.findViewById(R.id.layoutClearnOutside).performClick();
        View second = network.getView(1, null, parent);
        // The address that contains the keyword is highlighted and shown.
        assertTrue(((TextView) second.findViewById(R.id.txtEnterpriseAddress)).getText() instanceof Spanned);
        assertEquals(View.VISIBLE, second.findViewById(R.id.txtEnterpriseAddress).getVisibility());
        second.findViewById(R.id.rvOutside).performClick();
        // Marking the last page drops the footer, so only the two tips remain.
        network.setIsLastPage(true);
        assertEquals(2, network.getCount());
        // A null list empties the adapter; with the last page still set, no footer row remains
        // either.
        network.updateAdapterData(null, "湖滨");
        assertEquals(0, network.getCount());

        assertEquals(Arrays.asList("footer true", "footer false", "pick 清波药房 false"), calls);
    }
}
