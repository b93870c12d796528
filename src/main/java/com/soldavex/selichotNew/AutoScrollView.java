/*
 * A scroll view that moves itself down 5 pixels per tick on a Handler timer until stopped. The
 * runnable reschedules itself while the scrolling flag is set.
 */
package com.soldavex.selichotNew;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class AutoScrollView extends ScrollView
{
	private boolean isScrolling;
	private Handler timer;
	private int timerTick;

	public boolean isScrolling(){ return isScrolling;}

	private Runnable runnable = new Runnable() {
	    @Override
	    public void run() {
	        post(new Runnable() {
				@Override
				public void run() {
					scrollBy(0, 5); // scroll value is here. It can be changed.
				}
			});

	        if(isScrolling)
				timer.postDelayed(runnable, timerTick);
	    }
    };

	public AutoScrollView(Context context)
	{
		super(context);
	}

	public AutoScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AutoScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void startAutoScrolling(int pxPerSec) throws Exception
	{
		if(pxPerSec % 2 != 0) // If trying to set odd number, throw exception
			throw new Exception("illegal pxPerSec value ["+pxPerSec+"]");

		timer = new Handler();
		// For pxPerSec 10 the tick is 200 ms, so the view moves 5 pixels five times a second. Zero
		// passes the odd check, and this division then throws ArithmeticException.
		timerTick = 2000 / pxPerSec;

		isScrolling = true;
		timer.postDelayed(runnable, timerTick);
	}

	public void stopAutoScrolling()
	{
		isScrolling = false;
		// Call this only after startAutoScrolling, because the handler is created there.
		timer.removeCallbacks(runnable);
	}
}
