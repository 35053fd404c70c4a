/*
 * Searches trace and bar codes through SearchActivity against the stub server via TraceScreens
 * helpers. A trace code lists its results straight away. A bar code first asks for a production
 * date, which is then passed to the detail screen, or left out if the picker is cancelled. The
 * last test sends every connection through a closed port to check the network-error toast. It
 * always restores the default proxy selector afterwards.
 */
package com.alvovia.james.ft.ui;

import static com.alvovia.james.ft.ui.TraceScreens.idle;
import static com.alvovia.james.ft.ui.TraceScreens.search;
import static com.alvovia.james.ft.ui.TraceScreens.tapFirstResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.alvovia.james.ft.AsyncWait;
import com.alvovia.james.ft.model.TraceResultDto;
import com.alvovia.james.ft.view.EditTextDatePickerDialog;
import com.galmerio.milk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** A trace or bar code searched by hand from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void server() {
		stubserver.StubServer.ensureStarted();
	}

	@Test
	public void traceCodeListsResultsAndRowOpensDetail() {
		// TraceScreens.search enters the code and runs the search; tapFirstResult clicks row 0 and
		// returns the started intent.
		SearchActivity search = search("T33010600001");
		Intent detail = tapFirstResult(search);
		ListView list = search.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(TraceDetailActivity.class.getName(), detail.getComponent().getClassName());
		TraceResultDto dto = (TraceResultDto) detail.getSerializableExtra("TraceResultDto");
		assertEquals("P001", dto.productId);
		assertEquals("traceCode", dto.traceType);
		assertEquals("T33010600001", dto.matchKey);
		// Trace-code searches never ask for a date, so the detail intent carries none.
		assertNull(detail.getStringExtra("Date"));
	}

	/** A bar-code result asks the production date first; cancel lists the rows without it. */
	@Test
	public void barCodeResultAsksProductionDate() {
		SearchActivity search = search("6901234567892");
		ListView list = search.findViewById(R.id.list);
		AsyncWait.until(() -> ShadowDialog.getLatestDialog() instanceof EditTextDatePickerDialog);
		// While the date picker is up the list stays empty; rows are added only after the dialog
		// is answered.
		assertEquals(0, list.getAdapter().getCount());
		// Cancelling still lists the rows, and the detail intent then carries no date.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		Intent detail = tapFirstResult(search);
		assertEquals("barCode", ((TraceResultDto) detail.getSerializableExtra("TraceResultDto")).traceType);
		assertNull(detail.getStringExtra("Date"));

		// Searching again asks for the date again.
		search.findViewById(R.id.search).performClick();
		AsyncWait.until(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog() instanceof EditTextDatePickerDialog);
		EditTextDatePickerDialog picker = (EditTextDatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// A date after today is refused with a toast. The picker's month is zero-based, so month 0
		// is January of next year.
		picker.getDatePicker().updateDate(c.get(Calendar.YEAR) + 1, 0, 1);
		assertEquals("生产日期不能晚于今天", ShadowToast.getTextOfLatestToast());
		// Confirming after the refused date passes today's date, as the assert below expects.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Calendar.MONTH is zero-based, hence the +1. %02d pads the month and day to two digits,
		// giving the yyyy-MM-dd form the detail intent carries.
		String today = String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
		assertEquals(today, tapFirstResult(search).getStringExtra("Date"));
	}

	@Test
	public void failedRequestShowsNetworkError() throws IOException {
		int closedPort;
		// Binding to port 0 picks a free port, which is closed again as the try block ends,
		// leaving a port with nothing listening.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		final Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort));
		ProxySelector saved = ProxySelector.getDefault();
		// Every URI is routed through a proxy at that closed port, so the search request fails to
		// connect.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(nowhere);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		try {
			SearchActivity search = search("T33010600001");
			AsyncWait.until(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, ((ListView) search.findViewById(R.id.list)).getAdapter().getCount());
			// After the failure the latest dialog is no longer showing, and the list stays empty.
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Restored in finally so a failed assertion cannot leave the broken proxy in place for
			// other tests.
			ProxySelector.setDefault(saved);
		}
	}
}
