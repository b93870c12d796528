/*
 * Shows LED color types as a single-choice list, with the current type both checked and bolded,
 * and reports a tap straight away. Each tap looks up the LedColorType at that position, passes it
 * to the listener if one is set and closes the dialog, so there is no OK button.
 */
package com.soldavex.selichotNew.settings.reminder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.soldavex.selichotNew.R;

public class SelectLedColorTypeDialog extends AlertDialog.Builder{
    private OnSelectLedColorTypeListener onSelectLedColorTypeListener = null;

    public SelectLedColorTypeDialog(@NonNull Context context,
                                    final LedColorType[] lcts, int selectedIndex) {
        super(context);
        setTitle(R.string.led_color);

        //set content
        Spannable[] spn = new Spannable[lcts.length];
        for (int i = 0; i < spn.length; i++) {
            LedColorType lct = lcts[i];
            spn[i] = new SpannableString(lct.getText(context));
        }
        // selectedIndex must lie within lcts, or this throws before the dialog is built; the span
        // covers the whole label, from 0 to its length.
        spn[selectedIndex].setSpan(new StyleSpan(Typeface.BOLD), 0, spn[selectedIndex].length(), 0);

        setSingleChoiceItems(spn, selectedIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onSelectLedColorTypeListener != null) {
                    // The list rows were built from lcts in order, so the tapped position maps
                    // straight back to its LedColorType.
                    LedColorType lct = lcts[which];
                    onSelectLedColorTypeListener.onLedColorTypeSelected(lct);
                }
                // Dismissing here, whether or not a listener exists, makes one tap both choose and
                // close.
                dialog.dismiss();
            }
        });
    }

    public void setOnSelectLedColorTypeListener(OnSelectLedColorTypeListener onSelectLedColorTypeListener) {
        this.onSelectLedColorTypeListener = onSelectLedColorTypeListener;
    }

    public interface OnSelectLedColorTypeListener {
        void onLedColorTypeSelected(LedColorType lct);
    }
}
