/*
 * Looks up trace results for a code and lists them through a TraceResultAdapter. The code either
 * arrives in the EXTRA_TRACECODE extra, which hides the search bar and loads at once, or is typed
 * and sent by the search button or the keyboard action, while the scan button opens QrCodeActivity
 * instead. doRequest posts the code with the productTraceList action and traceListListener parses
 * the reply. Results whose first entry is of bar code type pass through a production date picker
 * before they reach the adapter.
 */
package com.alvovia.james.ft.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmerio.milk.R;
import com.alvovia.james.ft.adapter.TraceResultAdapter;
import com.alvovia.james.ft.model.TraceResultDto;
import com.alvovia.james.ft.utils.Constants;
import com.alvovia.james.ft.utils.NetworkUtils;
import com.alvovia.james.ft.view.EditTextDatePickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_TRACECODE = "EXTRA_TRACECODE";

	private TextView titleText;
	private EditText etSearch;
	private ListView lvList;
	private TraceResultAdapter trAdapter;
	private View searchLayout;
	/**
	 * Points at the most recently created instance; onCreate sets it and onDestroy clears it only
	 * if it still points at this instance, so a newer instance's reference survives an older one
	 * being destroyed.
	 */
	static SearchActivity searchActivity;

	@SuppressWarnings("rawtypes")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		searchActivity = this;

		titleText = (TextView) findViewById(R.id.title);
		etSearch = (EditText) findViewById(R.id.edit_search);
		lvList = (ListView) findViewById(R.id.list);
		searchLayout = findViewById(R.id.layout_search);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		View scanCode = findViewById(R.id.scan_code);
		scanCode.setOnClickListener(this);
		scanCode.setVisibility(View.VISIBLE);
		titleText.setText("手输");
		initView();
		initData();
	}

	@SuppressWarnings("rawtypes")
	void initView() {
		// Every editor action, not only a particular action id, runs the search, and returning
		// true consumes the event.
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				doSearch();
				return true;
			}

		});
		trAdapter = new TraceResultAdapter(this);
		lvList.setAdapter(trAdapter);
	}

	@SuppressWarnings("rawtypes")
	void initData() {
		// With a non-empty trace code in the intent the search bar is hidden and the query runs
		// immediately; without one the screen waits for typed input.
		String traceCode = getIntent().getStringExtra(EXTRA_TRACECODE);
		if (!TextUtils.isEmpty(traceCode)) {
			searchLayout.setVisibility(View.GONE);
			titleText.setText("查询结果");
			loadData(traceCode);
		}
	}

	void loadData(String traceCode) {
		doRequest(traceCode);
	}

	NetworkUtils.JsonObjectResultListener traceListListener = new NetworkUtils.JsonObjectResultListener() {
		TraceResultDto[] dtos;

		@Override
		public void onResult(JSONObject json) {
			SearchActivity.this.dismissLoadingDialog();
			if (json != null) {
				try {
					// The "data" array is mapped by Gson onto TraceResultDto[]; a missing array
					// throws JSONException and shows the error toast.
					JSONArray ar = json.getJSONArray("data");
					dtos = new Gson().fromJson(ar.toString(),
							TraceResultDto[].class);
					if (dtos != null && dtos.length > 0) {
						// When the first result's traceType is "barCode" the adapter is filled
						// only after the date picker closes, with or without a chosen date; every
						// other result, including an empty array, goes straight to the adapter.
						if (dtos[0].traceType.equals("barCode")) {
							selectDateForView(dtos);
							return;
						}
					}
					trAdapter.setData(dtos);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, "出错啦！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
			}
		}
	};

	void doRequest(String traceCode) {
		List<NetworkUtils.KeyValue> postParams = NetworkUtils.genParamList("keyValue",
				traceCode);
		// The loading dialog is skipped once the activity is finishing; traceListListener
		// dismisses it when the reply arrives.
		if (!isFinishing())
			showLoadingDialog("正在加载...");
		// The action name travels in its own parameter list and the code is posted as "keyValue".
		NetworkUtils.doJsonObjectRequest(Constants.URL_ISCASAPI,
				NetworkUtils.genParamList("action", "productTraceList"),
				postParams, traceListListener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			doSearch();
			break;
		case R.id.scan_code:
			Intent intent = new Intent(mContext, QrCodeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a picker preset to today and capped at today; picking a date hands the adapter the
	 * results plus that date as yyyy-MM-dd, with Calendar's 0-based month shifted up (index 2
	 * becomes "03"), while cancelling hands over the results alone.
	 */
	void selectDateForView(final TraceResultDto[] dtos) {
		final Calendar c = Calendar.getInstance();
		final EditTextDatePickerDialog datePickerDialog = new EditTextDatePickerDialog(
				this, new EditTextDatePickerDialog.OnEditTextDateSetListener() {

					@Override
					public void onEditTextDateSet(EditText et, int year,
							int monthOfYear, int dayOfMonth) {
						trAdapter.setData(dtos, String.format("%d-%02d-%02d",
								year, monthOfYear + 1, dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), null, false);
		datePickerDialog.setTitle("如需查询追溯信息,请选择商品生产日期.");
		datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				trAdapter.setData(dtos);
			}
		});
		datePickerDialog.setMaxDate(c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), "生产日期不能晚于今天");
		datePickerDialog.show();
	}

	void doSearch() {
		// The field text is sent as typed, even when empty.
		String barCode = etSearch.getText().toString();
		loadData(barCode);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (searchActivity == this)
			searchActivity = null;
		super.onDestroy();
	}

}
