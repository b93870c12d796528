package heb.apps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a horizontal row of equal circles, one of them in the selected colour.
 */
public class CirclesView extends View
{
	public static enum DrawDirection {RTL, LTR};
	private static final int CIRCLE_MARGIN = 4;
	
	private DrawDirection dd;
	private int numOfCircles;
	private int circleSelectedNum;
	private int circlesColor;
	private int circlesSelectedColor;
	private float circlesRadius;
	private Paint paint;
	
	/**
	 * The Constructor for the CirclesView.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 */
	public CirclesView(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * The Constructor for the CirclesView.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param attrs - The attributes of the XML tag that is inflating the view.
	 */
	public CirclesView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * The Constructor for the CirclesView.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 */
	public CirclesView(Context context) 
	{
		super(context);
		init();
	}

	protected void init()
	{
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		numOfCircles = 0;
		circleSelectedNum = 0;
		circlesColor = Color.BLACK;
		circlesSelectedColor = Color.BLUE;
		circlesRadius = 10;
		dd = DrawDirection.RTL;
		requestLayout();
		invalidate();
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		int h = getHeight();
		
		int circleSelectedIndex;
		// In RTL, circleSelectedNum counts from the right: 5 circles with number 1 select index 3.
		// A number outside 0..numOfCircles-1 highlights nothing.
		if(dd == DrawDirection.RTL)
			circleSelectedIndex = numOfCircles - circleSelectedNum - 1;
		else
			circleSelectedIndex = circleSelectedNum;
		
		// Circles are always placed left to right, starting one radius in. Each centre is 2r +
		// margin further on, e.g. r=10 gives 10, 34, 58.
		float cX = circlesRadius;
		for(int i=0; i<numOfCircles; i++)
		{
			if(i == circleSelectedIndex)
				paint.setColor(circlesSelectedColor);
			else
				paint.setColor(circlesColor);
			
			// h/2 is integer division, so with an odd height the row sits half a pixel up.
			canvas.drawCircle(cX, h/2, circlesRadius, paint);
			cX = cX + CIRCLE_MARGIN + circlesRadius * 2;
		}
	}

	/**
	 * Sets the draw direction for the circles.
	 * @param dd DrawDirection
	 */
	public void setDrawDirection(DrawDirection dd)
	{
		this.dd = dd;
	}
	
	/**
	 * Returns the draw direction for the circles.
	 * @return DrawDirection 
	 */
	public DrawDirection getDrawDirection()
	{
		return dd;
	}
	
	/**
	 * Returns the number of circles for this view.
	 * @return int The number of circles.
	 */
	public int getNumOfCircles()
	{
		return numOfCircles;
	}
	
	/**
	 * The number of circles for this view will set to numOfCircles.
	 * @param numOfCircles The number of circles.
	 */
	public void setNumOfCircles(int numOfCircles)
	{
		this.numOfCircles = numOfCircles;
		// Count and radius change the measured size, so their setters request layout. The colour
		// and selection setters only redraw.
		requestLayout();
		invalidate();
	}
	
	/**
	 * Returns the color (ARGB) of the individual circles for this view.
	 * @return int The color of the individual circles.
	 */
	public int getCirclesColor()
	{
		return circlesColor;
	}
	
	/**
	 * The color of the individual circles for this view will set to circlesColor.
	 * @param circlesColor The color (ARGB) of the individual circles.
	 */
	public void setCirclesColor(int circlesColor)
	{
		this.circlesColor = circlesColor;
		invalidate();
	}
	
	/**
	 * Returns the color (ARGB) of the selected individual circle for this view.
	 * @return int The color of the selected individual circle.
	 */
	public int getCirclesSelectedColor()
	{
		return circlesSelectedColor;
	}
	
	/**
	 * The color of the selected individual circle for this view will set to circlesSelectedColor.
	 * @param circlesSelectedColor The color (ARGB) of the selected individual circle.
	 */
	public void setCirclesSelectedColor(int circlesSelectedColor)
	{
		this.circlesSelectedColor = circlesSelectedColor;
		invalidate();
	}
	
	/**
	 * Returns the selected individual circle number for this view.
	 * @return int the selected individual circle number.
	 */
	public int getCircleSelectedNum()
	{
		return circleSelectedNum;
	}
	
	/**
	 * The selected individual circle number for this view will set to circleSelectedNum.
	 * @param circleSelectedNum The selected individual circle number.
	 */
	public void setCircleSelectedNum(int circleSelectedNum)
	{
		this.circleSelectedNum = circleSelectedNum;
		invalidate();
	}

	/**
	 * Returns the radius of the individual circles of this view.
	 * @return float The radius of the individual circles of this view.
	 */
	public float getCirclesRadius()
	{
		return circlesRadius;
	}
	
	/**
	 * The radius of the individual circles of this view will set to circlesRadius.
	 * @param circlesRadius The radius of the individual circles of this view.
	 */
	public void setCirclesRadius(float circlesRadius)
	{
		this.circlesRadius = circlesRadius;
		requestLayout();
		invalidate();
	}
	
	@Override
	public int getMinimumWidth() 
	{
		int minWPx = 0;
	    // Below API 16 the minimum size getters are unavailable, so 0 is returned and onMeasure
	    // sizes the view from the circles.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	    	minWPx = super.getMinimumWidth();
	    return minWPx;
	}
	
	@Override
	public int getMinimumHeight() 
	{
		int minHPx = 0;
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	    	minHPx = super.getMinimumHeight();
	    return minHPx;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
	    int minWPx = getMinimumWidth();
	    int minHPx = getMinimumHeight();
	    
	    // 0 means no minimum was set. The width is then numOfCircles * (2r + margin), e.g. 3
	    // circles of r=10 give 72, which includes one trailing margin.
	    if(minWPx == 0)
	    	minWPx = (int)(numOfCircles * (CIRCLE_MARGIN + circlesRadius * 2));
	    if(minHPx == 0)
	    	minHPx = (int)circlesRadius * 2 + CIRCLE_MARGIN;
	    
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

	    int desiredWidth = minWPx;
	    int desiredHeight = minHPx;

	    int width;
	    int height;
	    
	    // EXACTLY takes the parent's size, AT_MOST caps the desired size, and UNSPECIFIED uses the
	    // desired size as is.
	    if (widthMode == MeasureSpec.EXACTLY)
	        width = widthSize;
	    else if (widthMode == MeasureSpec.AT_MOST)
	        width = Math.min(desiredWidth, widthSize);
	    else
	        width = desiredWidth;

	    if (heightMode == MeasureSpec.EXACTLY)
	        height = heightSize;
	    else if (heightMode == MeasureSpec.AT_MOST)
	        height = Math.min(desiredHeight, heightSize);
	    else
	        height = desiredHeight;

	    setMeasuredDimension(width, height);
	}
}
