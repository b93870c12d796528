package com.soldavex.selichotNew.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "MEMORY" SharedPreferences file. Each setter writes one key and commits
 * synchronously before returning.
 */
public class MemorySettings {
	private static final String KEY_NIGTH_MODE = "nigth";
	private static final String KEY_FONT = "textFont";
	private static final String KEY_ALIGN_TEXT = "alignText";
	private static final String KEY_TEXT_SIZE = "textSize";
	private static final String KEY_FIRST_TIME = "f_time";
	private static final String KEY_DERUG_CLICK = "derug";
	private static final String KEY_VERSION = "ver";
	private SharedPreferences secure;
	private Context context;
	
	public MemorySettings(Context context) {
		this.context = context;
		secure = context.getSharedPreferences("MEMORY", Context.MODE_PRIVATE);
	}

	/**
	 * @param isNigthOn set true if night mode is on and false otherwise
	 */
	public void setSaveNigthMode(boolean isNigthOn){
		secure.edit().putBoolean(KEY_NIGTH_MODE, isNigthOn).commit();
	}
	
	/**
	 * @return true if night mode is on and false otherwise
	 */
	public boolean getSaveNigthMode(){
		return secure.getBoolean(KEY_NIGTH_MODE, false);
	}
	
	/**
	 * @param fontName the ttf file name in assets folder split to "." 
	 *                 e.g. for file "fonts/myfont.ttf" put value "myfont" 
	 */
	public void setFont(String fontName){
		secure.edit().putString(KEY_FONT, fontName).commit();
	}
	
	/**
	 * @return the ttf file name in assets folder split to "." 
	 *         e.g. for file "fonts/myfont.ttf" return value "myfont" 
	 */
	public String getFont(){
		// If no font was saved, falls back to "freesanssubset", which the font dialog loads from
		// fonts/freesanssubset.ttf.
		return secure.getString(KEY_FONT, "freesanssubset");
	}
	
	/**
	 * @param isAlignedOn true if align text mode is on and false otherwise
	 */
	public void setSaveAlignText(boolean isAlignedOn){
		secure.edit().putBoolean(KEY_ALIGN_TEXT, isAlignedOn).commit();
	}
	
	/**
	 * @return true if align text mode is on and false otherwise
	 */
	public boolean getSaveAlignText(){
		return secure.getBoolean(KEY_ALIGN_TEXT, false);
	}
	
	/** 
	 * @param size the text size to save
	 */
	public void setTextSize(int size){
		secure.edit().putInt(KEY_TEXT_SIZE, size).commit();
	}
	
	/**
	 * @return the saved text size, 18 if none was saved
	 */
	public int getTextSize(){
		int defaultSize = 18;
		int textSize = secure.getInt(KEY_TEXT_SIZE, defaultSize);
		return textSize;
	}
	
	
	/**
	 * set this when user first time enter the app
	 */
	public void setFirstTime(){
		// Stores false under the first-time key, so isFirstTime() reports false from then on.
		// Nothing here sets it back to true.
		secure.edit().putBoolean(KEY_FIRST_TIME, false).commit();
	}
	
	/**
	 * @return true if this is first time that app enter the app or false if its not
	 */
	public boolean isFirstTime(){
		// Defaults to true while the key has never been written, as on a fresh install.
		return secure.getBoolean(KEY_FIRST_TIME, true);
	}
	
	/**
	 * set that the button get derug clicked
	 */
	public void setDerugClicked(){
		secure.edit().putBoolean(KEY_DERUG_CLICK, true).commit();
	}
	
	/**
	 * @return true if the derug button clicked
	 */
	public boolean isDerugClicked(){
		return secure.getBoolean(KEY_DERUG_CLICK, false);
	}
	
	/**
	 * save the last vetsion code
	 */
	public void setVersionCode(int versionCode){
		secure.edit().putInt(KEY_VERSION, versionCode).commit();
	}
	
	/**
	 * @return the last version code save
	 */
	public int getVersionCode(){
		// Returns 1 when no version code was ever saved.
		return secure.getInt(KEY_VERSION, 1);
	}
}
