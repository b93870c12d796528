package heb.apps.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Reads and stores the current Lang through LangMemory and applies its Locale to the app
 * resources.
 */
public class LangManager {
	// Context of the app to get the values from.
	private Context context;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context of the app.
	 */
	public LangManager(Context context) {
		this.context = context;
	}

	/**
	 * This method checks if the lang is set. if it isn't it will be set by the
	 * user language as default if it is avaliable, otherwise the first
	 * supported lang is set.
	 */
	public void initLang() {
		// A lang is only chosen when none is stored yet, so an earlier choice is kept across
		// launches.
		if (getLang() == null) {
			// Get all the supported lang
			Lang[] langs = getSupportLangs();
			// Get default lang
			Lang defaultLang = Lang.createFromLocale(Locale.getDefault());
			// Check if default founded, if it does, set it as a lang
			for (Lang lang : langs) {
				// Lang.equals matches by language and country codes only.
				if (defaultLang.equals(lang)) {
					setLang(lang);
					break;
				}
			}
			// If it wasn't found set the first choice of the array
			if (getLang() == null) {
				// Needs at least one supported lang. The first entry in the langs file is the
				// fallback.
				setLang(langs[0]);
			}
		}
	}

	/**
	 * This method updates the resources by the correct Locale.
	 */
	public void updateResources() {
		Locale locale = getLocale();
		// This also changes Locale.getDefault() for the whole process, including the
		// device-default check in initLang.
		Locale.setDefault(locale);

		// Get the resources
		Resources res = context.getResources();

		DisplayMetrics dms = res.getDisplayMetrics();

		// Update the configuration
		Configuration conf = res.getConfiguration();
		// The locale is applied to the existing Configuration before updateConfiguration pushes it
		// to the resources.
		setLocale(conf, locale);

		// Update the resources
		res.updateConfiguration(conf, dms);
	}

	private void setLocale(Configuration config, Locale locale) {
		// API 24 and later use Configuration.setLocale. Older versions set the public locale field
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			setSystemLocale(config, locale);
		} else {
			setSystemLocaleLegacy(config, locale);
		}
	}

	private void setSystemLocaleLegacy(Configuration config, Locale locale) {
		config.locale = locale;
	}

	@TargetApi(Build.VERSION_CODES.N)
	private void setSystemLocale(Configuration config, Locale locale) {
		config.setLocale(locale);
	}

	/**
	 * This method returns the lang that is saved in the memory.
	 * 
	 * @return the lang that is saved in the memory.
	 */
	public Lang getLang() {
		// Nothing is cached here. Every call reads from a new LangMemory.
		LangMemory lm = new LangMemory(context);
		return lm.getLang();
	}

	/**
	 * This method returns the correct Locale saved in the memory
	 * 
	 * @return the correct Locale saved in the memory.
	 */
	private Locale getLocale() {
		Locale locale = Lang.toLocale(getLang());
		return locale;
	}

	/**
	 * This method gets the lang as a parameter and saves it in the memory as current lang.
	 * @param lang the lang to save.
	 */
	public void setLang(Lang lang) {
		LangMemory lm = new LangMemory(context);
		lm.setLang(lang);
	}

	/**
	 * This method returns all the avaliable languages.
	 * 
	 * @return the array contains all the supported languages.
	 */
	public Lang[] getSupportLangs() {
		// If counting fails, null is returned. If an element fails, the array is returned with
		// that slot and all later ones null.
		Lang[] langs = null;
		try {
			// Parser that parses the data from the 'langs' xml file
			LangsXmlParser lxp = new LangsXmlParser(context);
			// Get how many languages the file contains
			int numOfLangs = lxp.parseNumOfLangs();
			// Eventually amout of languages that the function returns is of
			// numOfLangs
			langs = new Lang[numOfLangs];
			// Index i is 0-based and follows the order of entries in the langs file.
			for (int i = 0; i < langs.length; i++) {
				// Get the LangElement in place i-th
				LangElement le = lxp.parseLangElement(i);
				// Create from the LandElement a new Lang object and add it to
				// array
				Lang lang = Lang.createFromLangElement(le);
				langs[i] = lang;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return langs;
	}
}
