/*
 * Reads the last enterprise search from shared preferences as JSON, turns it back into
 * EnterpriseVo objects with Gson, and lists them under the title the caller passed in
 * "intent_data_action_bar_title". Both row callbacks end the screen the same way, so the caller
 * cannot tell a row tap from a navigate tap.
 */
package com.alvovia.james.ft.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerio.milk.R;
import com.alvovia.james.ft.map.adapter.EnterpriseListAdapter;
import com.alvovia.james.ft.map.vo.EnterpriseVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Result list: the enterprises that MapNetwork last stored under "enterpriseVoList". A picked row
 * (or its navigate button) goes back to the map as RESULT_OK with the EnterpriseVo under
 * "intent_data_result_data".
 */
public class EnterpriseSearchResultActivity extends Activity implements EnterpriseListAdapter.OnItemClickListener {
    private TextView tvActionBarTitle;
    private ListView lvSearchResult;
    private RelativeLayout ibBack;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_search_result);
        tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);
        lvSearchResult = (ListView) findViewById(R.id.lvSearchResult);
        ibBack = (RelativeLayout) findViewById(R.id.ibBack);
        tvActionBarTitle.setText(getIntent().getStringExtra("intent_data_action_bar_title"));
        // The preference file and its key share the name "enterpriseVoList"; with nothing stored,
        // the string is null and Gson yields a null list for the adapter.
        String json = getSharedPreferences("enterpriseVoList", MODE_PRIVATE).getString("enterpriseVoList", null);
        List<EnterpriseVo> enterpriseVoList = new Gson().fromJson(json, new TypeToken<List<EnterpriseVo>>() {
        }.getType());
        EnterpriseListAdapter adapter = new EnterpriseListAdapter(enterpriseVoList, this);
        adapter.setOnItemClickListener(this);
        lvSearchResult.setAdapter(adapter);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * setResult comes before finish so the caller's onActivityResult receives the picked
     * enterprise; the back button finishes without setting a result, which arrives as
     * RESULT_CANCELED.
     */
    @Override public void onItemClick(EnterpriseVo enterpriseVo) {
        Intent intent = new Intent();
        intent.putExtra("intent_data_result_data", enterpriseVo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override public void onNavButtonClick(EnterpriseVo enterpriseVo) {
        onItemClick(enterpriseVo);
    }
}
