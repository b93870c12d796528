/*
 * Base for background searches whose results are of type T. A subclass calls startSearch with the
 * work as a Runnable, which runs on a new thread; that work polls checkStopFlag, reports progress
 * and matches, and ends with finishSearch. Each report is posted through a Handler to the
 * listener, so listener callbacks run on the thread that built the task rather than on the search
 * thread.
 */
package heb.apps.search;

import android.os.Handler;

public class SearchTask<T> {
    /**
     * Created with the constructing thread's Looper, so a task must be built on a thread that has
     * one, usually the main thread.
     */
    private Handler progressBarHandler = new Handler();
    private OnSearchListener<T> onSearchListener = null;

    private Thread thread;

    protected String searchText = null;
    protected SearchOption searchOption = SearchOption.ONLY_SOME_EXPRESSION;

    /**
     * Volatile because stopSearching and isSearching are called from other threads while the
     * worker thread reads or writes them.
     */
    private volatile boolean flag_stop = false, isSearching = false;
    private int progressValue = 0, numOfResults = 0;
    private long startMillis = -1;

    protected SearchTask() {
    }

    /**
     * Resets progress, count and the stopwatch before the thread starts; a null text throws
     * NullPointerException and an empty one IllegalArgumentException.
     */
    protected void startSearch(String searchText, Runnable runnable) {
        if (searchText == null) {
            throw new NullPointerException("search text is null");
        } else if (searchText.length() == 0) {
            throw new IllegalArgumentException("search text length is 0");
        }

        this.searchText = searchText;
        isSearching = true;
        flag_stop = false;
        progressValue = 0;
        numOfResults = 0;
        startMillis = System.currentTimeMillis();

        thread = new Thread(runnable);
        thread.start();
    }

    public SearchOption getSearchOption() {
        return searchOption;
    }

    public void setSearchOption(SearchOption searchOption) {
        this.searchOption = searchOption;
    }

    public void stopSearching() {
        flag_stop = true;
    }

    public boolean isSearching() {
        return isSearching;
    }

    protected void finishSearch() {
        isSearching = false;
        setOnFinish(numOfResults, getStopWatchTime());
    }

    /**
     * The worker should return as soon as this is true; each call while the flag is set posts
     * another onSearchStop.
     */
    protected boolean checkStopFlag() {
        if (flag_stop) {
            isSearching = false;
            setOnStop();
        }

        return flag_stop;
    }

    /**
     * Milliseconds since the last startSearch.
     */
    private long getStopWatchTime() {
        long millis = System.currentTimeMillis() - startMillis;

        return millis;
    }

    public void setOnSearchListener(OnSearchListener<T> onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public int getProgressValue() {
        return progressValue;
    }

    protected void setProgressValue(int progressValue) {
        // Only a rise is reported: going from 10 to 10 posts nothing, and 10 to 11 posts 11; the
        // value is stored either way, so a lower value is saved without a report.
        if (isSearching() && progressValue > this.progressValue) {
            setOnProgressUpdated(progressValue);
        }

        this.progressValue = progressValue;
    }

    protected int getNumOfResults() {
        return numOfResults;
    }

    protected void setNumOfResults(int numOfResults) {
        this.numOfResults = numOfResults;
    }

    private void setOnProgressUpdated(final int progressValue) {
        if (onSearchListener != null) {
            progressBarHandler.post(new Runnable() {
                public void run() {
                    onSearchListener.onProgressUpdated(progressValue);
                }
            });
        }
    }

    private void setOnFinish(final int numOfResults, final long timeMillis) {
        if (onSearchListener != null) {
            progressBarHandler.post(new Runnable() {
                public void run() {
                    onSearchListener.onSearchFinished(numOfResults, timeMillis);
                }
            });
        }
    }

    protected void setOnTextUpdated(final String text) {
        if (onSearchListener != null) {
            progressBarHandler.post(new Runnable() {
                public void run() {
                    onSearchListener.onSearchTextUpdated(text);
                }
            });
        }
    }

    protected void setOnFoundText(final T result) {
        // Counts the match on the calling thread before posting it, so finishSearch reports the
        // total.
        setNumOfResults(getNumOfResults() + 1);

        if (onSearchListener != null) {
            progressBarHandler.post(new Runnable() {
                public void run() {
                    onSearchListener.onFoundText(result);
                }
            });
        }
    }

    private void setOnStop() {
        if (onSearchListener != null) {
            progressBarHandler.post(new Runnable() {
                public void run() {
                    onSearchListener.onSearchStop();
                }
            });
        }
    }

    public static interface OnSearchListener<T> {
        void onFoundText(T result);

        void onProgressUpdated(int progress);

        void onSearchFinished(int numberOfResults, long millis);

        void onSearchTextUpdated(String text);

        void onSearchStop();
    }
}
