/*
 * Answers by trying Double.parseDouble, so "-1", "1e3" and "NaN" pass, while null throws
 * NullPointerException instead of giving false.
 */
package me.welvivex.commons.util;

public final class NumberValidator {
    private NumberValidator() {
    }

    /**
     * True when Double.parseDouble accepts the text.
     */
    public static boolean isDouble(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
