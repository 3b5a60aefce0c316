/*
 * Fills a list with one row per string. Each row is inflated from about_list_entry and shows the
 * string at its position. The first three positions each get a fixed icon.
 */
package com.syvirex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AboutArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final List<String> values;

    public AboutArrayAdapter(Context context, List<String> values) {
        // -1 is passed as the layout resource because the overridden getView below inflates its
        // own layout and never reads it.
        super(context, -1, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is never reused, so each scroll
        // creates fresh views.
        View rowView = inflater.inflate(R.layout.about_list_entry, parent, false);
        TextView label = (TextView) rowView.findViewById(R.id.about_list_entry_description);
        ImageView icon = (ImageView) rowView.findViewById(R.id.about_list_entry_icon);
        label.setText(values.get(position));


        // Only positions 0 to 2 set an icon; any later position keeps whatever image the row
        // layout itself defines.
        switch (position) {
            case 0:
                icon.setImageResource(R.drawable.defaultplayericon3);
                break;
            case 1: // contact us
                icon.setImageResource(R.drawable.email_icon_orange);
                break;
            case 2: // Rate us
                icon.setImageResource(R.drawable.rate_us_green);
                break;
        }


        return rowView;
    }
}
