/*
 * Drives the purchase registration form, reached from the home screen, under Robolectric against a
 * stub server that is started once for the class. The bar code lookup runs when focus leaves the
 * bar code field, so the tests focus that field, type into it, move focus to the shop name and
 * then wait with AsyncWait for the product name to arrive. Submitting shows a local validation
 * toast at once, or a server reply later. On success the activity finishes. A separate test checks
 * the date pickers, where production and purchase dates limit each other and the toast appears as
 * soon as a date is picked.
 */
package com.alvovia.james.ft.ui;

import static com.alvovia.james.ft.ui.TraceScreens.fromHome;
import static com.alvovia.james.ft.ui.TraceScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import com.alvovia.james.ft.AsyncWait;
import com.alvovia.james.ft.view.EditTextDatePickerDialog;
import com.galmerio.milk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Purchase registration from the home screen, and its field and date rules. */
@RunWith(RobolectricTestRunner.class)
public class SubmitPurchaseInfoActivityTest {

	/**
	 * Every test here makes HTTP calls for bar code lookups or submissions, so the stub server
	 * must be up before the first test runs.
	 */
	@BeforeClass
	public static void server() {
		stubserver.StubServer.ensureStarted();
	}

	/**
	 * The result type is inferred from the return type, so an id that names something other than
	 * an EditText throws ClassCastException at this return.
	 */
	private static EditText field(SubmitPurchaseInfoActivity form, int id) {
		return form.findViewById(id);
	}

