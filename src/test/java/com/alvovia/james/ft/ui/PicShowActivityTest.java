/*
 * Opens PicShowActivity with three images and a start position through TraceScreens.launch. It
 * checks the pager position and the "n/total" label as pages change. A long press opens a menu
 * whose first item saves the current picture. The test confirms the save by reading the file path
 * out of the toast and checking that the file on disk is not empty.
 */
package com.alvovia.james.ft.ui;

import static com.alvovia.james.ft.ui.TraceScreens.idle;
import static com.alvovia.james.ft.ui.TraceScreens.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alvovia.james.ft.model.ImageList;
import com.alvovia.james.ft.utils.Constants;
import com.galmerio.milk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The picture viewer for the image list and position that the trace detail hands it. */
@RunWith(RobolectricTestRunner.class)
public class PicShowActivityTest {

	@BeforeClass
	public static void server() {
		stubserver.StubServer.ensureStarted();
	}

	@Test
	public void showsPositionAndLongPressSavesPicture() {
		ArrayList<ImageList> images = new ArrayList<ImageList>();
		images.add(new ImageList("-1", "images/p001_date.png", "生产日期"));
		images.add(new ImageList("-2", "images/p001_front.png", "正面"));
		images.add(new ImageList("1", "images/p001_side.png", "侧面"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicShowActivity.class);
		// The list goes in as a serializable extra and the start index as an int, under the names
		// the viewer reads.
		intent.putExtra("ImageList", images);
		// The position is zero-based: 1 selects the second image, shown as "2/3".
		intent.putExtra("position", 1);
		PicShowActivity pics = launch(PicShowActivity.class, intent);
		ViewPager pager = pics.findViewById(R.id.viewpager_picture);
		TextView position = pics.findViewById(R.id.tv_postion);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", position.getText().toString());
		pager.setCurrentItem(2);
		// Page changes notify their listeners through the main looper, so the label is read only
		// after idling it.
		idle();
		assertEquals("3/3", position.getText().toString());

		pager.performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The first menu item saves the picture currently shown.
		shadowOf(menu).clickOnItem(0);
		// The save and its toast complete only after the main looper runs.
		idle();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("图片已保存到" + Constants.SAVE_IMG_PATH));
		// The rest of the toast after its fixed prefix is the saved file's path; a non-zero length
		// shows the picture was actually written.
		assertTrue(new File(toast.substring("图片已保存到".length())).length() > 0);
	}
}
