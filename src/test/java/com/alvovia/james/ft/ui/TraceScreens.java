/*
 * Helpers that reach screens the way the app does under Robolectric. fromHome clicks a home button
 * and launches the activity that the click asked for. search types a code and searches.
 * tapFirstResult waits for the result list and turns its first row into a launch intent.
 * openDetail chains these to open a trace detail, and idle runs what the main looper has queued.
 * RealSleepClock makes SystemClock.sleep really sleep on threads other than main.
 */
package com.alvovia.james.ft.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvovia.james.ft.AsyncWait;
import com.alvovia.james.ft.view.EditTextEx;
import com.galmerio.milk.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;

/** Shared steps of the trace screen tests. */
final class TraceScreens {

	private TraceScreens() {
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views exist and its
	 * first requests have gone out when it is returned.
	 */
	static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Clicks a button of the home screen and opens the screen that it starts. */
	static <T extends Activity> T fromHome(int buttonId, Class<T> cls) {
		// A fresh home screen is built on every call, so intents that an earlier test started
		// cannot be picked up here.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(buttonId).performClick();
		// The intent recorded from the click becomes the target's launch intent, so any extras the
		// home screen adds reach it.
		return launch(cls, shadowOf(home).getNextStartedActivity());
	}

	/** Types a code into the search screen that Home's input_code opens, and searches. */
	static SearchActivity search(String code) {
		SearchActivity search = fromHome(R.id.input_code, SearchActivity.class);
		((EditText) search.findViewById(R.id.edit_search)).setText(code);
		search.findViewById(R.id.search).performClick();
		return search;
	}

	static void idle() {
		// This runs the tasks that are due on the paused main looper, such as work posted by
		// dialog buttons.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the results of SearchActivity and taps row 0; gives the intent that the row starts. */
	static Intent tapFirstResult(SearchActivity search) {
		ListView list = search.findViewById(R.id.list);
		// Results arrive asynchronously, so the wait ends only once the adapter holds at least one
		// row.
		AsyncWait.until(() -> list.getAdapter().getCount() > 0);
		// With a null convertView the adapter builds a new row, which is never attached to the
		// list but still handles clicks.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.item).performClick();
		return shadowOf(search).getNextStartedActivity();
	}

	/** Opens the trace detail of a trace code as the app does: the search screen's result row. */
	static ActivityController<TraceDetailActivity> openDetail(String traceCode) {
		// The trace code goes in as an extra rather than being typed, which starts the search
		// directly.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		intent.putExtra(SearchActivity.EXTRA_TRACECODE, traceCode);
		Intent row = tapFirstResult(launch(SearchActivity.class, intent));
		ActivityController<TraceDetailActivity> detail = Robolectric.buildActivity(TraceDetailActivity.class, row).setup();
		// The latest dialog is the one shown while the detail loads, and the test waits until it
		// is no longer showing.
		AsyncWait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		return detail;
	}

	/** A tap on the right-hand icon of a code field. */
	static void tapRightIcon(EditTextEx field) {
		field.requestFocus();
		// The point lies two pixels inside the edge where the right padding begins, which is the
		// area of the right-hand icon, and halfway down the field.
		float x = field.getWidth() - field.getPaddingRight() - 2;
		float y = field.getHeight() / 2f;
		// The down and up events use zero times and zero meta state, which is enough for the field
		// to see a tap.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * SystemClock.sleep that really sleeps off the main thread: TraceDetailActivity's image pager
	 * steps every 5 s on a thread of its own, which the paused clock would turn into a busy loop.
	 */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class RealSleepClock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			// On the main thread the paused clock keeps its behaviour, so the fake time moves
			// forward without any real waiting.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				ShadowPausedSystemClock.sleep(millis);
				return;
			}
			try {
				// Other threads sleep for real, so the pager's thread waits the full interval
				// instead of spinning.
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// The interrupt flag is set again, so the sleeping thread can still see that it
				// was interrupted.
				Thread.currentThread().interrupt();
			}
		}
	}
}
