/*
 * Adapts the settings ListItem list to rows inflated from list_item_settings, each with main text,
 * sub text and an optional checkbox. Row views are reused through the ViewHolder stored as each
 * view's tag. A parallel holders list keeps one holder per item; add, remove and clear change it
 * together with the items so that getHolder(position) stays aligned. Items that are
 * ListItemCheckBox show a non-clickable checkbox reflecting their selected state, and all other
 * rows hide it.
 */
package com.soldavex.selichotNew.settings.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldavex.selichotNew.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsListAdapter extends ArrayAdapter<ListItem> {
    /**
     * save all the views
     */
    private ArrayList<ViewHolder> holders = new ArrayList<>();
    /**
     * Holds the same list object passed to the constructor and to the superclass, so edits made
     * through SettingsActivity show up after notifyDataSetChanged.
     */
    private List<ListItem> listItems = new ArrayList<>();
    private Context context;

    public SettingsListAdapter(Context context, int textViewResourceId, ArrayList<ListItem> listItems) {
        super(context, textViewResourceId, listItems);

        this.context = context;
        this.listItems = listItems;
        // One empty holder per item, so holders.set in getView has a slot for every position.
        holders = new ArrayList<>();
        for (int i = 0; i < listItems.size(); i++) {
            holders.add(new ViewHolder());
        }
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null root, then given a new holder whose views are looked up once
            // and kept in the tag for reuse.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_settings, null);

            holder = new ViewHolder();

            holder.tv_mainText = (TextView) convertView
                    .findViewById(R.id.textView_mainText);
            holder.tv_subText = (TextView) convertView
                    .findViewById(R.id.textView_subText);
            holder.cb = (CheckBox) convertView
                    .findViewById(R.id.checkBox_settings);

            holder.rl = (RelativeLayout) convertView
                    .findViewById(R.id.relativeLayout_main);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListItem listItem = listItems.get(position);
        // Enabled state is applied on every bind, because a reused view may still carry the state
        // of the row it showed before.
        holder.setEnabled(listItem.isEnabled());
        holder.tv_mainText.setText(listItem.getMainText());
        holder.tv_subText.setText(listItem.getSubText());
        // Records the holder last bound at this position. Because views are reused, the same
        // holder object can end up recorded at several positions.
        holders.set(position, holder);

        if (ListItemCheckBox.isThisClass(listItem)) {
            holder.cb.setChecked(((ListItemCheckBox) listItem).isSelected());
            // Non-clickable, so a tap goes to the row's item click and the box only shows state.
            holder.cb.setClickable(false);
            holder.cb.setVisibility(View.VISIBLE);
        } else {
            holder.cb.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void add(ListItem li) {
        // Adds to both lists directly instead of calling super, so holders and items grow
        // together.
        holders.add(new ViewHolder());
        listItems.add(li);
    }

    @Override
    public ListItem getItem(int position) {
        return listItems.get(position);
    }

    public ViewHolder getHolder(int position) {
        return holders.get(position);
    }

    @Override
    public void remove(ListItem li) {
        // Removes the first equal item along with the holder at the same index. An item not in the
        // list is ignored.
        int index = listItems.indexOf(li);
        if (index != -1) {
            holders.remove(index);
            listItems.remove(index);
        }
    }

    @Override
    public void clear() {
        holders.clear();
        listItems.clear();
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    /**
     * Class for holing all the object of the view item,
     * for easier access.
     *
     */
    public static class ViewHolder {
        public TextView tv_mainText, tv_subText;
        public CheckBox cb;
        public RelativeLayout rl;

        public void setEnabled(boolean enabled) {
            // Needs rl to be set; getView finds it before calling this.
            Context context = rl.getContext();

            // Rows without a checkbox keep theirs hidden, so it may follow the row's state too.
            if (cb != null) {
                cb.setEnabled(enabled);
            }

            // Disabled rows use the disable color for both texts as well as disabling the layout.
            if (enabled) {
                rl.setEnabled(true);
                tv_mainText.setTextColor(ContextCompat.getColor(context, R.color.setting_main_text));
                tv_subText.setTextColor(ContextCompat.getColor(context, R.color.setting_sub_text));
            } else {
                tv_mainText.setTextColor(ContextCompat.getColor(context, R.color.setting_text_disable));
                tv_subText.setTextColor(ContextCompat.getColor(context, R.color.setting_text_disable));
                rl.setEnabled(false);
            }
        }
    }
}
