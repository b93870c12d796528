package heb.apps.server.hakdashot;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * A custom text view that shows hakkdashot with refreshing view.
 * The default refresh time is 4 seconds.
 * You can set the refresh time via the <code>setRefreshTime</code> method.
 * You can load a list of hakdashot via the <code>loadHakdashot</code> method
 */
public class HakdashotView extends AppCompatTextView implements Runnable{

    /**
     * setRefreshTime replaces this. A new value takes effect from the next scheduled step.
     */
    private static final long DEFAULT_HAKDASHA_DELAY_MILLIS = 4000; // 4 seconds

    private Handler handler;

    private ArrayList<Hakdasha> hakdashot = null;
    private int currentHakdashaIndex;
    private long delayMillis;

    public HakdashotView(Context context) {
        super(context);
        init();
    }

    public HakdashotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HakdashotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init(){
        handler = new Handler();
        setTextColor(Color.BLACK);
        // Starts at -1 so the first run advances to index 0.
        currentHakdashaIndex = -1;
        delayMillis = DEFAULT_HAKDASHA_DELAY_MILLIS;
    }

    /**
     * A null or empty list is ignored, but the rotation is still stopped, so the last text stays
     * shown without changing.
     */
    public void loadHakdashot(ArrayList<Hakdasha> hakdashot){
        stopRefreshHakdashot();
        if (hakdashot != null && hakdashot.size() > 0){
            this.hakdashot = hakdashot;
            currentHakdashaIndex = -1;
            // Posted at once so the first hakdasha shows right away, then each one after
            // delayMillis.
            handler.post(this);
        }
    }

    public void stopRefreshHakdashot(){
        // Removes pending runs. Without it, run keeps reposting itself on the handler.
        handler.removeCallbacks(this);
    }

    public void setRefreshTime(long delayMillis){
        this.delayMillis = delayMillis;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A view taken off its window stops the rotation, which would otherwise repost for ever.
        stopRefreshHakdashot();
        super.onDetachedFromWindow();
    }

    public long getRefreshTime(){
        return delayMillis;
    }

    public ArrayList<Hakdasha> getHakdashot() {
        return hakdashot;
    }

    /**
     * Valid only after loadHakdashot has run at least once with a non-empty list. Before that the
     * index is -1 and the list may be null.
     */
    public Hakdasha getCurrentHakdasha() {
        Hakdasha currentHakdasha = hakdashot.get(currentHakdashaIndex);
        return currentHakdasha;
    }

    @Override
    public void run() {
        // move to the next hakdasha, wrapping around to the first one
        currentHakdashaIndex = (currentHakdashaIndex + 1) % hakdashot.size();
        Hakdasha currentHakdasha = getCurrentHakdasha();
        setText(currentHakdasha.getHakdashaText());
        // Reposts itself, so the rotation continues until stopRefreshHakdashot is called or the
        // view is detached.
        handler.postDelayed(this, delayMillis);
    }
}
