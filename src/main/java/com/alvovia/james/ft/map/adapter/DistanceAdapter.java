/*
 * Builds a distance menu whose rows are the preset distances plus one trailing row with a text
 * field and button for entering a custom distance. getCount adds that extra row, getItemViewType
 * marks it as type 1, and getView inflates and caches a different layout and holder for each of
 * the two types before calling onBindViewHolder. Taps on a preset report its raw list value
 * through onKmSelected; the setter button parses the typed text and reports it through
 * onKmSetting, showing a toast when the field is blank or the number cannot be used.
 */
package com.alvovia.james.ft.map.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galmerio.milk.R;
import com.alvovia.james.ft.map.adapter.viewholder.ItemLeftViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DistanceAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> distanceList = new ArrayList<>();
    private OnAdapterEventListener eventListener;
    private int currentSelectedPositon = 0;
    private ItemLeftViewHolder currentSelectedHolder = null;

    public void setEventListener(OnAdapterEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface OnAdapterEventListener {
        void onKmSelected(int km);

        void onKmSetting(int km);
    }

    public DistanceAdapter(List<Integer> distanceList, Context context) {
        this.distanceList = distanceList;
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Any position past the preset list is the setter row; with three presets getCount is 4,
        // positions 0 to 2 are type 0 and position 3 is type 1.
        if (position >= distanceList.size()) {
            // 设置距离
            viewType = 1;
        }
        return viewType;
    }

    /**
     * Declaring two types makes the ListView recycle views per type, so getView only ever receives
     * a convertView whose tag matches the holder class it casts to.
     */
    @Override
    public int getViewTypeCount() {
        // 我们需要两个 Item的类型
        return 2;
    }

    /**
     * The holder is an ItemLeftViewHolder for preset rows and a SetterHolder for the trailing row;
     * anything that is not an ItemLeftViewHolder is cast to SetterHolder.
     */
    public void onBindViewHolder(Object holder, final int position) {

        if (holder instanceof ItemLeftViewHolder) {
            final ItemLeftViewHolder selectorHolder = (ItemLeftViewHolder) holder;
            // Text and underline colors are reset on every bind so a recycled row starts from the
            // normal look.
            selectorHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_menus_title_normal_color));
            selectorHolder.vUnderLine.setBackgroundColor(context.getResources().getColor(R.color.color_menus_item_unline_color));
            // The stored value is divided by 1000 with integer division before the unit suffix is
            // added: 5000 shows as 5 and 2500 as 2.
            selectorHolder.tvTitle.setText(distanceList.get(position) / 1000 + "千米");

            selectorHolder.llLayoutOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        // The listener receives the list value as stored, for example 5000, not
                        // the divided number shown on screen.
                        eventListener.onKmSelected(distanceList.get(position));
                    }
                }
            });
        } else {
            final SetterHolder setterHolder = (SetterHolder) holder;
            setterHolder.btnSetDistance.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("NewApi")
                public void onClick(View v) {
                    // The text is read when the button is tapped, not when the row is bound.
                    String kmString = setterHolder.etSettingDistance.getText().toString();
                    if (kmString.trim().isEmpty()) {
                        Toast.makeText(context, "请输入要设置的距离", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // The trimmed text is parsed, so non-digits or values above
                            // Integer.MAX_VALUE throw and show the invalid-distance toast. Any
                            // exception from onKmSetting lands in the same catch.
                            int km = Integer.valueOf(kmString.trim());
                            eventListener.onKmSetting(km);
                        } catch (Exception e) {
                            Toast.makeText(context, "你输入的距离无效", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        // 注意：最后一个为设置的按钮
        return distanceList.size() + 1;
    }

    static class SetterHolder {
        EditText etSettingDistance;
        Button btnSetDistance;

        SetterHolder(View view) {
            etSettingDistance = (EditText) view.findViewById(R.id.etSettingDistance);
            btnSetDistance = (Button) view.findViewById(R.id.btnSetDistance);
        }
    }


    /**
     * Returns the position boxed as an Integer rather than the distance at that position.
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
        // The view type decides both the layout inflated and the holder class built or read back
        // from the tag.
        if (getItemViewType(position) == 0) {
            final ItemLeftViewHolder viewHolder;
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_left_simple_text, parent, false);
                viewHolder = new ItemLeftViewHolder(contentView);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ItemLeftViewHolder) contentView.getTag();
            }
            onBindViewHolder(viewHolder, position);
        } else {
            final SetterHolder viewHolder;
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_distance_set_layout, parent, false);
                viewHolder = new SetterHolder(contentView);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (SetterHolder) contentView.getTag();
            }
            onBindViewHolder(viewHolder, position);
        }
        return contentView;
    }
}
