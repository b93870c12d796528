/*
 * Lists three display modes for nikud and cantillation and maps each to a localized label;
 * NikudManager.remove applies the matching stripping.
 */
package heb.apps.nikud;

import android.content.Context;

import heb.apps.support.R;

public enum NikudOption {
    SHOW,
    REMOVE_C, // REMOVE CANTILLATION
    REMOVE_NC; // REMOVE NIKUD AND CANTILLATION

    public String getText(Context context) {
        String text = null;
        // Every constant has a case, so the default branch is unreachable and the result is never
        // null.
        switch (this) {
            case SHOW:
                text = context.getString(R.string.display_nikud_cantillation);
                break;
            case REMOVE_C:
                text = context.getString(R.string.hide_cantillation);
                break;
            case REMOVE_NC:
                text = context.getString(R.string.hide_nikud_cantillation);
                break;
            default:
                break;
        }

        return text;
    }
}