	/**
	 * The latest toast is read right after the click, so it is only meaningful for checks that the
	 * form makes itself; replies from the server arrive later and must be waited for.
	 */
	private static String submitToast(SubmitPurchaseInfoActivity form) {
		form.findViewById(R.id.submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registersPurchaseWithFetchedProductName() {
		SubmitPurchaseInfoActivity form = fromHome(R.id.submit_purchase_info, SubmitPurchaseInfoActivity.class);
		EditText barCode = field(form, R.id.bar_code);
		// Focus has to be in the bar code field before it changes, so that moving focus to the
		// shop name afterwards triggers the lookup.
		barCode.requestFocus();
		barCode.setText("6901234567892");
		field(form, R.id.shop_name).requestFocus();
		AsyncWait.until(() -> "西子桂花糕".equals(field(form, R.id.product_name).getText().toString()));

		// The shop name loses the characters that the filter takes out.
		field(form, R.id.shop_name).setText("湖滨@鲜果.超市!");
		// The characters '@', '.' and '!' are dropped as they are typed, which leaves six
		// characters out of nine.
		assertEquals("湖滨鲜果超市", field(form, R.id.shop_name).getText().toString());
		field(form, R.id.customer_phone).setText("13800000000");
		// The toast shown at the click is ignored, because success is only known once the activity
		// finishes.
		submitToast(form);
		AsyncWait.until(form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownBarCodeAndServerRefusalShowServerMessage() {
		SubmitPurchaseInfoActivity form = fromHome(R.id.submit_purchase_info, SubmitPurchaseInfoActivity.class);
		field(form, R.id.bar_code).requestFocus();
		field(form, R.id.bar_code).setText("6999999999999");
		// A stale product name is set before the lookup, so the wait below proves that an unknown
		// code clears it.
		field(form, R.id.product_name).setText("旧名称");
		field(form, R.id.shop_name).requestFocus();
		AsyncWait.until(() -> field(form, R.id.product_name).getText().length() == 0);
		assertEquals("未找到该条形码对应的商品", ShadowToast.getTextOfLatestToast());

		// A shop name of blanks passes the form but not the server.
		field(form, R.id.shop_name).setText("  ");
		field(form, R.id.customer_phone).setText("13800000000");
		submitToast(form);
		AsyncWait.until(() -> "购买商店不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
	}

	@Test
	public void requiredFieldsInTurn() {
		SubmitPurchaseInfoActivity form = fromHome(R.id.submit_purchase_info, SubmitPurchaseInfoActivity.class);
		// Each step fills one more field, so every toast names the next field that is checked, in
		// the order bar code, purchase date, shop name, phone.
		assertEquals("请输入正确的条形码", submitToast(form));
		field(form, R.id.bar_code).setText("6901234567892");
		// The purchase date starts filled with today, so it has to be emptied before its check can
		// be reached.
		field(form, R.id.purchase_date).setText("");
		assertEquals("请输入正确的购买日期", submitToast(form));
		field(form, R.id.purchase_date).setText("2024-06-01");
		assertEquals("请输入正确的商家名称", submitToast(form));
		field(form, R.id.shop_name).setText("湖滨鲜果超市");
		assertEquals("请输入正确的手机号码", submitToast(form));
		assertFalse(form.isFinishing());
	}

	/**
	 * Clicking a date field opens the picker, and the latest dialog is cast to
	 * EditTextDatePickerDialog; it fails if any other dialog was the last one shown.
	 */
	private static EditTextDatePickerDialog openPicker(SubmitPurchaseInfoActivity form, int id) {
		form.findViewById(id).performClick();
		return (EditTextDatePickerDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Idling the main looper lets the work posted by the positive button write the date into the
	 * field before the caller asserts on it.
	 */
	private static void confirm(EditTextDatePickerDialog picker) {
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void dateRules() {
		SubmitPurchaseInfoActivity form = fromHome(R.id.submit_purchase_info, SubmitPurchaseInfoActivity.class);
		Calendar c = Calendar.getInstance();
		// Calendar months start at zero, hence the +1, and %02d pads them to the field's format,
		// so 1 June 2024 becomes 2024-06-01.
		String today = String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
		assertEquals(today, field(form, R.id.purchase_date).getText().toString());

		// Production date: not after today (with no purchase date), and not after the purchase date.
		field(form, R.id.purchase_date).setText("");
		EditTextDatePickerDialog picker = openPicker(form, R.id.production_date);
		// Month 0 is January, so 1 January of next year is always after today; the warning appears
		// when the date changes, with nothing confirmed.
		picker.getDatePicker().updateDate(c.get(Calendar.YEAR) + 1, 0, 1);
		assertEquals("生产日期不能晚于今天", ShadowToast.getTextOfLatestToast());
		// Cancelling writes nothing, so the production date is still empty for the next picker.
		picker.cancel();
		field(form, R.id.purchase_date).setText("2024-05-10");
		picker = openPicker(form, R.id.production_date);
		// Month 4 is May: 20 May is after the purchase date of 10 May, so the date is refused.
		picker.getDatePicker().updateDate(2024, 4, 20);
		assertEquals("生产日期不能晚于购买日期", ShadowToast.getTextOfLatestToast());
		// 1 March is before 10 May, so it is accepted, and confirming writes 2024-03-01.
		picker.getDatePicker().updateDate(2024, 2, 1);
		confirm(picker);
		assertEquals("2024-03-01", field(form, R.id.production_date).getText().toString());

		// Purchase date: not before the production date.
		picker = openPicker(form, R.id.purchase_date);
		// 1 February is earlier than the production date of 1 March, so it is refused.
		picker.getDatePicker().updateDate(2024, 1, 1);
		assertEquals("购买日期不能早于生产日期", ShadowToast.getTextOfLatestToast());
		// Month 3 is April; 1 April is after the production date and is accepted.
		picker.getDatePicker().updateDate(2024, 3, 1);
		confirm(picker);
		assertEquals("2024-04-01", field(form, R.id.purchase_date).getText().toString());

		// A set production date offers "清空" instead of "忽略".
		picker = openPicker(form, R.id.production_date);
		// With a production date set, the negative button clears the field; the purchase date must
		// stay as it was.
		picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("", field(form, R.id.production_date).getText().toString());
		assertTrue(field(form, R.id.purchase_date).getText().length() > 0);
	}
}
