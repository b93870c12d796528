/*
 * Intent that opens SearchActivity, or another given activity class, and stores the search text
 * and SearchOption id under the extra keys SearchActivity reads.
 */
package heb.apps.search;

import android.content.Context;
import android.content.Intent;

public class SearchIntent extends Intent {
    public SearchIntent(Context packageContext) {
        super(packageContext, SearchActivity.class);
    }

    public SearchIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
    }

    public void putSearchText(String searchText) {
        putExtra(SearchActivity.EXTRA_SEARCH_TEXT, searchText);
    }

    public void putSearchOptionId(int searchOptionId) {
        putExtra(SearchActivity.EXTRA_SEARCH_OPTION, searchOptionId);
    }
}
