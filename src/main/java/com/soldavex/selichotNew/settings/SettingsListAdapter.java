/*
 * Binds ListItem rows into the list_item layout and reuses recycled views through a ViewHolder
 * kept in each view's tag. Every getView call appends its holder to a shared CursorList. Binding
 * the last position hands that list to the onLoadListener, which attaches per-row listeners.
 * Checkbox rows show and set their checkbox and toggle it when the row is tapped, while other rows
 * hide it.
 */
package com.soldavex.selichotNew.settings;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.settings.main.ListItem;
import com.soldavex.selichotNew.settings.main.ListItemCheckBox;

import java.util.ArrayList;
import java.util.List;

public class SettingsListAdapter extends ArrayAdapter<ListItem> {
	/**
	 * Gets one entry per getView call, so a holder can appear more than once, and entries follow
	 * binding order, not row order.
	 */
	private CursorList<ViewHolder> holders = new CursorList<ViewHolder>();
	private List<ListItem> ListItems = new ArrayList<ListItem>();
	private Context context;
	private onLoadListener onLoadListener;
	
	public SettingsListAdapter(Context context, int textViewResourceId, ArrayList<ListItem> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// A separate copy of the items, which getView reads by position.
		this.ListItems.addAll(objects);
	}
	
	public void setOnLoadListener(onLoadListener onLoadListener){
		this.onLoadListener = onLoadListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.v("ConvertView", String.valueOf(position));
		
		final ViewHolder holder;
		
		// No recycled view: inflate the row and cache its child views in a new holder, stored as
		// the tag so later reuse skips findViewById.
		if(convertView == null){
			LayoutInflater vi =
					(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_item, null);
			
			holder = new ViewHolder();
			
			holder.mainText = (TextView)convertView.findViewById(R.id.main_text);
			holder.subText = (TextView)convertView.findViewById(R.id.sub_text);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.check_box);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ListItem listItem = ListItems.get(position);
		holder.mainText.setText(listItem.getMainText());
		holder.subText.setText(listItem.getSubText());
		
		holders.add(holder);
		
		if(ListItemCheckBox.isThisClass(listItem)){
			// A recycled view of a row without a checkbox brings its checkbox hidden.
			holder.checkBox.setVisibility(View.VISIBLE);
			// Restores the item's selection each time the row is bound, because a recycled
			// checkbox keeps whatever state it last had.
			holder.checkBox.setChecked(((ListItemCheckBox)listItem).isSelected());
			holder.checkBox.setTag(listItem);
			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row's own holder: holders may hold other entries at this index.
					CheckBox cb = holder.checkBox;
					cb.setChecked(!cb.isChecked());
				}
			});
		}else{
			if(holder.checkBox != null){
				// Hides the checkbox for plain rows, including one left visible by a recycled
				// checkbox row.
				holder.checkBox.setVisibility(View.GONE);
			}
		}
		
		// Binding the last position calls onLoad with every holder gathered so far; the listener
		// must be set before then, or this call fails on null.
		if(position == ListItems.size()-1) {
			onLoadListener.onLoad(holders);
		}
		
		return convertView;
	}
	
	/**
	 * Child views of one row, looked up once at inflation and reused while the view is recycled.
	 */
	public static class ViewHolder {
		public TextView mainText;
		public TextView subText;
		public CheckBox checkBox;
		public RelativeLayout relativeLayout;
		
		/**
		 * Greys out or restores both texts and turns the row's clicks off or on, and it changes
		 * the checkbox only when the checkbox is visible.
		 */
		public void setEnabled(boolean enabled) {
			Resources res = relativeLayout.getContext().getResources();
			// Only checkbox rows show their checkBox; other rows keep it hidden.
			if(checkBox.getVisibility() == View.VISIBLE)
				checkBox.setEnabled(enabled);
			if(enabled){
				relativeLayout.setEnabled(true);
				mainText.setTextColor(res.getColor(R.color.setting_main_text));
				subText.setTextColor(res.getColor(R.color.setting_sub_text));
			}
			else{
				mainText.setTextColor(res.getColor(R.color.setting_text_disable));
				subText.setTextColor(res.getColor(R.color.setting_text_disable));
				relativeLayout.setEnabled(false);
			}
		}
	}
	
	/**
	 * Called from getView each time the last row is bound, with the adapter's holder list.
	 */
	public interface onLoadListener {
		public void onLoad(CursorList<ViewHolder> holders);
	}
}
