/*
 * Opens the trace detail screen the way a search result row does and checks what it shows for the
 * trace codes the stub server knows. It covers the product heading, the image pager and its dots,
 * the enterprise link, the material and circulation lists, the three check sections, a search with
 * no result, and downloading a PDF report. Screens are reached through the TraceScreens helpers,
 * and openDetail waits for the loading dialog to close. RealSleepClock is installed because the
 * pager's own thread sleeps between steps.
 */
package com.alvovia.james.ft.ui;

import static com.alvovia.james.ft.ui.TraceScreens.idle;
import static com.alvovia.james.ft.ui.TraceScreens.launch;
import static com.alvovia.james.ft.ui.TraceScreens.openDetail;
import static com.alvovia.james.ft.ui.TraceScreens.search;
import static com.alvovia.james.ft.ui.TraceScreens.tapFirstResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovia.james.ft.AsyncWait;
import com.alvovia.james.ft.view.EditTextDatePickerDialog;
import com.galmerio.milk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The trace detail that a result row opens, and its PDF report links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TraceScreens.RealSleepClock.class)
public class TraceDetailActivityTest {

	/**
	 * Both the search and the detail load their data from the stub server.
	 */
	@BeforeClass
	public static void server() {
		stubserver.StubServer.ensureStarted();
	}

	/**
	 * The cast to TextView works under any root, so rows of a list can be read the same way as the
	 * window.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static ViewGroup group(TraceDetailActivity d, int id) {
		return d.findViewById(id);
	}

	/**
	 * Taking the next started intent also removes it, so each call returns the following one, and
	 * null once none are left, which the PDF test relies on.
	 */
	private static Intent next(TraceDetailActivity d) {
		return shadowOf(d).getNextStartedActivity();
	}

