package heb.apps.language;

import java.util.Locale;

/**
 * Holds a display name plus ISO language and country codes. Equality looks only at the two codes.
 */
public class Lang {
	private String name;
	private String language;
	private String country;

	public Lang() {
		name = null;
		language = null;
		country	= null;
	}

	public Lang(String name, String language, String country) {
		this.name = name;
		this.language = language;
		this.country = country;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isHebrew() {
		return language.equals("iw");// 'iw' is the language code of Hebrew
	}

	/**
	 * This function returns the International Standard Organization
	 * symbol to identify a lang.
	 * @return International Standard Organization symbol to identify a lang.
	 */
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * This function returns the International Standard Organization
	 * country symbol to identify a country.
	 * @return International Standard Organization country symbol to identify a country.
	 */
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		// The name is ignored, so a Lang built from the device Locale can equal one read from the
		// langs file even when their display names differ.
		if (obj instanceof Lang) {
			Lang l = (Lang) obj;
			if (l.getCountry().equals(country)
					&& l.getLanguage().equals(language)) {
				result = true;
			}
		}
		return result;
	}

	public static Locale toLocale(Lang lang) {
		Locale result = null;
		Locale[] locales = Locale.getAvailableLocales();
		String l = lang.getLanguage();
		String c = lang.getCountry();
		// There is no break, so the last available Locale matching both codes wins. The result
		// stays null when none matches.
		for (Locale loc : locales) {
			if (loc.getLanguage().equals(l) && loc.getCountry().equals(c)) {
				result = loc;
			}
		}
		return result;
	}

	/**
	 * Copies the three fields of a LangElement as they are.
	 */
	public static Lang createFromLangElement(LangElement le) {
		Lang lang = new Lang();
		lang.setName(le.getName());
		lang.setLanguage(le.getLanguage());
		lang.setCountry(le.getCountry());
		return lang;
	}

	public static Lang createFromLocale(Locale locale) {
		Lang lang = new Lang();
		// Full name
		lang.setName(locale.getDisplayName());
		lang.setLanguage(locale.getLanguage());
		lang.setCountry(locale.getCountry());
		return lang;
	}

	@Override
	public String toString() {
		return "Lang [name=" + name + ", language=" + language + ", country="
				+ country + "]";
	}
}
