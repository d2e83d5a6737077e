/*
 * Turns a balance into display text in one of three styles, each constant supplying its own
 * format. round formats a value and parses that text back, giving the number exactly as it is
 * displayed.
 */
package me.welvivex.mineconomic;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

public enum CurrencyFormat {
    SIMPLE {
        @Override
        public String format(double balance) {
            // The int cast drops the fraction toward zero: 12.9 gives 12 and -3.7 gives -3.
            return String.valueOf((int) balance);
        }
    },
    DECIMAL_ONE_CHAR {
        @Override
        public String format(double balance) {
            @SuppressWarnings("SpellCheckingInspection")
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(balance);
        }
    },
    DECIMAL_TWO_CHARS {
        @Override
        public String format(double balance) {
            @SuppressWarnings("SpellCheckingInspection")
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            return decimalFormat.format(balance);
        }
    };


    public abstract String format(double balance);
    /**
     * DecimalFormat follows the default locale, so format() output is read back with that locale's
     * number format.
     */
    public double round(double balance) {
        // DECIMAL_ONE_CHAR.round(2.46) formats to 2.5 and parses back to 2.5.
        return NumberFormat.getInstance().parse(format(balance), new ParsePosition(0)).doubleValue();
    }


}
