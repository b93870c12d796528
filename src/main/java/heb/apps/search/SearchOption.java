/*
 * Two search modes, each with a stable integer id used to pass the mode through intent extras, and
 * a localized label.
 */
package heb.apps.search;

import android.content.Context;

import heb.apps.support.R;

public enum SearchOption {
    ONLY_WHOLE_EXPRESSION, ONLY_SOME_EXPRESSION;

    /**
     * Ids: ONLY_SOME_EXPRESSION is 0 and ONLY_WHOLE_EXPRESSION is 1; parseSearchOption maps them
     * back.
     */
    public int getId() {
        int id = -1;
        switch (this) {
            case ONLY_SOME_EXPRESSION:
                id = 0;
                break;
            case ONLY_WHOLE_EXPRESSION:
                id = 1;
                break;
        }

        return id;
    }

    /**
     * Any id other than 0 or 1, such as the -1 default SearchActivity uses, yields null.
     */
    public static SearchOption parseSearchOption(int id) {
        SearchOption so = null;
        switch (id) {
            case 0:
                so = ONLY_SOME_EXPRESSION;
                break;
            case 1:
                so = ONLY_WHOLE_EXPRESSION;
                break;
        }

        return so;
    }

    /**
     * Label text shown in SearchActivity's search type view.
     */
    public String getFormatString(Context context) {
        String text = null;
        switch (this) {
            case ONLY_SOME_EXPRESSION:
                text = context.getString(R.string.search_some_expression);
                break;
            case ONLY_WHOLE_EXPRESSION:
                text = context.getString(R.string.search_whole_expression);
                break;
        }

        return text;
    }
}
