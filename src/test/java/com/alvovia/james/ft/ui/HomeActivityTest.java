/*
 * Clicks each of the home screen's five buttons in turn and checks which activity each one starts.
 */
package com.alvovia.james.ft.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alvovia.james.ft.map.ComplainActivity;
import com.alvovia.james.ft.map.MapActivityImpl;
import com.galmerio.milk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void eachButtonStartsItsScreen() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] buttons = {R.id.scan_code2, R.id.input_code, R.id.submit_purchase_info, R.id.nearby_seller, R.id.complaints};
        Class<?>[] screens = {QrCodeActivity.class, SearchActivity.class, SubmitPurchaseInfoActivity.class,
                MapActivityImpl.class, ComplainActivity.class};
        // buttons[i] pairs with screens[i], so both arrays must keep the same length and order.
        // getNextStartedActivity removes the intent it returns, so each pass sees only its own
        // click's intent.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
