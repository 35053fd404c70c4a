package com.tallavia.help.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpUtilsTest {

    @Test
    public void alertUtilsShowToastsAndDialogs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertUtils.showToast(activity, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        AtomicInteger sure = new AtomicInteger();
        AlertUtils.showDialog(activity, "title", "msg", "ok", (d, w) -> sure.incrementAndGet(), true, "cancel", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("msg", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sure.get());

        activity.finish();
        ShadowAlertDialog.reset();
        AlertUtils.showDialog(activity, "t", "late", "ok", null, false, null, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void screenDisplayUtilsMeasuresAndConverts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenDisplayUtils.screenDisplay = null;
        ScreenDisplayUtils s = ScreenDisplayUtils.getInstance();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, s.getScreen_width(activity));
        assertEquals(dm.heightPixels, s.getScreen_height(activity));
        assertEquals(1.5f, s.getScreen_density(activity), 0);
        assertEquals(5, s.dp2Px(activity, 3));
        assertEquals(7, s.px2Dp(activity, 10));
    }

    @Test
    public void textSplitUtilsBreaksTextIntoLinesThatFit() {
        TextView view = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        String content = "abcdefghijklmnopqrstuvwxyz";
        float width = view.getPaint().measureText(content) / 3.5f;
        view.setText("  " + content + " ");
        new TextSplitUtils().initTextView(view, (int) width);
        String[] lines = view.getText().toString().split("\n");
        assertTrue(lines.length > 1);
        assertEquals(content, String.join("", lines));
        for (String line : lines) {
            assertTrue(line, view.getPaint().measureText(line) <= (int) width);
        }
        String[] split = new TextSplitUtils().autoSplit1(content, view.getPaint(), width);
        assertEquals(content, String.join("", split));
        for (String line : split) {
            assertTrue(line, view.getPaint().measureText(line) <= width);
        }
    }
}
