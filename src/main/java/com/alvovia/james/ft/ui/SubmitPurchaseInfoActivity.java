/*
 * Collects a purchase registration form and posts it with the submitRegisterInfo action. Bar and
 * trace codes can be typed or scanned through QrCodeActivity, whose result onActivityResult routes
 * back by request code; changing the bar code and then leaving the field, or scanning one, asks
 * the server for the product name. Production and purchase dates are picked from dialogs bounded
 * so production falls on or before purchase and both on or before today, and checkDateValid
 * repeats these checks on each pick. doSubmit requires the bar code, purchase date, shop name and
 * phone, and a success reply closes the screen.
 */
package com.alvovia.james.ft.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerio.milk.R;
import com.alvovia.james.ft.utils.Constants;
import com.alvovia.james.ft.utils.NetworkUtils;
import com.alvovia.james.ft.view.EditTextDatePickerDialog;
import com.alvovia.james.ft.view.EditTextEx;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPurchaseInfoActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Both date fields are written and parsed in this yyyy-MM-dd form, so a date round-trips
	 * between the field and the pickers.
	 */
	static DateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Every character this class matches is stripped from the shop name while it is typed.
	 */
	static Pattern sPattern = Pattern
			.compile("[-/\\\\:*?\"<>|@$￥&.,!\\[\\]{}%^+=#]");

	EditTextEx tvBarCode;
	EditText tvProductName;
	EditTextEx tvTraceCode;
	EditText tvProductionDate;
	EditText tvPurchaseDate;
	EditText tvShopName;
	EditText tvCustomerName;
	EditText tvCustomerPhone;
	/**
	 * Set by the bar code watcher on every edit and cleared by fetchProductName, so a lookup runs
	 * at most once per change however often focus leaves the field.
	 */
	boolean isBarCodeChange = false;

	/**
	 * Returns str with every matched character removed; for "A&B.C" it gives "ABC".
	 */
	public static String stringFilter(String str) {
		Matcher m = sPattern.matcher(str);
		return m.replaceAll("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_purchase_info);

		TextView titleText = (TextView) findViewById(R.id.title);
		tvBarCode = (EditTextEx) findViewById(R.id.bar_code);
		tvProductName = (EditText) findViewById(R.id.product_name);
		tvTraceCode = (EditTextEx) findViewById(R.id.trace_code);
		tvProductionDate = (EditText) findViewById(R.id.production_date);
		tvPurchaseDate = (EditText) findViewById(R.id.purchase_date);
		tvShopName = (EditText) findViewById(R.id.shop_name);
		tvCustomerName = (EditText) findViewById(R.id.customer_name);
		tvCustomerPhone = (EditText) findViewById(R.id.customer_phone);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		titleText.setText("购买登记");

		tvBarCode.setRightDrawableOnClickListener(this);
		tvTraceCode.setRightDrawableOnClickListener(this);

		tvBarCode.setOnFocusChangeListener(this);

		tvProductionDate.setOnClickListener(this);
		tvPurchaseDate.setOnClickListener(this);
		// The purchase date starts as today, formatted with Calendar's 0-based month shifted up by
		// one.
		final Calendar c = Calendar.getInstance();
		tvPurchaseDate
				.setText(String.format("%d-%02d-%02d",
						c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
						c.get(Calendar.DAY_OF_MONTH)));

		tvBarCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isBarCodeChange = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tvShopName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Replacing the text re-enters this watcher, but the second pass finds nothing to
				// strip, so the rewrite stops after one round; the cursor is then put after the
				// remaining text.
				String sb = tvShopName.getText().toString();
				String words = stringFilter(sb);
				if (!sb.equals(words)) {
					tvShopName.setText(words);
					tvShopName.setSelection(words.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Marks the labels of the four fields that doSubmit requires.
		setFirstCharToRed(R.id.bar_tilte);
		setFirstCharToRed(R.id.purchase_date_title);
		setFirstCharToRed(R.id.shop_name_title);
		setFirstCharToRed(R.id.customer_phone_title);
	}

	/**
	 * Colours only the first character red, so the label must hold at least one character for the
	 * 0..1 span range to fit.
	 */
	void setFirstCharToRed(int id) {
		TextView bar = (TextView) findViewById(id);
		Spannable spanString = new SpannableString(bar.getText());
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.RED);
		spanString.setSpan(colorSpan, 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bar.setText(spanString);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Leaving a non-empty bar code field starts the product name lookup, which
		// fetchProductName skips unless the text changed.
		if (v == tvBarCode) {
			if (hasFocus == false && tvBarCode.getText().length() > 0)
				fetchProductName();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Request codes 11 and 22 tell onActivityResult whether the scan belongs to the bar code
		// or the trace code field.
		case R.id.bar_code: {
			Intent intent = new Intent(mContext, QrCodeActivity.class);
			intent.putExtra("scanCodeMode", true);
			startActivityForResult(intent, 11);
		}
			break;
		case R.id.trace_code: {
			Intent intent = new Intent(mContext, QrCodeActivity.class);
			intent.putExtra("scanCodeMode", true);
			startActivityForResult(intent, 22);

		}
			break;
		// The production picker is opened with cancelToClear true and the purchase picker with
		// false; the flag is passed to the dialog.
		case R.id.production_date:
			selectDateForView(tvProductionDate, true);
			break;
		case R.id.purchase_date:
			selectDateForView(tvPurchaseDate, false);
			break;
		case R.id.submit:
			doSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * Takes a picked date with Calendar's 0-based month. Both it and today are built at midnight,
	 * so picking today passes the not-after-today check. A purchase date must not precede the
	 * production date and a production date must not follow the purchase date, each refusal shown
	 * as a toast. An empty production date accepts any purchase date, and a purchase date that
	 * fails to parse, such as an empty one, is only logged and the production date is accepted.
	 */
	boolean checkDateValid(int year, int monthOfYear, int dayOfMonth,
			boolean isPurchase) {
		final Calendar c = Calendar.getInstance();
		GregorianCalendar selectedCalendar = new GregorianCalendar(year,
				monthOfYear, dayOfMonth);
		GregorianCalendar todayCalendar = new GregorianCalendar(
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		if (selectedCalendar.after(todayCalendar)) {
			Toast.makeText(mContext, isPurchase ? "购买日期不能晚于今天" : "生产日期不能晚于今天",
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			if (isPurchase) {
				String productionDate = tvProductionDate.getText().toString();
				if (TextUtils.isEmpty(productionDate))
					return true;
				try {
					Date pd = sDateFormat.parse(productionDate);
					GregorianCalendar pdCalendar = new GregorianCalendar();
					pdCalendar.setTime(pd);
					// before is strict, so a purchase on the production day itself is accepted.
					if (selectedCalendar.before(pdCalendar)) {
						Toast.makeText(mContext, "购买日期不能早于生产日期",
								Toast.LENGTH_LONG).show();
						return false;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				String purchaseDate = tvPurchaseDate.getText().toString();
				try {
					Date pd = sDateFormat.parse(purchaseDate);
					GregorianCalendar pdCalendar = new GregorianCalendar();
					pdCalendar.setTime(pd);
					if (selectedCalendar.after(pdCalendar)) {
						Toast.makeText(mContext, "生产日期不能晚于购买日期",
								Toast.LENGTH_LONG).show();
						return false;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	void selectDateForView(final EditText et, boolean cancelToClear) {
		final Calendar c = Calendar.getInstance();
		// The dialog opens on the field's current date when it parses, otherwise on today.
		String dateString = et.getText().toString();
		try {
			if (!TextUtils.isEmpty(dateString)) {
				Date date = sDateFormat.parse(dateString);
				c.setTime(date);
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		final EditTextDatePickerDialog datePickerDialog = new EditTextDatePickerDialog(
				this, new EditTextDatePickerDialog.OnEditTextDateSetListener() {
					@Override
					public void onEditTextDateSet(EditText et, int year,
							int monthOfYear, int dayOfMonth) {
						// The dialog passes its own field back as et; comparing it with
						// tvPurchaseDate picks the rule checkDateValid applies, and the text is
						// written only when the check passes, e.g. month index 0 and day 5 become
						// "01-05" after the year.
						if (checkDateValid(year, monthOfYear, dayOfMonth,
								et == tvPurchaseDate))
							et.setText(String.format("%d-%02d-%02d", year,
									monthOfYear + 1, dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), et, cancelToClear);
		datePickerDialog.setTitle("选择日期");
		// ca keeps the current time of day, unlike the midnight values parsed from the fields.
		final Calendar ca = Calendar.getInstance();
		if (et == tvPurchaseDate) {
			// The purchase picker is bounded below by the production date when one is set and
			// above by today.
			String productionDate = tvProductionDate.getText().toString();
			if (!TextUtils.isEmpty(productionDate)) {
				try {
					Date date = sDateFormat.parse(productionDate);
					datePickerDialog.setMinDate(date, "购买日期不能早于生产日期");
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			datePickerDialog.setMaxDate(ca.get(Calendar.YEAR),
					ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH),
					"购买日期不能晚于今天");
		} else {
			datePickerDialog.setMaxDate(ca.get(Calendar.YEAR),
					ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH),
					"生产日期不能晚于今天");
			String purchaseDate = tvPurchaseDate.getText().toString();
			if (!TextUtils.isEmpty(purchaseDate)) {
				try {
					Date date = sDateFormat.parse(purchaseDate);
					GregorianCalendar pdCalendar = new GregorianCalendar();
					pdCalendar.setTime(date);
					// A parsed purchase date sits at midnight, so it is before ca for today as
					// well as earlier days; the production picker is then capped at the purchase
					// date and, while the production field is empty, opens on that date.
					if (pdCalendar.before(ca)) {
						datePickerDialog.setMaxDate(date, "生产日期不能晚于购买日期");
						if (TextUtils.isEmpty(dateString))
							datePickerDialog.updateDate(
									pdCalendar.get(GregorianCalendar.YEAR),
									pdCalendar.get(GregorianCalendar.MONTH),
									pdCalendar.get(GregorianCalendar.DATE));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		datePickerDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scanner returns its text in the "resultCode" extra.
		if (requestCode == 11) {
			if (resultCode == Activity.RESULT_OK) {
				String resultCodeString = data.getStringExtra("resultCode");
				// setText fires the bar code watcher, so isBarCodeChange is already true; if the
				// field has focus, moving focus to the trace code field makes onFocusChange run
				// the lookup, otherwise it runs directly.
				tvBarCode.setText(resultCodeString);
				if (tvBarCode.hasFocus()) {
					tvTraceCode.requestFocus();
				} else {
					fetchProductName();
				}
			}
		} else if (requestCode == 22) {
			if (resultCode == Activity.RESULT_OK) {
				String resultCodeString = data.getStringExtra("resultCode");
				// A scanned trace code moves focus on to the shop name when the trace field held
				// it.
				tvTraceCode.setText(resultCodeString);
				if (tvTraceCode.hasFocus()) {
					tvShopName.requestFocus();
				}
			}
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	NetworkUtils.JsonObjectResultListener productNameListener = new NetworkUtils.JsonObjectResultListener() {

		@Override
		public void onResult(JSONObject json) {
			SubmitPurchaseInfoActivity.this.dismissLoadingDialog();
			if (json != null) {
				try {
					// A "code" of "0" means success; otherwise the server's "message" is shown and
					// the product name is cleared. A malformed reply is only logged.
					if (json.getString("code").equals("0")) {
						tvProductName.setText(json.getString("productName"));
					} else {
						Toast.makeText(mContext, json.getString("message"),
								Toast.LENGTH_LONG).show();
						tvProductName.setText("");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
			}

		}
	};

	void fetchProductName() {
		if (isBarCodeChange) {
			isBarCodeChange = false;
			String barCode = tvBarCode.getText().toString();
			// productNameListener dismisses this loading dialog on any reply.
			showLoadingDialog("正在获取商品名...");
			NetworkUtils.doJsonObjectRequest(Constants.URL_ISCASAPI,
					NetworkUtils.genParamList("action",
							"getProductNameByBarCode"),
					NetworkUtils.genParamList("barCode", barCode),
					productNameListener);
		}
	}

	NetworkUtils.JsonObjectResultListener submitListener = new NetworkUtils.JsonObjectResultListener() {

		@Override
		public void onResult(JSONObject json) {
			SubmitPurchaseInfoActivity.this.dismissLoadingDialog();
			if (json != null) {
				try {
					// Only a "code" of "0" closes the screen; any other code keeps the form filled
					// so it can be resent.
					if (json.getString("code").equals("0")) {
						Toast.makeText(mContext, "提交成功", Toast.LENGTH_LONG)
								.show();
						finish();
					} else {
						Toast.makeText(mContext, json.getString("message"),
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, "出错啦！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
			}

		}
	};

	void doSubmit() {
		String barCode = tvBarCode.getText().toString();
		String productName = tvProductName.getText().toString();
		String traceCode = tvTraceCode.getText().toString();
		String productionDate = tvProductionDate.getText().toString();
		String purchaseDate = tvPurchaseDate.getText().toString();
		String shopName = tvShopName.getText().toString();
		String customerName = tvCustomerName.getText().toString();
		String customerPhone = tvCustomerPhone.getText().toString();

		// Required fields are checked in this order and only the first empty one is reported.
		if (TextUtils.isEmpty(barCode)) {
			Toast.makeText(mContext, "请输入正确的条形码", Toast.LENGTH_LONG).show();
			return;
		} else if (TextUtils.isEmpty(purchaseDate)) {
			Toast.makeText(mContext, "请输入正确的购买日期", Toast.LENGTH_LONG).show();
			return;
		} else if (TextUtils.isEmpty(shopName)) {
			Toast.makeText(mContext, "请输入正确的商家名称", Toast.LENGTH_LONG).show();
			return;
		} else if (TextUtils.isEmpty(customerPhone)) {
			Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		// The shop name is posted as "enterpriseName" and the production date as "produceDate";
		// the optional fields are added only when non-empty.
		List<NetworkUtils.KeyValue> postParams = NetworkUtils.genParamList("barCode",
				barCode, "purchaseDate", purchaseDate, "enterpriseName",
				shopName, "customerPhone", customerPhone);
		if (!TextUtils.isEmpty(productName))
			postParams.add(new NetworkUtils.KeyValue("productName", productName));
		if (!TextUtils.isEmpty(traceCode))
			postParams.add(new NetworkUtils.KeyValue("traceCode", traceCode));
		if (!TextUtils.isEmpty(productionDate))
			postParams.add(new NetworkUtils.KeyValue("produceDate",
					productionDate));
		if (!TextUtils.isEmpty(customerName))
			postParams.add(new NetworkUtils.KeyValue("customerName",
					customerName));
		showLoadingDialog("正在提交...");
		NetworkUtils.doJsonObjectRequest(Constants.URL_ISCASAPI,
				NetworkUtils.genParamList("action", "submitRegisterInfo"),
				postParams, submitListener);

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
