/*
 * Base screen for a running search: it reads the search text, option id and optional title from
 * the launching intent, then shows them alongside a result count, a progress bar and a state line.
 * Its setters keep each cached field and its view in step. Subclasses drive the search and call
 * these setters, while the LangManager language is re-applied on creation and on configuration
 * changes.
 */
package heb.apps.search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import heb.apps.language.LangManager;
import heb.apps.support.R;

public class SearchActivity extends AppCompatActivity {
    /**
     * Intent extra keys; SearchIntent writes the first two, and the title is used only if a caller
     * adds it.
     */
    public static final String
            EXTRA_SEARCH_TEXT = "search_text",
            EXTRA_SEARCH_OPTION = "search_option",
            EXTRA_TITLE = "activity_title";

    protected LinearLayout ll_main, ll_searchInfo;
    protected TextView tv_numResults, tv_searchType, tv_searchText, tv_searchState;
    protected ListView lv_searchResults;
    protected ProgressBar pb_search;
    protected LangManager lm;

    protected String searchText = null;
    protected SearchOption searchOption = null;
    /**
     * Cached copies of what the views display, read back through the getters.
     */
    protected int numOfResults = 0, progressValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lm = new LangManager(this);
        // Runs before the layout is inflated, so the views are created after the language
        // resources are updated.
        lm.updateResources();

        // Keeps the display on while this activity is visible, so it stays on during a search.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_search);

        ll_main = (LinearLayout) findViewById(R.id.linearLayout_main);
        ll_searchInfo = (LinearLayout) findViewById(R.id.linearLayout_searchInfo);
        tv_searchText = (TextView) findViewById(R.id.textView_searchText);
        tv_searchType = (TextView) findViewById(R.id.textView_searchType);
        tv_numResults = (TextView) findViewById(R.id.textView_numResults);
        tv_searchState = (TextView) findViewById(R.id.textView_searchState);
        lv_searchResults = (ListView) findViewById(R.id.listView_searchResults);

        pb_search = (ProgressBar) findViewById(R.id.progressBar_search);

        Bundle extras = getIntent().getExtras();
        searchText = extras.getString(EXTRA_SEARCH_TEXT);
        // A missing option id becomes -1, which parseSearchOption turns into null; setSearchOption
        // needs a non-null option, so the launching intent must carry 0 or 1.
        int searchOptionId = extras.getInt(EXTRA_SEARCH_OPTION, -1);
        String title = extras.getString(EXTRA_TITLE);

        searchOption = SearchOption.parseSearchOption(searchOptionId);
        if (title != null) {
            setTitle(title);
        }
        // These setters write into the views, so they must run after every findViewById above; the
        // zeros reset the progress bar and count display.
        setSearchOption(searchOption);
        setSearchText(searchText);
        setProgressValue(0);
        setNumOfResults(0);
    }

    protected void setNumOfResults(int numOfResults) {
        this.numOfResults = numOfResults;
        String numOfResultsStr = String.valueOf(numOfResults);
        tv_numResults.setText(numOfResultsStr);
    }

    protected int getNumOfResults() {
        return numOfResults;
    }

    protected String getSearchText() {
        return searchText;
    }

    protected void setSearchText(String searchText) {
        this.searchText = searchText;
        tv_searchText.setText(searchText);
    }

    protected SearchOption getSearchOption() {
        return searchOption;
    }

    protected void setSearchOption(SearchOption searchOption) {
        this.searchOption = searchOption;
        tv_searchType.setText(searchOption.getFormatString(this));
    }

    protected int getProgressValue() {
        return progressValue;
    }

    protected void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        pb_search.setProgress(progressValue);
    }

    protected void setSearchTextState(String text) {
        tv_searchState.setText(text);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        lm.updateResources();
    }
}
