/*
 * Strips Hebrew vowel points, cantillation marks or both from text by deleting one Unicode range
 * with a regex, after first turning hyphens and maqaf into spaces; remove picks the stripping step
 * from a NikudOption.
 */
package heb.apps.nikud;

public class NikudManager {
    private static final String FIRST_CANTILLATION_UNICODE_CHAR = "\u0591";
    private static final String END_CANTILLATION_UNICODE_CHAR = "\u05AF";
    private static final String FIRST_NIKUD_UNICODE_CHAR = "\u05B0";
    private static final String END_NIKUD_UNICODE_CHAR = "\u05C7";

    public static String removeNikudAndCantillation(String text) {
        // The single range U+0591–U+05C7 spans both the cantillation and the nikud blocks, so one
        // character class removes both.
        String regex = "[" + FIRST_CANTILLATION_UNICODE_CHAR + "-" + END_NIKUD_UNICODE_CHAR + "]";
        // After the marks are gone, each " | " sequence collapses to one space; removeNikud skips
        // this step.
        return fixHyphens(text).replaceAll(regex, "").replaceAll(" \\| ", " ");
    }

    public static String removeNikud(String text) {
        String regex = "[" + FIRST_NIKUD_UNICODE_CHAR + "-" + END_NIKUD_UNICODE_CHAR + "]";
        return fixHyphens(text).replaceAll(regex, "");
    }

    public static String removeCantillation(String text) {
        String regex = "[" + FIRST_CANTILLATION_UNICODE_CHAR + "-" + END_CANTILLATION_UNICODE_CHAR + "]";
        return fixHyphens(text).replaceAll(regex, "").replaceAll(" \\| ", " ");
    }

    private static String fixHyphens(String text) {
        String regex = "[-־]";
        return text.replaceAll(regex, " ");
    }

    public static String remove(NikudOption nikudOption, String text) {
        switch (nikudOption) {
            case REMOVE_NC:
                text = removeNikudAndCantillation(text);
                break;
            case REMOVE_C:
                text = removeCantillation(text);
                break;
        }

        return text;
    }
}
