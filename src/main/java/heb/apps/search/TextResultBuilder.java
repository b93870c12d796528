/*
 * Cuts a match and its surrounding text down to a snippet and colors the match red.
 */
package heb.apps.search;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class TextResultBuilder {
    private static final int DEFAULT_MAX_LENGTH_SIDE_RESULT = 30;

    private int maxLengthSideResult = DEFAULT_MAX_LENGTH_SIDE_RESULT;

    /**
     * With the default 30, text of length 100 and a match at 50 of length 4: start 20 moves to
     * just after the last space before it, say 16, and end 84 extends to the next space, say 88.
     * The match then sits at 34, shifted to 37 by the leading "...", and a trailing "..." is added
     * since 88 < 100.
     */
    public CharSequence buildTextResult(String text, int selectedI, int length) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int startI, endI, sWI, eWI, newSelectedI, textL;
        String result;
        String dots = "...";

        textL = text.length();

        if (selectedI > maxLengthSideResult) {
            startI = selectedI - maxLengthSideResult;

            // If no space lies before startI, the cut stays mid-word at selectedI minus the side
            // length.
            sWI = text.substring(0, startI).lastIndexOf(" ");
            if (sWI != -1) {
                startI = sWI + 1;
            }
        } else {
            startI = 0;
        }

        if (textL > selectedI + length + maxLengthSideResult) {
            endI = selectedI + length + maxLengthSideResult;
            eWI = text.substring(endI).indexOf(" ");
            if (eWI != -1) {
                endI += eWI;
            }
        } else {
            endI = textL;
        }

        newSelectedI = selectedI - startI;
        if (startI > 0) {
            builder.append(dots);
            newSelectedI += dots.length();
        }

        result = text.substring(startI, endI);
        builder.append(result);
        builder.setSpan(new ForegroundColorSpan(Color.RED), newSelectedI, newSelectedI + length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (endI < textL) {
            builder.append(dots);
        }

        return builder;
    }

    public int getMaxLengthSideResult() {
        return maxLengthSideResult;
    }

    public void setMaxLengthSideResult(int maxLengthSideResult) {
        // Zero or negative context lengths are rejected.
        if (maxLengthSideResult < 1) {
            throw new IllegalArgumentException("max length side result smaller that 1");
        }

        this.maxLengthSideResult = maxLengthSideResult;
    }
}
