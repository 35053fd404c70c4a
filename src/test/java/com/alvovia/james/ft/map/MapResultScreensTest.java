/*
 * Drives the map module's result list, complaint and specimen-history screens under Robolectric.
 * The first test runs a real text search through MapNetwork against the stub server and waits for
 * its callback. Only then does it open EnterpriseSearchResultActivity, so the list has a stored
 * reply to show. It then checks both row actions: one starts the complaint screen and the other
 * returns the picked enterprise. The other tests open their screen directly and check its text,
 * its dial and back buttons, or its view bindings.
 */
package com.alvovia.james.ft.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovia.james.ft.AsyncWait;
import com.alvovia.james.ft.map.resource.MapNetwork;
import com.alvovia.james.ft.map.vo.EnterpriseVo;
import com.alvovia.james.ft.map.vo.PubCant;
import com.galmerio.milk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MapResultScreensTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test, so every MapNetwork or screen request made
        // below has a server to answer it.
        stubserver.StubServer.ensureStarted();
    }

    /** The result list as the map's result bar opens it, after MapNetwork stored a text search's reply. */
    @Test
    public void resultListShowsTheStoredSearchAndARowGoesBackToTheMapOrToAComplaint() {
        Application app = RuntimeEnvironment.getApplication();
        PubCant city = new PubCant();
        city.cantCode = "330100";
        // The callback may run off the test thread, so the list is handed over through an
        // AtomicReference; it stays null until loadData fires.
        final AtomicReference<List<EnterpriseVo>> found = new AtomicReference<>();
        new MapNetwork(app).searchEnterpriseList(city, "杭州", new MapNetwork.EnterpriseListDataCallback() {
            // Errors record nothing, so only a delivered list can satisfy the wait below.
            @Override public void onError(String msg) {
            }

            @Override public void loadData(List<EnterpriseVo> enterpriseVoList, String response) {
                found.set(enterpriseVoList);
            }
        });
        AsyncWait.until(() -> found.get() != null);

        Intent intent = new Intent(app, EnterpriseSearchResultActivity.class);
        // The title is passed in whole, and the assertion below expects it back unchanged in the
        // action bar; the screen does not build it from the row count.
        intent.putExtra("intent_data_action_bar_title", "中找到“杭州”相关6个结果");
        Activity a = Robolectric.buildActivity(EnterpriseSearchResultActivity.class, intent).setup().get();
        assertEquals("中找到“杭州”相关6个结果", ((TextView) a.findViewById(R.id.tvActionBarTitle)).getText().toString());
        ListView list = a.findViewById(R.id.lvSearchResult);
        // Six rows shows the screen is listing the reply MapNetwork stored; row 1 is then compared
        // with element 1 of that same reply.
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        EnterpriseVo second = found.get().get(1);
        assertEquals(second.orgName, ((TextView) row.findViewById(R.id.txtEnterpriseName)).getText().toString());

        // getNextStartedActivity removes the intent it returns, so the complaint intent is
        // consumed here before the row's outer click is checked.
        row.findViewById(R.id.btnComplain).performClick();
        Intent complaint = shadowOf(a).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), complaint.getComponent().getClassName());

        // The outer row click picks the enterprise: it sets RESULT_OK, puts the EnterpriseVo in as
        // a serializable extra and finishes, as the next asserts check.
        row.findViewById(R.id.layoutItemOutside).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // read back as MapActivity.onActivityResult reads it
        EnterpriseVo picked = (EnterpriseVo) shadowOf(a).getResultIntent().getExtras().getSerializable("intent_data_result_data");
        // The object comes back through serialization, so fields are compared rather than
        // identity; latitude is boxed so assertEquals compares the two doubles exactly.
        assertEquals(second.seqId, picked.seqId);
        assertEquals(Double.valueOf(second.latitude), Double.valueOf(picked.latitude));
        assertTrue(a.isFinishing());
    }

    /** The complaint screen as Home, the map's panel and the result rows start it. */
    @Test
    public void complaintScreenShowsTheTextDialsTheLineAndGoesBack() {
        // Started with a bare intent and no extras, the same way each caller starts it.
        Activity a = Robolectric.buildActivity(ComplainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class)).setup().get();
        String text = a.getString(R.string.complain_string);
        ViewGroup main = a.findViewById(R.id.layout_main);
        assertEquals(text, ((TextView) main.getChildAt(0)).getText().toString());
        a.findViewById(R.id.ibCall).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in; the expected data is the
        // tel: scheme followed by the class's own constant.
        assertEquals("tel:" + ComplainActivity.COMPLAIN_PHONE, dial.getDataString());
        a.findViewById(R.id.ibBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void specimenHistoryScreenOpensWithEachViewUnderItsOwnId() {
        // Each public view field must hold the view carrying its own id, so a field bound to the
        // wrong view fails here.
        EnterpriseSpecimenHistoryActivity a = Robolectric.buildActivity(EnterpriseSpecimenHistoryActivity.class).setup().get();
        assertEquals(R.id.llCheckItemList, a.llCheckItemList.getId());
        assertEquals(R.id.tvRandomCheckResultDes, a.tvRandomCheckResultDes.getId());
        assertEquals(R.id.llRandomCheckHistoryList, a.llRandomCheckHistoryList.getId());
    }
}
