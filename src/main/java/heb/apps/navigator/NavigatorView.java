package heb.apps.navigator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import heb.apps.support.R;

import java.util.ArrayList;

/**
 * Breadcrumb bar: a horizontally scrolling LinearLayout of item TextViews separated by " > " or "
 * < " buffer TextViews.
 */
public class NavigatorView extends HorizontalScrollView {

	// The default color of the text
	private int navigateTextColor = Color.BLACK;
	// The default color of the text when it is 'pushed'
	private int navigateTextPressedColor = Color.GREEN;
	// The default color of the text between each folder name
	private int navigateTextBufferColor = Color.parseColor("#181918");

	private Direction direction;

	public enum Direction {
		RTL, LTR
	}

	/**
	 * Items and separators alternate, so n items give 2n - 1 children.
	 */
	protected LinearLayout ll;
	/**
	 * Item views in push order. tvs_buffers holds only the separators.
	 */
	protected ArrayList<TextView> tvs;
	protected ArrayList<TextView> tvs_buffers;

	private OnNavigateChangeListener oncl;

	public interface OnNavigateChangeListener {
		public void onNavigateChange(int index);
	}

	public void setOnNavigateChangeListener(OnNavigateChangeListener oncl) {
		this.oncl = oncl;
	}

	public NavigatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	public NavigatorView(Context context) {
		super(context);

		init(context, null);
	}

	/**
	 * ll must exist before setDirection, because setDirection adds ll to this view.
	 */
	protected void init(Context context, AttributeSet attrs) {
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);

		ll = new LinearLayout(context);
		setDirection(Direction.LTR);

		tvs = new ArrayList<TextView>();
		tvs_buffers = new ArrayList<TextView>();

