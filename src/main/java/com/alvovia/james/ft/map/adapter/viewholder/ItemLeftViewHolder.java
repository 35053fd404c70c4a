/*
 * Looks up the outer layout, title text and underline of one item view once, keeping them in
 * public fields.
 */
package com.alvovia.james.ft.map.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerio.milk.R;

public class ItemLeftViewHolder {

    public LinearLayout llLayoutOutside;
    public TextView tvTitle;
    public View vUnderLine;

    /**
     * A missing id leaves its field null.
     */
    public ItemLeftViewHolder(View view) {
        llLayoutOutside = (LinearLayout) view.findViewById(R.id.llLayoutOutside);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        vUnderLine = view.findViewById(R.id.vUnderLine);
    }
}
