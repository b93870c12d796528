/*
 * Inflates a branding layout into itself and makes its store block open a web page. It also plays
 * a chained entrance animation. The first text slides in from the left, then the second from the
 * right, then the last text and the store block rise from the bottom together. After a short
 * pause, the caller's listener is notified.
 */
package heb.apps.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import heb.apps.support.R;

public class HebrewAppsView extends RelativeLayout
{
	public interface OnAnimateViewsListener
	{
		public void onAnimateFinish();
	}
	
	/**
	 * Pause in milliseconds after the last animation ends, before onAnimateFinish runs.
	 */
	private static final int WAIT_AFTER_ANIMATE = 500;
	protected TextView tv_hebrew;
	protected TextView tv_apps;
	protected TextView tv_applications;
	protected RelativeLayout rl_googlePlay;

	public HebrewAppsView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}
	
	public HebrewAppsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public HebrewAppsView(Context context)
	{
		super(context);
		init();
	}

	protected void init()
	{
		inflate(getContext(), R.layout.hebrew_apps, this);
		tv_hebrew = (TextView) findViewById(R.id.textView_heb);
		tv_apps = (TextView) findViewById(R.id.textView_apps);
		tv_applications = (TextView) findViewById(R.id.textView_hebrewApps);
		rl_googlePlay = (RelativeLayout) findViewById(R.id.relativeLayout_googlePlay);
		
		// Having a click listener makes this view clickable, so taps anywhere on it are consumed
		// here and do not reach views behind it.
		setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				//sink click 
			}
		});
		
		rl_googlePlay.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The page address comes from a string resource and is opened with ACTION_VIEW by
				// whatever app handles it.
				Uri hebAppsUri = Uri.parse(getContext().getString(R.string.hebrew_apps_google_play_page_url));
				Intent i = new Intent(Intent.ACTION_VIEW,hebAppsUri);
				getContext().startActivity(i);
			}
		});
	}
	
	public void animateViews(final OnAnimateViewsListener onAnimateViewsListener)
	{
		// These three views are hidden so that each one appears only when its own animation
		// starts. tv_hebrew stays visible because it animates first.
		tv_apps.setVisibility(View.INVISIBLE);
		tv_applications.setVisibility(View.INVISIBLE);
		rl_googlePlay.setVisibility(View.INVISIBLE);
		
		Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.heb_apps_view_in_from_left);
		anim1.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation animation){}
			public void onAnimationRepeat(Animation animation){}
			
			public void onAnimationEnd(Animation animation)
			{
				// Each stage is loaded and started from the previous stage's onAnimationEnd, which
				// is what makes the steps run one after another.
				Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.heb_apps_view_in_from_right);
				anim2.setAnimationListener(new Animation.AnimationListener()
				{
					public void onAnimationStart(Animation animation){}
					public void onAnimationRepeat(Animation animation){}
					
					public void onAnimationEnd(Animation animation)
					{
						Animation anim3 = AnimationUtils.loadAnimation(getContext(), R.anim.heb_apps_view_in_from_bottom);
						anim3.setAnimationListener(new Animation.AnimationListener()
						{
							public void onAnimationStart(Animation animation){}
							public void onAnimationRepeat(Animation animation){}
							public void onAnimationEnd(Animation animation)
							{
								// A Handler made with no arguments posts to the looper of the
								// thread running this callback.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable()
								{
									public void run()
									{
										// A null listener is allowed, and the animation still
										// runs.
										if(onAnimateViewsListener != null)
											onAnimateViewsListener.onAnimateFinish();
									}
								}, WAIT_AFTER_ANIMATE);
							}
						});
						
						// The store block gets its own Animation instance, while completion is
						// tracked only through anim3 on tv_applications.
						Animation anim4 = AnimationUtils.loadAnimation(getContext(), R.anim.heb_apps_view_in_from_bottom);
						rl_googlePlay.setVisibility(View.VISIBLE);
						rl_googlePlay.startAnimation(anim4);
						
						tv_applications.setVisibility(View.VISIBLE);
						tv_applications.startAnimation(anim3);
					}
				});
				
				tv_apps.setVisibility(View.VISIBLE);
				tv_apps.startAnimation(anim2);
			}
		});
		
		tv_hebrew.startAnimation(anim1);
	}
}