		// Colors are given as strings for Color.parseColor. Absent attributes keep the defaults,
		// and a malformed string throws IllegalArgumentException.
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.NavigatorView);
			String textColorStr, textPressedColorStr, textBufferColorStr;

			textColorStr = ta.getString(R.styleable.NavigatorView_navigate_text_color);
			if (textColorStr != null) {
				navigateTextColor = Color.parseColor(textColorStr);
			}

			textPressedColorStr = ta.getString(R.styleable.NavigatorView_navigate_text_pressed_color);
			if (textPressedColorStr != null) {
				navigateTextPressedColor = Color.parseColor(textPressedColorStr);
			}

			textBufferColorStr = ta.getString(R.styleable.NavigatorView_navigate_text_buffer_color);
			if (textBufferColorStr != null) {
				navigateTextBufferColor = Color.parseColor(textBufferColorStr);
			}

			ta.recycle();
		}
	}

	/**
	 * Removes the newest item and the separator next to it.
	 */
	public void pop() {
		int childCount = ll.getChildCount();
		// A single child is the first item, which has no separator.
		if (childCount == 1) {
			if (direction == Direction.RTL) {
				// tvs is in push order in both directions, so the newest item is its last.
				tvs.remove(tvs.size() - 1);
				ll.removeViewAt(0);
			} else {
				tvs.remove(tvs.size() - 1);
				ll.removeViewAt(childCount - 1);
			}
		} else {
			if (direction == Direction.RTL) {
				tvs.remove(tvs.size() - 1);
				tvs_buffers.remove(tvs_buffers.size() - 1);
				ll.removeViewAt(0);
				// After index 0 is removed, the separator shifts to index 0.
				ll.removeViewAt(0);
			} else {
				tvs.remove(tvs.size() - 1);
				tvs_buffers.remove(tvs_buffers.size() - 1);
				ll.removeViewAt(childCount - 1);
				// The last child is removed first so that childCount - 2 still points at the
				// separator.
				ll.removeViewAt(childCount - 2);
			}
		}
	}

	public void push(String text) {
		int childCount = ll.getChildCount();
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// A separator goes only between items, never before the first. RTL adds it at the front
		// because newest items sit at index 0.
		if (childCount != 0) {
			TextView tv = new TextView(getContext());
			if (direction == Direction.RTL) {
				tv.setText(" < ");
				ll.addView(tv, 0, lp);
			} else {
				tv.setText(" > ");
				ll.addView(tv, lp);
			}
			tvs_buffers.add(tv);
		}

		TextView tv = new TextView(getContext());
		tv.setText(text);

		// Declared final so the click listener can capture it. It is the item's push-order index.
		final int tvNavigateIndex;
		if (childCount == 0) {
			tvNavigateIndex = 0;
		} else if (childCount == 1) {
			tvNavigateIndex = 1;
		} else {
			// With c = 2n - 1 existing children the new item is number n = c / 2 + 1, e.g. 5
			// children (3 items) give index 3.
			tvNavigateIndex = childCount / 2 + 1;
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NavigatorView.this.oncl != null) {
					NavigatorView.this.oncl.onNavigateChange(tvNavigateIndex);
				}
			}
		});

		if (direction == Direction.RTL) {
			ll.addView(tv, 0, lp);
		} else {
			ll.addView(tv, lp);
		}
		tvs.add(tv);

		// Recolors every view and reattaches the touch listeners, so the new item gets them too.
		updateTextViewsSettings();
	}

	private void updateTextViewsSettings() {
		for (final TextView tv : tvs) {
			tv.setTextColor(navigateTextColor);
			// Returning false lets the click listener still receive the touch.
			tv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						tv.setTextColor(navigateTextPressedColor);
						break;
					case MotionEvent.ACTION_UP:
					// Cancel also restores the normal color, so a touch that is dragged away does
					// not stay highlighted.
					case MotionEvent.ACTION_CANCEL:
						tv.setTextColor(navigateTextColor);
						break;
					}
					return false;
				}
			});
		}

		for (TextView tv : tvs_buffers) {
			tv.setTextColor(navigateTextBufferColor);
		}

	}

	/**
	 * Getter that returns the default color of the text in the current
	 * NavigatorView
	 * 
	 * @return the default color of the text in the current NavigatorView
	 */
	public int getNavigateTextColor() {
		return navigateTextColor;
	}

	/**
	 * Setter that sets the default color of the text in the current
	 * NavigatorView
	 * 
	 * @param navigateTextColor
	 *            the default color of the text that should be set.
	 */
	public void setNavigateTextColor(int navigateTextColor) {
		this.navigateTextColor = navigateTextColor;
		// Recolors the views that are already shown.
		updateTextViewsSettings();
	}

	/**
	 * Getter that returns the default color of the text when it is touched in
	 * the current NavigatorView
	 * 
	 * @return the default color of the text when it is touched in the current
	 *         NavigatorView
	 */
	public int getNavigateTextPressedColor() {
		return navigateTextPressedColor;
	}

	/**
	 * Setter that sets the default color of the text when it is touched in the
	 * current NavigatorView
	 * 
	 * @param navigateTextPressedColor
	 *            the default color of the text when it is touched that should
	 *            be set.
	 */
	public void setNavigateTextPressedColor(int navigateTextPressedColor) {
		this.navigateTextPressedColor = navigateTextPressedColor;
		updateTextViewsSettings();
	}

	/**
	 * Getter that returns the default color of the text that is between each
	 * folder name.
	 * 
	 * @return the default color of the text that is between each folder name.
	 */
	public int getNavigateTextBufferColor() {
		return navigateTextBufferColor;
	}

	/**
	 * Setter that sets the default color of the text that is between each
	 * folder name.
	 * 
	 * @param navigateTextBufferColor
	 *            the default color of the text that is between each folder
	 *            name.
	 */
	public void setNavigateTextBufferColor(int navigateTextBufferColor) {
		this.navigateTextBufferColor = navigateTextBufferColor;
		updateTextViewsSettings();
	}

	/**
	 * Getter that returns the direction of the text
	 * 
	 * @return the direction of the text
	 */
	public Direction getDirection() {
		return direction;
	}

	/**
	 * Setter that sets the direction of the text
	 * 
	 * @param direction
	 *            the direction of the text that should be set
	 */
	public void setDirection(Direction direction) {
		// Only ll is detached and re-added. Its children keep their order, so the direction should
		// be set before anything is pushed.
		this.direction = direction;
		// Clear all the children
		removeAllViews();
		// Params for LinearLayout(LL)
		LayoutParams lp_ll = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		if (direction == Direction.RTL) {
			// In RTL, items align to the right edge, and the newest item is placed leftmost.
			ll.setGravity(Gravity.RIGHT);
			lp_ll.gravity = Gravity.RIGHT;
		} else {
			ll.setGravity(Gravity.LEFT);
			lp_ll.gravity = Gravity.LEFT;
		}
		addView(ll, lp_ll);
	}
}
