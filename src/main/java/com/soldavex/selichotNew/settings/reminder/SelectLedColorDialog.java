/*
 * Builds a single-choice dialog that lists LED colors by name, with each row painted in that
 * color, and hands the chosen LedColor to a listener when OK is pressed. The constructor turns
 * ledColors into row labels. A row tap only updates selectedIndex, and the OK button reads that
 * index back to fetch the LedColor. The nested adapter reads the same ledColors list by position,
 * so each label and its background stay paired. A listener set any time before OK is pressed is
 * the one that gets called.
 */
package com.soldavex.selichotNew.settings.reminder;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.soldavex.selichotNew.R;

import java.util.ArrayList;

public class SelectLedColorDialog extends AlertDialog.Builder{
    private ArrayList<LedColor> ledColors;
    /**
     * Starts as the caller's position, changes on each row tap, and is read only by the OK button,
     * so it must be a valid index into ledColors even if the user taps nothing.
     */
    private int selectedIndex;
    private OnSelectLedColorListener onSelectLedColorListener = null;

    public SelectLedColorDialog(@NonNull Context context, ArrayList<LedColor> ledColors,
                                int selectedIndex) {
        super(context);
        this.ledColors = ledColors;
        this.selectedIndex = selectedIndex;

        // init title
        setTitle(R.string.led_color);

        //set content
        String[] items = new String[ledColors.size()];
        // Names are copied in list order, so row i always stands for ledColors.get(i); getView and
        // the OK handler both rely on this.
        for (int i = 0; i < items.length; i++) {
            LedColor ledColor = ledColors.get(i);
            items[i] = ledColor.getName();
        }

        CustomAdapter adapter = new CustomAdapter(context, items);
        setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap only records the position; the dialog stays open and nothing is reported
                // until OK.
                SelectLedColorDialog.this.selectedIndex = which;
            }
        });

        //add OK button
        String ok = context.getString(android.R.string.ok);
        setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, OK just closes the dialog and the choice is lost.
                if (onSelectLedColorListener != null) {
                    LedColor ledColor = SelectLedColorDialog.this.ledColors.get(SelectLedColorDialog.this.selectedIndex);
                    onSelectLedColorListener.onLedColorSelected(ledColor);
                }
            }
        });
    }

    public void setOnSelectLedColorListener(OnSelectLedColorListener onSelectLedColorListener) {
        this.onSelectLedColorListener = onSelectLedColorListener;
    }

    /**
     * Uses the platform single-choice row layout so checkmarks work, and recolors each row from
     * the outer ledColors list.
     */
    private class CustomAdapter extends ArrayAdapter<String> {

        public CustomAdapter(@NonNull Context context, @NonNull String[] objects) {
            super(context, android.R.layout.simple_list_item_single_choice, objects);
        }

        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            if (v instanceof CheckedTextView) {//always run
                CheckedTextView cv = (CheckedTextView) v;

                // The position can index ledColors directly because the row labels were built from
                // that list in the same order.
                LedColor ledColor = ledColors.get(position);
                cv.setBackgroundColor(ledColor.getColor());
            }
            return v;
        }
    }

    public interface OnSelectLedColorListener {
        void onLedColorSelected(LedColor ledColor);
    }
}
