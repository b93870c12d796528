/*
 * Offers every TimingReminder value as a single-choice list, with the current one checked and
 * bolded, and reports a tap at once before closing. The list follows the enum's declaration order,
 * so a tapped position maps straight back into trs.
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

public class TimingReminderDialog extends AlertDialog.Builder {
    private OnTimingSelectListener onTimingSelectListener = null;

    public TimingReminderDialog(@NonNull Context context, TimingReminder currentTR) {
        super(context);
        setTitle(R.string.timing_reminder);

        final TimingReminder[] trs = TimingReminder.values();
        // Stays -1 only when currentTR matches no value, for example when it is null; the bold
        // step below would then throw, so the caller must pass a real TimingReminder.
        int selected = -1;
        Spannable[] spn = new Spannable[trs.length];
        for (int i = 0; i < trs.length; i++) {
            spn[i] = new SpannableString(trs[i].toString(context));
            if(trs[i]==currentTR)
                selected=i;
        }
        spn[selected].setSpan(new StyleSpan(Typeface.BOLD), 0, spn[selected].length(), 0);

        setSingleChoiceItems(spn, selected, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                TimingReminder tr = trs[which];
                if (onTimingSelectListener != null)
                    onTimingSelectListener.onTimingSelected(tr);
                // Closing on every tap, with or without a listener, makes the list act as a
                // one-tap picker.
                dialog.dismiss();
            }
        });
    }

    public void setOnTimingSelectListener(OnTimingSelectListener onTimingSelectListener) {
        this.onTimingSelectListener = onTimingSelectListener;
    }

    public interface OnTimingSelectListener {
        void onTimingSelected(TimingReminder tr);
    }
}
