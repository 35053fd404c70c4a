/*
 * Checks that DataHelper is one shared instance that hands out the shared temp cache, a reader for
 * the default shared preferences, an open database and bitmap tools, and that BitmapHelp makes a
 * new bitmap tool on every call.
 */
package com.tallavia.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.tallavia.utils.DbUtils;
import com.tallavia.utils.TempCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

    @Test
    public void handsOutCachePreferencesDatabaseAndBitmapTools() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataHelper helper = DataHelper.getInstance();
        // Repeated calls must return the same helper instance.
        assertSame(helper, DataHelper.getInstance());
        assertSame(TempCacheUtils.getInstance(), helper.getTempCache());

        // commit() writes the value before it returns, so the helper's reader sees it on the next
        // line.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("Longitude", "120.15").commit();
        assertEquals("120.15", helper.getSharedPreference(activity).getString("Longitude"));

        DbUtils db = helper.getDB(new DbUtils.DaoConfig(activity));
        assertTrue(db.getDatabase().isOpen());
        // The database is closed so that it does not stay open after the test.
        db.getDatabase().close();

        BitmapHelp bitmaps = BitmapHelp.getInstance();
        assertNotNull(bitmaps.getBitmapUtils_New(activity, activity.getCacheDir().getPath()));
        // Two calls with the same activity must give different objects.
        assertNotSame(bitmaps.getBitmapUtils_New(activity), bitmaps.getBitmapUtils_New(activity));
    }
}
