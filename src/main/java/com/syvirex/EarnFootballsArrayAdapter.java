/*
 * List adapter that draws one row per string, setting the text from values and choosing a football
 * icon and a description icon by row position. Rows 0, 1 and 2 each get their own pair of images;
 * any later row shows its text with whatever icons the layout defines.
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

public class EarnFootballsArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final List<String> values;
	
	public EarnFootballsArrayAdapter(Context context, List<String> values) {
		// The resource id is -1 because getView inflates its own layout and never relies on the
		// base class creating rows.
		super(context, -1, values);
		this.context = context;
		this.values = values;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused, so every call inflates and fills a new row.
		View rowView = inflater.inflate(R.layout.earn_football_list_entry, parent, false);
		TextView description = (TextView) rowView.findViewById(R.id.earn_football_list_entry_description);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.earn_football_list_entry_icon);
		ImageView descriptionIcon = (ImageView) rowView.findViewById(R.id.description_icon);
		description.setText(values.get(position));
		switch (position) {
		case 0:
			imageView.setImageResource(R.drawable.green_football);
			descriptionIcon.setImageResource(R.drawable.rate_us_green);
			break;
		case 1:
			imageView.setImageResource(R.drawable.blue_football);
			descriptionIcon.setImageResource(R.drawable.facebook);
			break;
		case 2:
			imageView.setImageResource(R.drawable.orange_football);
			descriptionIcon.setImageResource(R.drawable.video_icon);
			break;
		}
		
		return rowView;
	}
}
