package heb.apps.text;

/**
 * The Hebrew letters: alef (U+05D0) to tav (U+05EA), final letters included. Nikud and
 * cantillation marks are not letters.
 */
public class HebrewChar {

	public static final char FIRST_HEBREW_CHAR = '\u05D0';
	public static final char LAST_HEBREW_CHAR = '\u05EA';

	public static boolean isHebrewChar(char c) {
		return c >= FIRST_HEBREW_CHAR && c <= LAST_HEBREW_CHAR;
	}

	/** @return true if the text has at least one Hebrew letter; false for null. */
	public static boolean containHebrewChars(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (isHebrewChar(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}
}
