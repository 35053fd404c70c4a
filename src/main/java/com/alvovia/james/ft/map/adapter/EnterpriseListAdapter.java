/*
 * Renders enterprise search results, one row per EnterpriseVo, showing name, address, credit
 * level, phone and a type icon. getView inflates or reuses a row with its ViewHolder in the tag
 * and fills every field on each call, falling back to placeholder text when address, phone or
 * level is missing. Each row has three click targets: the row itself and the navigation button
 * report to OnItemClickListener, while the complaint button starts ComplainActivity directly.
 */
package com.alvovia.james.ft.map.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerio.milk.R;
import com.alvovia.james.ft.map.ComplainActivity;
import com.alvovia.james.ft.map.vo.EnterpriseVo;

import java.util.List;

public class EnterpriseListAdapter extends BaseAdapter {
    private List<EnterpriseVo> enterpriseVoList;
    private Context context;

    // 当点击这个企业的条目时执行该动作
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(EnterpriseVo enterpriseVo);

        void onNavButtonClick(EnterpriseVo enterpriseVo);
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public EnterpriseListAdapter(List<EnterpriseVo> enterpriseVoList, Context context) {
        this.enterpriseVoList = enterpriseVoList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return enterpriseVoList == null ? 0 : enterpriseVoList.size();
    }

    /**
     * Returns the position boxed as an Integer rather than the EnterpriseVo.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_enterprise_result_list_item, parent, false);
            viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        // 设置企业的地址
        if (enterpriseVoList.get(position).mailingAddress == null || enterpriseVoList.get(position).mailingAddress.trim().isEmpty()) {
            viewHolder.txtEnterpriseAddress.setText("暂无登记地址信息");
        } else {
            viewHolder.txtEnterpriseAddress.setText(enterpriseVoList.get(position).mailingAddress);
        }
        // 设置企业的等级
        if (Integer.valueOf(enterpriseVoList.get(position).entLevel) < 0) {
            viewHolder.txtEnterpriseLevel.setText("信用等级：暂无");
        } else {
            viewHolder.txtEnterpriseLevel.setText("信用等级： " + Integer.valueOf(enterpriseVoList.get(position).entLevel) + " 级");
        }
        // 设置企业的联系方式
        if (enterpriseVoList.get(position).contactPhone == null || enterpriseVoList.get(position).contactPhone.trim().isEmpty()) {
            viewHolder.txtEnterprisePhone.setText("联系方式：暂无");
        } else {
            viewHolder.txtEnterprisePhone.setText("联系方式：" + enterpriseVoList.get(position).contactPhone);
        }

        // 设置企业的类型
        int imageResultId = 0;
        String typeParentIdString;
        // The top type id is used unless it is null or "0"; in those cases the parent type id is
        // used instead.
        if ((enterpriseVoList.get(position).entTypeTopId != null) && (!enterpriseVoList.get(position).entTypeTopId.equals("0"))) {
            typeParentIdString = enterpriseVoList.get(position).entTypeTopId;
        } else {
            typeParentIdString = enterpriseVoList.get(position).entTypeParentId;
        }
        // Icon precedence is fixed: the blacklist flag wins, then the isJianguan flag, then the
        // type code 01 to 05; any other code, or a null one, leaves the resource id at 0.
        if (enterpriseVoList.get(position).isBlack == 1) {
            imageResultId = R.drawable.resulttypeblacklist;
        } else if (enterpriseVoList.get(position).isJianguan == 1) {
            imageResultId = R.drawable.resulttypejiancebuhege;
        } else if (typeParentIdString != null) {
            if (typeParentIdString.equals("01")) {
                imageResultId = R.drawable.resulttypeshiping;
            } else if (typeParentIdString.equals("02")) {
                imageResultId = R.drawable.resulttypeyaoping;
            } else if (typeParentIdString.equals("03")) {
                imageResultId = R.drawable.resulttypebaojianping;
            } else if (typeParentIdString.equals("04")) {
                imageResultId = R.drawable.resulttypehuazhuangping;
            } else if (typeParentIdString.equals("05")) {
                imageResultId = R.drawable.resulttypeyiliaoqixie;
            }
        }
        viewHolder.imageTypeIcon.setImageResource(imageResultId);
        // All three click listeners are replaced on every bind so a recycled row acts on the
        // enterprise now at its position.
        viewHolder.btnGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onNavButtonClick(enterpriseVoList.get(position));
            }
        });
        viewHolder.btnComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the adapter's context with no extras, so nothing
                // about the tapped enterprise is passed to it.
                Intent intent = new Intent(context, ComplainActivity.class);
                context.startActivity(intent);
            }
        });
        viewHolder.txtEnterpriseName.setText(enterpriseVoList.get(position).orgName);
        viewHolder.layoutItemOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(enterpriseVoList.get(position));
                }
            }
        });
        return contentView;
    }

    /**
     * Caches the row's child views once per inflated layout so later binds of a recycled view skip
     * findViewById.
     */
    public static class ViewHolder {
        public LinearLayout layoutItemOutside;
        public TextView txtEnterpriseName;
        public TextView txtEnterpriseAddress;
        public TextView txtEnterpriseLevel;
        public TextView txtEnterprisePhone;
        public Button btnGps;
        public Button btnComplain;
        public ImageView imageTypeIcon;


        public ViewHolder(View view) {
            this.layoutItemOutside = (LinearLayout) view.findViewById(R.id.layoutItemOutside);
            this.txtEnterpriseName = (TextView) view.findViewById(R.id.txtEnterpriseName);
            this.txtEnterpriseAddress = (TextView) view.findViewById(R.id.txtEnterpriseAddress);
            this.txtEnterpriseLevel = (TextView) view.findViewById(R.id.txtEnterpriseLevel);
            this.txtEnterprisePhone = (TextView) view.findViewById(R.id.txtEnterprisePhone);
            this.btnGps = (Button) view.findViewById(R.id.btnGps);
            this.btnComplain = (Button) view.findViewById(R.id.btnComplain);
            this.imageTypeIcon = (ImageView) view.findViewById(R.id.imageTypeIcon);
        }
    }
}
