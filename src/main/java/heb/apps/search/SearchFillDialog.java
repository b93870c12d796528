/*
 * Builds the search prompt dialog: an edit field plus radio buttons for whole or partial
 * expression matching. The positive button is enabled only while the text, with spaces and nikud
 * stripped, has at least three characters that all pass HebrewChar.isHebrewChar. Pressing it hides
 * the keyboard and hands the raw text and the chosen SearchOption to the listener registered
 * through setOnClickSearchButtonListener.
 */
package heb.apps.search;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import heb.apps.nikud.NikudManager;
import heb.apps.support.R;
import heb.apps.text.HebrewChar;

public class SearchFillDialog extends AlertDialog {
    /**
     * Stays null until a listener is set; until then the search button only closes the dialog.
     */
    private OnClickSearchButtonListener ocsbl = null;

    /**
     * Minimum character count after spaces and nikud are removed.
     */
    private static final int MIN_CHARS = 3;

    public SearchFillDialog(Context context) {
        super(context);

        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.search_fill_dialog, null);

        final EditText et = (EditText) view.findViewById(R.id.editText_search);
        final RadioButton rb_searchWholeExpression = (RadioButton) view.findViewById(R.id.radioButton_searchWholeExpression);
        final RadioButton rb_searchSomeExpression = (RadioButton) view.findViewById(R.id.radioButton_searchSomeExpression);

        setTitle(R.string.search);
        setIcon(R.drawable.ic_action_search);
        setView(view);

        String search = context.getString(R.string.search);
        setButton(BUTTON_POSITIVE, search, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = et.getText().toString();

                //close keyboard
                InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(et.getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // Stays null if neither radio button is checked.
                SearchOption searchOption = null;
                if (rb_searchSomeExpression.isChecked()) {
                    searchOption = SearchOption.ONLY_SOME_EXPRESSION;
                } else if (rb_searchWholeExpression.isChecked()) {
                    searchOption = SearchOption.ONLY_WHOLE_EXPRESSION;
                }

                if (ocsbl != null) {
                    // The text is passed as typed, with spaces and nikud still present; only the
                    // enable check strips them.
                    ocsbl.onClickSearchButton(text, searchOption);
                }
            }
        });

        String cancel = context.getString(android.R.string.cancel);
        // The negative button only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });

        // getButton returns the buttons only once the dialog is shown, so the enable logic is
        // wired up here rather than in the constructor.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                final Button bt_positive = getButton(BUTTON_POSITIVE);
                // The button starts as the text in the field allows: disabled while it is empty.
                bt_positive.setEnabled(isCorrectSearchText(et.getText().toString()));

                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Re-evaluated after every edit, so the button tracks the field as the
                        // user types.
                        String text = et.getText().toString();

                        if (isCorrectSearchText(text)) {
                            bt_positive.setEnabled(true);
                        } else {
                            bt_positive.setEnabled(false);
                        }
                    }
                });
            }
        });
    }

    public void setOnClickSearchButtonListener(OnClickSearchButtonListener ocsbl) {
        this.ocsbl = ocsbl;
    }

    private boolean isCorrectSearchText(String text) {
        boolean result = false;
        String s;

        // Spaces are removed first, then removeNikud turns hyphens and maqaf into spaces, which
        // stay in s and are checked like letters.
        s = NikudManager.removeNikud(text.replace(" ", ""));

        boolean allHebrewChars = true;
        for (char c : s.toCharArray()) {
            if (!HebrewChar.isHebrewChar(c)) {
                allHebrewChars = false;
                break;
            }
        }

        // For example, "ש ל" shrinks to two characters and fails the minimum even if both are
        // Hebrew; an empty field also fails.
        if (allHebrewChars
                && !s.equals("") && s.length() >= MIN_CHARS) {
            result = true;
        }

        return result;
    }

    public static interface OnClickSearchButtonListener {
        void onClickSearchButton(String searchText, SearchOption searchOption);
    }
}