	@Test
	public void productEnterpriseMaterialsCirculationAndChecks() {
		// The controller is kept so that the activity can be taken through pause, stop and destroy
		// at the end.
		ActivityController<TraceDetailActivity> controller = openDetail("T33010600001");
		TraceDetailActivity d = controller.get();
		View root = d.getWindow().getDecorView();
		assertEquals("西子桂花糕", text(root, R.id.tv1));
		assertEquals("按追溯码", text(root, R.id.tv13));
		assertEquals(View.VISIBLE, d.findViewById(R.id.expand_view).getVisibility());

		// Date and front images first, then the product's two: four dots, the pager moved to page 1.
		assertEquals(4, group(d, R.id.ll_point_group).getChildCount());
		assertTrue(group(d, R.id.ll_point_group).getChildAt(1).isEnabled());
		assertEquals("正面", text(root, R.id.tv_image_description));
		// The pager child whose view id is 1 is clicked, and the picture screen should get all
		// four images with position 1.
		d.findViewById(R.id.viewpager).findViewById(1).performClick();
		Intent pictures = next(d);
		assertEquals(PicShowActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(4, ((List<?>) pictures.getSerializableExtra("ImageList")).size());
		assertEquals(1, pictures.getIntExtra("position", -1));

		assertEquals("杭州西子食品有限公司", text(root, R.id.tvp1));
		d.findViewById(R.id.tvp1).performClick();
		// The enterprise name opens a screen that carries the enterprise's Id in the "Id" extra.
		assertEquals("E003", next(d).getStringExtra("Id"));

		ViewGroup materials = group(d, R.id.material_list_expand_view);
		assertEquals(2, materials.getChildCount());
		assertEquals("糯米粉", text(materials.getChildAt(0), R.id.tv1));
		// Only the first material row offers a report link; the second hides it, which is why the
		// PDF test uses row 0.
		assertEquals(View.GONE, materials.getChildAt(1).findViewById(R.id.view).getVisibility());

		ViewGroup circulation = group(d, R.id.circulation_list_expand_view);
		assertEquals(2, circulation.getChildCount());
		// Tapping tv1 of circulation row 1 opens MyBusiness for that row's enterprise.
		circulation.getChildAt(1).findViewById(R.id.tv1).performClick();
		Intent buyer = next(d);
		assertEquals(MyBusiness.class.getName(), buyer.getComponent().getClassName());
		assertEquals("E011", buyer.getStringExtra("Id"));

		assertEquals(1, group(d, R.id.ll_self_check).getChildCount());
		assertEquals(1, group(d, R.id.ll_ship_check).getChildCount());
		assertEquals(3, group(d, R.id.sampling_check_layout).getChildCount());
		// The summary counts all sampling checks and the failed ones, here three and one; the text
		// has to match exactly, including the blank before the comma.
		assertEquals("(共抽检3次 ,1次不合格)", text(root, R.id.tv_cjbg));
		// Destroying the activity ends this test's screen before the next test starts.
		controller.pause().stop().destroy();
	}

	/** A product sent as a key/value list, with sampling checks only, all passed. */
	@Test
	public void keyValueListAndSamplingCount() {
		TraceDetailActivity d = openDetail("T33021200001").get();
		ViewGroup info = group(d, R.id.expand_view);
		// Rows and dividers alternate, so n rows give 2n - 1 children: 5 rows give 9, and the last
		// row sits at index 8.
		assertEquals(9, info.getChildCount()); // 5 rows, 4 dividers
		assertEquals("产品名称", text(info.getChildAt(0), R.id.title));
		assertEquals("甬江纯牛奶", text(info.getChildAt(0), R.id.value));
		assertEquals("储存条件", text(info.getChildAt(8), R.id.title));
		// A product sent as a key/value list shows no head_news block.
		assertEquals(View.GONE, d.findViewById(R.id.head_news).getVisibility());

		// With only sampling checks in the data, the check layout and all three section headings
		// still show.
		assertEquals(View.VISIBLE, d.findViewById(R.id.check_layout).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_self_check).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_censorship_check).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.dfd).getVisibility());
		assertEquals(2, group(d, R.id.sampling_check_layout).getChildCount());
		assertEquals("(共抽检2次 ,0次不合格)", text(d.getWindow().getDecorView(), R.id.tv_cjbg));
	}

	/** A bar code with a production date that none of its batches has: the server's message, and the screen closes. */
	@Test
	public void noResultShowsServerMessageAndCloses() {
		// A bar code search asks for a production date through a picker before it lists any
		// batches.
		SearchActivity search = search("6901234567892");
		AsyncWait.until(() -> ShadowDialog.getLatestDialog() instanceof EditTextDatePickerDialog);
		EditTextDatePickerDialog picker = (EditTextDatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 1 is February, so this picks 29 February 2024, a date that no batch has.
		picker.getDatePicker().updateDate(2024, 1, 29);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The detail is launched from the row's intent, and it should close itself once the empty
		// result arrives.
		TraceDetailActivity d = launch(TraceDetailActivity.class, tapFirstResult(search));
		AsyncWait.until(d::isFinishing);
		assertEquals("未查询到该商品的追溯信息", ShadowToast.getTextOfLatestToast());
	}

	/** A report link downloads the PDF and opens it. */
	@Test
	public void pdfLinkDownloadsAndOpensTheFile() throws Exception {
		TraceDetailActivity d = openDetail("T33021200001").get();
		// Row 0 is the material that has a report link.
		group(d, R.id.material_list_expand_view).getChildAt(0).findViewById(R.id.view).performClick();
		// The download runs off the main thread, so the test waits until the viewer intent has
		// been started.
		AsyncWait.until(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent view = next(d);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		Uri uri = view.getData();
		File file = new File(uri.getPath());
		byte[] pdf = Files.readAllBytes(file.toPath());
		// A PDF file starts with the ASCII bytes "%PDF", which shows that the whole download
		// reached the file.
		assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));

		// the file can't be written (a folder stands at its path): an error, and no viewer
		assertTrue(file.delete() && file.mkdir());
		group(d, R.id.material_list_expand_view).getChildAt(0).findViewById(R.id.view).performClick();
		// The test waits for either outcome, so it cannot hang whichever way the second download
		// ends.
		AsyncWait.until(() -> ShadowToast.getLatestToast() != null || shadowOf(d).peekNextStartedActivity() != null);
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		// Null means no viewer was started after the error.
		assertNull(next(d));
	}
}
