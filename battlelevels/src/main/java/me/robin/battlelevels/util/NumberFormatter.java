/*
 * Formats doubles for display, using Locale.ROOT symbols so the decimal separator is always a dot.
 */
package me.robin.battlelevels.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberFormatter {

	private static final DecimalFormat FORMAT = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

	// At most two decimals, no trailing zeros
	public static String format(double number) {
		// DecimalFormat is not thread-safe, so the shared instance is locked for each call; 3.456
		// gives 3.46 and 2.0 gives 2.
		synchronized (FORMAT) {
			return FORMAT.format(number);
		}
	}

}
