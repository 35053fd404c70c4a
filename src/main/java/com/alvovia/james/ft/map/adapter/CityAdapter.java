/*
 * Fills a city picker list from a list of PubCant, drawing each city in one of two layouts in the
 * same item view: a location-city layout or a normal one, chosen by the item's isLocationCity
 * flag. getView inflates a row or reuses a recycled one, caches its child views in a ViewHolder
 * stored as the view tag, and hands it to onBindViewHolder. onBindViewHolder sets the visible
 * layout and the name, and wires a click on the item area to OnCityItemClickListener, which
 * receives the tapped city.
 */
package com.alvovia.james.ft.map.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerio.milk.R;
import com.alvovia.james.ft.map.vo.PubCant;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with its argument; a null argument makes getCount
     * report 0 rows.
     */
    private List<PubCant> cityList = new ArrayList<>();
    /**
     * This is read when a row is bound, not when it is clicked: rows bound while it is null get no
     * click listener, so set it before the list first draws its rows or rebind them afterwards.
     */
    private OnCityItemClickListener onCityItemClickListener;

    public interface OnCityItemClickListener {
        void onCityItemClick(PubCant city);
    }


    public CityAdapter(Context context, List<PubCant> cityList) {
        this.context = context;
        this.cityList = cityList;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener cityItemClickListener) {
        onCityItemClickListener = cityItemClickListener;
    }

    @Override
    public int getCount() {
        return cityList == null ? 0 : cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (contentView == null) {
            // Passing the parent with attachToRoot false resolves the row's layout params against
            // the list without adding the view; the ListView adds it itself.
            contentView = LayoutInflater.from(context).inflate(R.layout.item_city_layout, parent, false);
            viewHolder = new ViewHolder(contentView);
            // Storing the holder as the tag lets a recycled view skip the findViewById lookups on
            // later binds.
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        onBindViewHolder(viewHolder, position);
        return contentView;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutNormal;
        LinearLayout llItemLayout;
        TextView tvCityName;
        View vNormalUnderLine;
        TextView tvCurrentCityName;
        View vLocationUnderLine;
        RelativeLayout layoutLocation;

        ViewHolder(View view) {
            super(view);
            layoutNormal = (LinearLayout) view.findViewById(R.id.layout_normal);
            llItemLayout = (LinearLayout) view.findViewById(R.id.llItemLayout);
            tvCityName = (TextView) view.findViewById(R.id.tvCityName);
            vNormalUnderLine = view.findViewById(R.id.vNormalUnderLine);
            tvCurrentCityName = (TextView) view.findViewById(R.id.tvCurrentCityName);
            vLocationUnderLine = view.findViewById(R.id.vLocationUnderLine);
            layoutLocation = (RelativeLayout) view.findViewById(R.id.layout_location);
        }
    }


    public void onBindViewHolder(final ViewHolder myHolder, final int position) {
        // This is false only when myHolder is null, in which case nothing is bound.
        if (myHolder instanceof ViewHolder) {
            // Both visibilities are set on every bind because a recycled view may still show the
            // other layout: a location city hides the normal layout and fills the current-city
            // name, any other city does the reverse.
            if (cityList.get(position).isLocationCity) {
                myHolder.layoutNormal.setVisibility(View.GONE);
                myHolder.layoutLocation.setVisibility(View.VISIBLE);
                myHolder.tvCurrentCityName.setText(cityList.get(position).shortName);
            } else {
                myHolder.layoutLocation.setVisibility(View.GONE);
                myHolder.layoutNormal.setVisibility(View.VISIBLE);
                myHolder.tvCityName.setText(cityList.get(position).shortName);
            }
            if (onCityItemClickListener != null) {
                myHolder.llItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The city is looked up when the click happens, using the position
                        // captured when the row was bound.
                        final PubCant cant = cityList.get(position);
                        onCityItemClickListener.onCityItemClick(cant);
                    }
                });
            }
        }
    }
}
