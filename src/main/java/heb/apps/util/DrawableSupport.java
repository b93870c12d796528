/*
 * Sets a view's background in a way that works across API levels.
 */
package heb.apps.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

public class DrawableSupport
{
	/**
	 * Sets the view background drawable.
	 * @param dr - The drawable to set as the background
	 */
	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable(View v, Drawable dr)
	{
		// JELLY_BEAN is API 16, where View.setBackground first appears.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			setBackgroundDrawableNew(v, dr);
		else
			setBackgroundDrawableOld(v, dr);
	}
	
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private static void setBackgroundDrawableNew(View v, Drawable dr) {
		v.setBackground(dr);
	}
	
	/**
	 * On older devices only the deprecated setBackgroundDrawable exists.
	 */
	@SuppressWarnings("deprecation")
	private static void setBackgroundDrawableOld(View v, Drawable dr)
	{
		v.setBackgroundDrawable(dr);
	}
}
