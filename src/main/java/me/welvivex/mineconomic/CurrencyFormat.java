package me.welvivex.mineconomic;

import java.text.DecimalFormat;

/**
 * Ways to render a balance as text.
 */
public enum CurrencyFormat {
    SIMPLE {
        @Override
        public String format(double balance) {
            // The cast truncates toward zero: 12.99 gives "12".
            return String.valueOf((int) balance);
        }
    },
    DECIMAL_ONE_CHAR {
        @Override
        public String format(double balance) {
            @SuppressWarnings("SpellCheckingInspection")
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            // At most one decimal and no trailing zeros: 12.0 gives "12", 12.36 gives "12.4".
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
     * Relies on format() output that Double.parseDouble accepts. DecimalFormat follows the default
     * locale.
     */
    public double round(double balance) {
        return Double.parseDouble(format(balance));
    }


}
