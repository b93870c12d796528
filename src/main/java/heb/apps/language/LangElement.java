package heb.apps.language;

/**
 * One lang element of res/raw/langs.xml: its display name, language code and country code.
 */
public class LangElement {
	private String name;
	private String language;
	private String country;

	public LangElement(String name, String language, String country) {
		this.name = name;
		this.language = language;
		this.country = country;
	}

	public String getName() {
		return name;
	}

	public String getLanguage() {
		return language;
	}

	public String getCountry() {
		return country;
	}
}
