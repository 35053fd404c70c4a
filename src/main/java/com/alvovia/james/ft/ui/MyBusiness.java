/*
 * Loads one enterprise by appending the id passed under "Id" to the enterprise-info URL, then
 * shows six summary fields and one row per permit. The loading dialog covers the request. The
 * callback dismisses the dialog, toasts a network error on a null result, and otherwise maps the
 * JSON to EnterpriseInfoDto with Gson.
 */
package com.alvovia.james.ft.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerio.milk.R;
import com.alvovia.james.ft.model.EnterpriseInfoDto;
import com.alvovia.james.ft.utils.Constants;
import com.alvovia.james.ft.utils.NetworkUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 企业信息：按 "Id" 查询企业概况与许可证
 */
public class MyBusiness extends BaseActivity implements View.OnClickListener {

	private TextView[] tvps;
	private LinearLayout llPermits;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybusiness);
		((TextView) findViewById(R.id.title)).setText("企业信息");
		findViewById(R.id.back).setOnClickListener(this);
		// Order matters: show fills these six views by index from six values, name first and
		// management state last.
		tvps = new TextView[] { (TextView) findViewById(R.id.tvp1), (TextView) findViewById(R.id.tvp2),
				(TextView) findViewById(R.id.tvp3), (TextView) findViewById(R.id.tvp4),
				(TextView) findViewById(R.id.tvp5), (TextView) findViewById(R.id.tvp6) };
		llPermits = (LinearLayout) findViewById(R.id.ll_self_check);

		showLoadingDialog("正在加载...");
		NetworkUtils.doJsonObjectRequest(Constants.URL_ENTERPRISEINFO + getIntent().getStringExtra("Id"), null, null,
				new NetworkUtils.JsonObjectResultListener() {
					@Override
					public void onResult(JSONObject json) {
						dismissLoadingDialog();
						// Only a null result counts as failure; any other JSON object goes to Gson
						// and show.
						if (json == null) {
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
							return;
						}
						show(new Gson().fromJson(json.toString(), EnterpriseInfoDto.class));
					}
				});
	}

	void show(EnterpriseInfoDto dto) {
		EnterpriseInfoDto.SimpleEnterpriseInfoDto info = dto.simpleEnterpriseInfoDto;
		// A missing summary leaves the six fields unchanged; permits are still listed.
		if (info != null) {
			String[] values = { info.enterpriseName, info.enterpriseType, info.address, info.manager,
					info.managerPhone, info.managementState };
			for (int i = 0; i < tvps.length; i++) {
				tvps[i].setText(values[i]);
			}
		}
		// Cleared first, so a second call does not duplicate rows; a null permit list leaves the
		// layout empty.
		llPermits.removeAllViews();
		if (dto.simplePermitInfoDtoList != null) {
			for (EnterpriseInfoDto.SimplePermitInfoDtoList permit : dto.simplePermitInfoDtoList) {
				// Inflated without a parent, so the row root's layout params are dropped and
				// addView uses the defaults.
				View row = View.inflate(this, R.layout.item_simple_permit, null);
				((TextView) row.findViewById(R.id.tv1)).setText(permit.permitNumber);
				((TextView) row.findViewById(R.id.tv2)).setText(permit.permitType);
				((TextView) row.findViewById(R.id.tv3)).setText(permit.warningState);
				((TextView) row.findViewById(R.id.tv4)).setText(permit.endDateStr);
				llPermits.addView(row);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
