/*
 * Builds a single-choice language picker from an array of Lang. Each language is shown by name,
 * with the current one in bold and preselected. Picking an entry passes that Lang to the listener,
 * if one is set, and then dismisses the dialog. The click handler reads the listener field at
 * click time, so setting it any time before the user picks is enough.
 */
package com.soldavex.selichotNew.settings.main;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.soldavex.selichotNew.R;

import heb.apps.language.Lang;

public class LangsOptionsDialog extends AlertDialog.Builder {
    private OnLangSelectListener onLangSelectListener = null;

    public LangsOptionsDialog(Context context, Lang[] langs) {
        super(context);

        // Without an index, the first language is treated as the current one.
        init(langs, 0);
    }

    public LangsOptionsDialog(Context context, Lang[] langs, int selectedIndex) {
        super(context);

        init(langs, selectedIndex);
    }

    private void init(final Lang[] langs, int selectedIndex) {
        this.setTitle(R.string.language);
        this.setIcon(R.drawable.ic_action_globe);

        // selectedIndex must fall within langs, because the bold span below indexes both arrays
        // with it. The span runs from 0 to the name's length, covering the whole name.
        Spannable[] langNames = new Spannable[langs.length];
        for (int i = 0; i < langNames.length; i++) {
            Lang lang = langs[i];
            langNames[i] = new SpannableString(lang.getName());
        }
        //* set look current lang item
        langNames[selectedIndex].setSpan(new StyleSpan(Typeface.BOLD), 0, langs[selectedIndex].getName().length(), 0);

        this.setSingleChoiceItems(langNames, selectedIndex, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onLangSelectListener != null) {
                            Lang lang = langs[which];
                            onLangSelectListener.onLangSelected(lang);
                        }

                        // Dismissed on every choice, so a pick closes the picker even when no
                        // listener is set.
                        dialog.dismiss();
                    }
                }
        );
    }

    public void setOnLangSelectListener(OnLangSelectListener onLangSelectListener) {
        this.onLangSelectListener = onLangSelectListener;
    }

    public interface OnLangSelectListener {
        public void onLangSelected(Lang lang);
    }

}
