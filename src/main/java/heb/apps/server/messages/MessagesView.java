/*
 * A text view that cycles through a list of messages, showing each for a fixed delay and then
 * wrapping back to the first. loadMessages cancels any pending step and posts this view as a
 * Runnable on its Handler, and each run shows the next message and reposts itself, so the rotation
 * continues until stop removes the callback. showMessage applies one message's color, optional
 * link and optional pressed color. currentMessageIndex, messages and delayMillis are the state
 * shared between these calls.
 */
package heb.apps.server.messages;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class MessagesView extends AppCompatTextView implements Runnable {

    private ArrayList<Message> messages;
    private int currentMessageIndex;
    private Handler handler;
    private long delayMillis;

    /*
        CONSTRUCTORS
    */

    public MessagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MessagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessagesView(Context context) {
        super(context);
        init();
    }

    // Initialize messages view
    protected void init() {
        // The no-argument Handler binds to the looper of the thread that creates the view, so run
        // executes there; the default delay between messages is 8000 ms.
        handler = new Handler();
        currentMessageIndex = -1;
        delayMillis = 8000;
    }

    /**
     * show  message
     * @param message
     */
    public void showMessage(final Message message) {

        // The color is kept in textColor so the touch listener can restore it on release or
        // cancel.
        final int textColor = message.getTextColor();
        setTextColor(textColor);

        String messageText = message.getMessageText();

        SpannableString spannableMessage = new SpannableString(messageText);

        String link = message.getLink();
        // With a link, the whole text is underlined and a click opens the link through an
        // ACTION_VIEW intent; without one, a click listener left by an earlier message is cleared.
        if (!link.isEmpty()) {
            try {
                Uri uri = Uri.parse(link);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                spannableMessage.setSpan(new UnderlineSpan(), 0, messageText.length(), 0);

                setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // If no installed app can handle the link, the exception is only
                            // printed.
                            getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setOnClickListener(null);
        }

        final int textClickColor = message.getTextClickedColor();

        // A pressed color of 0 means none: the touch listener is removed so an earlier message's
        // listener does not keep recoloring the text.
        if (textClickColor != 0) {
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        setTextColor(textClickColor);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        setTextColor(textColor);
                    }

                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires after the color change.
                    return false;
                }
            });
        } else {
            setOnTouchListener(null);
        }

        setText(spannableMessage, TextView.BufferType.SPANNABLE);
    }

    /**
     * Load messages into the view
     * @param messages
     */
    public void loadMessages(ArrayList<Message> messages) {
        // Cancels the running rotation first so two posted runnables never advance the same index;
        // a null or empty list leaves the rotation stopped and the old messages in place.
        stop();
        if (messages != null && messages.size() > 0) {
            this.messages = messages;
            currentMessageIndex = -1;
            handler.post(this);
        }
    }

    /**
     * Stops show of messages
     */
    public void stop() {
        handler.removeCallbacks(this);
    }

    /**
     * Sets messages refresh time in milliseconds
     * @param millis
     */
    public void setMessageRefreshTime(long millis) {
        // A new delay takes effect at the next repost, since run reads delayMillis each time.
        delayMillis = millis;
    }

    /**
     * Gets messages refresh time in milliseconds
     * @return refresh time
     */
    public long getMessageRefreshTime() {
        return delayMillis;
    }

    @Override
    public void run() {
        // The index advances before showing, which is why it starts at -1. With three messages the
        // runs show 0, 1 and 2, and after index 2 the check resets it to -1, so the next run shows
        // 0 again.
        currentMessageIndex++;
        showMessage(messages.get(currentMessageIndex));
        if (messages.size() == currentMessageIndex + 1) {
            currentMessageIndex = -1;
        }
        // Reposted after every message, including after the wrap-around, so the cycle has no end
        // until stop or a new load.
        handler.postDelayed(this, delayMillis);
    }
}
