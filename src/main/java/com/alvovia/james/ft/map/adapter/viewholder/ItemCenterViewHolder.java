/*
 * Looks up the title, underline and two linear layouts of one item view once, keeping them in
 * public fields.
 */
package com.alvovia.james.ft.map.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerio.milk.R;

public class ItemCenterViewHolder {

    public TextView tvTitle;
    public View vUnderLine;
    public LinearLayout llLayoutOutside;
    public LinearLayout llItemLayout;

    /**
     * An id missing from the view leaves its field null, and a different widget type fails the
     * cast.
     */
    public ItemCenterViewHolder(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        vUnderLine = view.findViewById(R.id.vUnderLine);
        llLayoutOutside = (LinearLayout) view.findViewById(R.id.llLayoutOutside);
        llItemLayout = (LinearLayout) view.findViewById(R.id.llItemLayout);
    }
}
