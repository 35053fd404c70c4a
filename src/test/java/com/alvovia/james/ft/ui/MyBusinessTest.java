/*
 * Opens MyBusiness with an enterprise id extra through TraceScreens.launch. The page loads that
 * enterprise from the stub server, and the test checks its six text fields, its permit rows and
 * the back button.
 */
package com.alvovia.james.ft.ui;

import static com.alvovia.james.ft.ui.TraceScreens.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovia.james.ft.AsyncWait;
import com.galmerio.milk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The enterprise page for the "Id" that the trace detail hands it. */
@RunWith(RobolectricTestRunner.class)
public class MyBusinessTest {

	@BeforeClass
	public static void server() {
		stubserver.StubServer.ensureStarted();
	}

	@Test
	public void showsEnterpriseAndItsPermits() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBusiness.class);
		// The page reads its enterprise id from the "Id" extra; E003 is the stub server's record
		// whose values are expected below.
		intent.putExtra("Id", "E003");
		MyBusiness page = launch(MyBusiness.class, intent);
		ViewGroup permits = page.findViewById(R.id.ll_self_check);
		// The details arrive asynchronously; the first permit row appearing is taken as the sign
		// the whole reply has been shown.
		AsyncWait.until(() -> permits.getChildCount() > 0);
		int[] ids = { R.id.tvp1, R.id.tvp2, R.id.tvp3, R.id.tvp4, R.id.tvp5, R.id.tvp6 };
		String[] expected = { "杭州西子食品有限公司", "食品生产", "杭州市西湖区北山路88号", "陈明", "0571-87010003", "正常经营" };
		// ids[i] pairs with expected[i], so the two arrays must keep the same order.
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], ((TextView) page.findViewById(ids[i])).getText().toString());
		}
		assertEquals(2, permits.getChildCount());
		// Two permit rows; the second row's number is read from tv1 and its status text from tv3.
		assertEquals("JY13301060000302", ((TextView) permits.getChildAt(1).findViewById(R.id.tv1)).getText().toString());
		assertEquals("即将到期", ((TextView) permits.getChildAt(1).findViewById(R.id.tv3)).getText().toString());

		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
	}
}
