/*
 * Lists the LED modes a reminder can use and maps each to its localized label; settings store a
 * mode by its ordinal and read it back through values().
 */
package com.soldavex.selichotNew.settings.reminder;

import android.content.Context;

import com.soldavex.selichotNew.R;

public enum LedColorType {
	DEFAULT,
	CUSTOM,	// #MARK Color ID
	WITHOUT;
	
	public String getText(Context context){
		String text = null;
		
		switch (this) {
		case DEFAULT:
			text = context.getString(R.string.led_color_type_default);
			break;
		case CUSTOM:
			text = context.getString(R.string.led_color_type_custom);
			break;
		case WITHOUT:
			text = context.getString(R.string.led_color_type_without);
			break;
		default:
			break;	
		}
		
		return text;
	}
}
