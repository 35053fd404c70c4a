/*
 * Feeds synthetic camera frames to QrCodeActivity and follows what it does with the decoded text.
 * showCode renders a QR code into an NV21 preview buffer sized to the camera's preview and hands
 * it to the preview callback. In normal mode, the scanner passes the code to SearchActivity. In
 * scan-code mode, started for result by the purchase form, it returns the code instead. The form
 * then fills the field and looks up the product name from the bar code.
 */
package com.alvovia.james.ft.ui;

import static com.alvovia.james.ft.ui.TraceScreens.fromHome;
import static com.alvovia.james.ft.ui.TraceScreens.launch;
import static com.alvovia.james.ft.ui.TraceScreens.tapFirstResult;
import static com.alvovia.james.ft.ui.TraceScreens.tapRightIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovia.james.ft.AsyncWait;
import com.alvovia.james.ft.model.TraceResultDto;
import com.alvovia.james.ft.view.EditTextEx;
import com.galmerio.milk.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

/** A code scanned from the camera preview. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

	@BeforeClass
	public static void server() {
		stubserver.StubServer.ensureStarted();
	}

	@Before
	public void grantCamera() {
		// Granted before each test so the scanner can open the camera when its surface comes up.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	/** The surface comes up, the camera opens and hands over one preview frame showing text as a QR code. */
	private static void showCode(QrCodeActivity qr, String text) throws WriterException {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) qr.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		// The callbacks are copied into an array first, so a callback that changes the holder's
		// list while surfaceCreated runs does not disturb the loop.
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
		}
		// By now surfaceCreated has opened qr.camera; the frame is built to that camera's preview
		// size.
		Camera.Size size = qr.camera.getParameters().getPreviewSize();
		int w = size.width;
		int h = size.height;
		// The code takes three quarters of the shorter side. The buffer is NV21: w*h luma bytes
		// set to white, then w*h/2 chroma bytes at the neutral 128. Dark modules set luma to 0 at
		// offsets (w-side)/2 and (h-side)/2 so the code is centred. For a 640×480 preview: side
		// 360, offsets 140 and 60, and a buffer of 460800 bytes.
		int side = Math.min(w, h) * 3 / 4;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, 0, w * h, (byte) 255);
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (code.get(x, y)) {
					nv21[(y + (h - side) / 2) * w + x + (w - side) / 2] = 0;
				}
			}
		}
		// One frame is enough; the assertions right after expect the scanner to have decoded it
		// and finished.
		shadowOf(qr.camera).invokePreviewCallback(nv21);
	}

	@Test
	public void decodedCodeOpensSearchResults() throws WriterException {
		// TraceScreens.fromHome clicks the home button and launches the screen it started.
		QrCodeActivity qr = fromHome(R.id.scan_code2, QrCodeActivity.class);
		showCode(qr, "T33021200001");
		assertTrue(qr.isFinishing());
		Intent next = shadowOf(qr).getNextStartedActivity();
		// In normal mode the decoded text goes on to SearchActivity as its trace-code extra.
		assertEquals("T33021200001", next.getStringExtra(SearchActivity.EXTRA_TRACECODE));

		SearchActivity search = launch(SearchActivity.class, next);
		// Opened with a code, the search screen hides its input area and shows the results title
		// instead.
		assertEquals(View.GONE, search.findViewById(R.id.layout_search).getVisibility());
		assertEquals("查询结果", ((TextView) search.findViewById(R.id.title)).getText().toString());
		// The scanned code's first result is product P002.
		assertEquals("P002", ((TraceResultDto) tapFirstResult(search).getSerializableExtra("TraceResultDto")).productId);

		// The search screen's scan button opens the scanner again.
		search.findViewById(R.id.scan_code).performClick();
		assertEquals(QrCodeActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opened from the purchase form's code icons, the scanner hands the code back. */
	@Test
	public void scanCodeModeReturnsTheCode() throws WriterException {
		SubmitPurchaseInfoActivity form = fromHome(R.id.submit_purchase_info, SubmitPurchaseInfoActivity.class);
		int[] fields = { R.id.bar_code, R.id.trace_code };
		String[] codes = { "6901234567892", "T33010600001" };
		for (int i = 0; i < 2; i++) {
			// Tapping the field's right-hand icon starts the scanner for a result with
			// scanCodeMode set.
			tapRightIcon((EditTextEx) form.findViewById(fields[i]));
			ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
			assertTrue(request.intent.getBooleanExtra("scanCodeMode", false));

			QrCodeActivity qr = launch(QrCodeActivity.class, request.intent);
			showCode(qr, codes[i]);
			assertTrue(qr.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
			Intent result = shadowOf(qr).getResultIntent();
			assertEquals(codes[i], result.getStringExtra("resultCode"));
			// The result is delivered by hand; the form writes the returned code into the field
			// that asked for it.
			shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, result);
			assertEquals(codes[i], ((EditText) form.findViewById(fields[i])).getText().toString());
		}
		// The bar code brought the product name with it.
		EditText productName = form.findViewById(R.id.product_name);
		// The bar-code lookup is asynchronous, so the product name is awaited rather than read at
		// once.
		AsyncWait.until(() -> "西子桂花糕".equals(productName.getText().toString()));
	}
}
