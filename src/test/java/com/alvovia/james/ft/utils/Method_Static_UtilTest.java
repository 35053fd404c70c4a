/*
 * Checks the static helpers of Method_Static_Util: number trimming, mobile, e-mail and password
 * checks, hashes and IDs, link making, state and type names, relative times, and the version,
 * update, browser, rate and share helpers that start activities. Some results depend on the
 * current clock or on the application object that Robolectric creates, so the tests build an
 * Activity and use FoodTraceApplication.workApp.
 */
package com.alvovia.james.ft.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.alvovia.james.ft.FoodTraceApplication;
import com.pgyersdk.update.AppBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Method_Static_UtilTest {

    @Test
    public void checksIdsAndLinks() {
        assertEquals("12.5", Method_Static_Util.subZeroAndDot("12.500"));
        assertTrue(Method_Static_Util.isLetterDigit("abcd1234"));
        // A valid number comes back as a long; the edge test shows that -1 means it was rejected.
        assertEquals(13800138000L, Method_Static_Util.checkMobile("13800138000"));
        assertTrue(Method_Static_Util.emailFormat("li.ming@food-trace.cn"));

        // An empty input gives the fixed string "test", while "abc" gives its well-known lowercase
        // hex MD5 digest.
        assertEquals("test", Method_Static_Util.generate(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Method_Static_Util.generate("abc"));
        assertTrue(Method_Static_Util.getGuId().matches("[0-9a-f]{32}"));
        String code = Method_Static_Util.getCode();
        assertTrue(code.matches("[0-9a-f]{32}"));
        // Two calls must give different codes, so the code is not fixed.
        assertNotEquals(code, Method_Static_Util.getCode());

        String text = "see http://a.cn/x?id=1. ok";
        // The period that follows the URL is left out of the link, and the text around it stays
        // unchanged.
        assertEquals("see <a href='http://a.cn/x?id=1'>http://a.cn/x?id=1</a>. ok", Method_Static_Util.autoMakeLink(text));
        SpannableStringBuilder spans = Method_Static_Util.autoMakeLink1(text);
        assertEquals(text, spans.toString());
        URLSpan[] links = spans.getSpans(0, spans.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://a.cn/x?id=1", links[0].getURL());
        // The span begins at index 4, right after "see ", so only the URL itself is linked.
        assertEquals(4, spans.getSpanStart(links[0]));
    }

    @Test
    public void namesOfStatesTraceItemsAndBizTypes() {
        // The result is a class name; only its suffix is checked, and an unknown state gives null.
        assertTrue(Method_Static_Util.getStateTypeString("草稿").endsWith(".NewDraftEntityState"));
        assertTrue(Method_Static_Util.getStateTypeString("已拒绝").endsWith(".NewFailEntityState"));
        assertNull(Method_Static_Util.getStateTypeString("x"));
        assertEquals("箱码和追溯码", Method_Static_Util.getTraceitem("BOXANDTRACECODE"));
        assertNull(Method_Static_Util.getTraceitem("x"));
        // Biz type 5 maps to "customer", and 6 has no name.
        assertEquals("customer", Method_Static_Util.getbizType(5));
        assertNull(Method_Static_Util.getbizType(6));
    }

    @Test
    public void versionUpdateCheckAndOutsideScreens() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // workApp is the application instance that Robolectric created for this test.
        FoodTraceApplication app = FoodTraceApplication.workApp;
        // The version name and code come from the package info that Robolectric reports for the
        // app under test.
        assertEquals("1.0", Method_Static_Util.getVersionName(activity));
        assertEquals(1, Method_Static_Util.getVersionCode());

        // The order matters: the silent check clears appBean and shows nothing, and after that the
        // check with a toast finds no update and says the app is current.
        FoodTraceApplication.appBean = new AppBean("note", "http://127.0.0.1/app.apk");
        Method_Static_Util.doUpdate(activity, false);
        assertNull(FoodTraceApplication.appBean);
        assertNull(ShadowToast.getLatestToast());
        Method_Static_Util.doUpdate(activity, true);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        Method_Static_Util.doOpenUrl(activity, "http://127.0.0.1/page");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/page", open.getDataString());

        // Both intents are started from the application, not the activity, so they are read from
        // the application's shadow.
        Method_Static_Util.doLoveIt(app);
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.alvovia.james.ft", rate.getDataString());
        Method_Static_Util.doShare(app);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("下载广东食品溯源APP"));
    }

    /**
     * This formats the moment that lies millis before now and feeds it back; a negative millis
     * gives a time in the future.
     */
    static String ago(long millis) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
        return Method_Static_Util.timeToTime(time);
    }

    @Test
    public void timeToTimeTruncatesToItsUnit() {
        long min = 60 * 1000L, hour = 60 * min, day = 24 * hour;
        // Anything under a minute, or in the future, is shown as one minute.
        assertEquals("1分钟前", ago(30 * 1000L));
        assertEquals("1分钟前", ago(-day));
        // Units truncate rather than round: 5 min 10 s shows 5, and 59 min 50 s shows 59.
        assertEquals("5分钟前", ago(5 * min + 10 * 1000L));
        assertEquals("59分钟前", ago(hour - 10 * 1000L));
        // 90 minutes is one whole hour, 47 hours is one whole day, and days keep counting past a
        // year, up to 400.
        assertEquals("1小时前", ago(90 * min));
        assertEquals("23小时前", ago(day - min));
        assertEquals("1天前", ago(47 * hour));
        assertEquals("400天前", ago(400 * day + hour));
        // Text that cannot be parsed as a time comes back unchanged, and so does an empty string.
        assertEquals("", Method_Static_Util.timeToTime(""));
        assertEquals("yesterday", Method_Static_Util.timeToTime("yesterday"));
    }

    @Test
    public void inputCheckEdges() {
        // The number must be 11 digits long and begin with 1; null, 10 or 12 digits, a leading 2
        // and a letter all give -1, while 10000000000 passes.
        assertEquals(-1, Method_Static_Util.checkMobile(null));
        assertEquals(-1, Method_Static_Util.checkMobile("1380013800"));
        assertEquals(-1, Method_Static_Util.checkMobile("138001380001"));
        assertEquals(-1, Method_Static_Util.checkMobile("23800138000"));
        assertEquals(-1, Method_Static_Util.checkMobile("1380013800a"));
        assertEquals(10000000000L, Method_Static_Util.checkMobile("10000000000"));

        assertTrue(Method_Static_Util.emailFormat("ab@c.cn"));
        assertTrue(Method_Static_Util.emailFormat("A-b.c@mail.d-e.com"));
        // Rejected: a one-letter top-level domain, two dots in a row, a dot before '@', an empty
        // local part, a domain without a dot, a blank, and a domain that starts with a hyphen.
        for (String bad : new String[]{"a@b.c", "a..b@c.com", "a.@c.com", "@b.com", "a@b", "a b@c.com", "a@-b.com"}) {
            assertFalse(bad, Method_Static_Util.emailFormat(bad));
        }

        assertTrue(Method_Static_Util.isLetterDigit("ABCDEFGH"));
        // Exactly eight letters or digits are required, so 7 and 9 characters, an underscore and a
        // blank all fail.
        for (String bad : new String[]{"", "1234567", "123456789", "abcd_123", "abcd 123"}) {
            assertFalse(bad, Method_Static_Util.isLetterDigit(bad));
        }
    }

    @Test
    public void subZeroAndDotTrimsOnlyDecimals() {
        // Only zeros after a decimal point are dropped, along with a dot left bare: "100" keeps
        // its zeros, "0.0" becomes "0", and ".50" stays unchanged.
        String[][] cases = {{"12.500", "12.5"}, {"3.00", "3"}, {"10.0", "10"}, {"0.0", "0"}, {"100.050", "100.05"},
                {"100", "100"}, {".50", ".50"}, {"2.5", "2.5"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], Method_Static_Util.subZeroAndDot(c[0]));
        }
    }

    @Test
    public void enterpriseTypeAndName() {
        // Matching ignores case: the upper-case and lower-case spellings map the same way, to 1
        // for production or overseas, 2 for circulation or import, 3 for catering, and -1
        // otherwise.
        String[][] cases = {{"insideProvinceProduceEnterprise", "1", "省内生产企业"},
                {"OUTSIDEPROVINCEPRODUCEENTERPRISE", "1", "省外生产企业"}, {"overseasEnterprise", "1", "境外企业"},
                {"insideProvinceCirculationEnterprise", "2", "省内流通企业"},
                {"outsideProvinceCirculationEnterprise", "2", "省外流通企业"}, {"importerenterprise", "2", "进口商企业"},
                {"cateringEnterprise", "3", "餐饮企业"}, {"farm", "-1", "未知类型farm"}};
        for (String[] c : cases) {
            assertEquals(c[0], Integer.parseInt(c[1]), Method_Static_Util.getEnterpriseType(c[0]));
            assertEquals(c[0], c[2], Method_Static_Util.getEnterpriseTypeName(c[0]));
        }
        // For an unknown type the name is a fixed prefix followed by the input, so null gives the
        // prefix followed by "null".
        assertEquals("未知类型null", Method_Static_Util.getEnterpriseTypeName(null));
    }
}
