/*
 * Turns numbers into short display strings. Negative values recurse on the absolute value and get
 * a leading minus. Values between 0 and 1 keep up to two decimals. Larger values are rewritten
 * from Java's scientific notation into a K, M, B, T, P or E suffix, and trailing zeros are
 * trimmed. The float overload follows the same steps.
 */
package com.pelvara.mc.color;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatter {

	/**
	 * One suffix per power of 1000, indexed by the decimal exponent divided by 3.
	 */
	private static String[] units = { "", "K", "M", "B", "T", "P", "E" };

	public static String formatNumber(double value) {
		String number;
		if (value < 0) {
			number = "-" + formatNumber(-value);
		} else if (0 < value && value < 1) {
			DecimalFormat df = new DecimalFormat("0.##");
			number = df.format(value);
		} else {
			// Double.toString switches to scientific notation from 10^7 upward: 12345678.0 becomes
			// "1.2345678E7". Exponent 7 moves the point 7 % 3 = 1 place and picks units[2], giving
			// "12.345678M". Exponents of 21 or more stay in scientific form.
			number = value + "";
			int index = number.indexOf("E");
			if (index!=-1){
				int theIndex = Integer.parseInt(number.substring(index+1, number.length()));
				if (theIndex >= 0 && theIndex<21)
					number = new BigDecimal(number.substring(0, index)).movePointRight(theIndex % 3).toPlainString() + units[theIndex / 3];
			}
			number = trimTrailingZeros(number);
		}
		return number;
	}

	public static String formatNumber(float value) {
		String number;
		if (value < 0) {
			number = "-" + formatNumber(-value);
		} else if (0 < value && value < 1) {
			DecimalFormat df = new DecimalFormat("0.##");
			number = df.format(value);
		} else {
			number = value + "";
			int index = number.indexOf("E");
			if (index!=-1){
				int theIndex = Integer.parseInt(number.substring(index+1, number.length()));
				if (theIndex >= 0 && theIndex<21)
					number = new BigDecimal(number.substring(0, index)).movePointRight(theIndex % 3).toPlainString() + units[theIndex / 3];
			}
			number = trimTrailingZeros(number);
		}
		return number;
	}

	/**
	 * Removes trailing '0' characters and then a trailing '.', and stops there. So "100.0" becomes
	 * "100" and its integer zeros stay. Strings containing 'E' are returned untouched.
	 */
	private static String trimTrailingZeros(String number) {
		if (number.contains("E"))
			return number;
		String lastNumber = number.substring(number.length() - 1,
				number.length());
		if (lastNumber.equals("0")) {
			number = number.substring(0, number.length() - 1);
			number = trimTrailingZeros(number);
		} else {
			if (lastNumber.equals(".")) {
				number = number.substring(0, number.length() - 1);
			}
		}
		return number;
	}
}
