/*
 * List adapter for the hint screen, where rows 0 to 3 stand for the hints list by position and row
 * 4 is a fixed solve-answer row. A hint already shown displays its own text and hides both icons.
 * A hint not yet shown displays the placeholder string from values with a colour-coded pair of
 * icons. Row 4 always shows the solve and tick icons with its values text.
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

public class HintArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final List<String> values;
	/**
	 * Read by row position for every row except 4, so it needs an entry for each such row, in
	 * display order.
	 */
	List<Hint> hints;
	
	public HintArrayAdapter(Context context, List<String> values, List<Hint> hints) {
		super(context, -1, values);
		this.context = context;
		this.values = values;
		this.hints = hints;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.hint_list_entry, parent, false);
		TextView description = (TextView) rowView.findViewById(R.id.hint_description);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.hint_value_icon);
		ImageView descriptionIcon = (ImageView) rowView.findViewById(R.id.hint_description_icon);
		// Row 4 never reads hints, so the solve-answer row works even though hints has no entry
		// for it.
		if (position != 4) {
			if(hints.get(position).isShown()) {
				// Example: hint text "Club" with description "blue shirts" is shown as "Club :
				// blue shirts".
				description.setText(hints.get(position).getHintText() + " : " + hints.get(position).getDescription());
				// The icons are hidden but still take up space, so the text stays aligned with the
				// other rows.
				imageView.setVisibility(View.INVISIBLE);
				descriptionIcon.setVisibility(View.INVISIBLE);
			}
			else {
				// Only positions 0 to 3 get icons and text here; any other unshown position keeps
				// the layout's defaults.
				switch (position) {
				case 0:
					imageView.setImageResource(R.drawable.hints_blue);
					descriptionIcon.setImageResource(R.drawable.image_icon);
					description.setText(values.get(position));
					break;
				case 1:
					imageView.setImageResource(R.drawable.hints_purple);
					descriptionIcon.setImageResource(R.drawable.image_icon_purple);
					description.setText(values.get(position));
					break;
				case 2:
					imageView.setImageResource(R.drawable.hints_red);
					descriptionIcon.setImageResource(R.drawable.flag_icon);
					description.setText(values.get(position));
					break;
				case 3:
					imageView.setImageResource(R.drawable.hints_green);
					descriptionIcon.setImageResource(R.drawable.football_pitch);
					description.setText(values.get(position));
					break;
				}
			}

		}
		else {
			imageView.setImageResource(R.drawable.solve_answer);
			descriptionIcon.setImageResource(R.drawable.tick_icon);
			description.setText(values.get(position));
		}
		
		return rowView;
	}
}
