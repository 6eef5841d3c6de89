/*
 * Builds date patterns and labels for chart time axes by granularity: year, quarter, month, week,
 * day, hour, minute and second. Wording is Chinese when LanguageUtils reports a China locale and
 * English otherwise. Most formats and calendars are pinned to GMT+8. formatQuarter and
 * formatWeekWithStart rework that output: the first swaps month digits for a quarter number, the
 * second computes week numbers from a chosen first weekday with a corrected week year. The
 * time-format pickers choose coarser patterns as the spanned range grows.
 */
package com.pelvara.mc.color;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * English month names indexed from 0; appendUnit maps a 1-based month number onto this array.
	 */
	public static String[] monthNames = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };

	/**
	 * granularity must be non-null. Any value not listed, "day" included, falls back to the plain
	 * date pattern. The quarter patterns hold month digits on purpose, because formatQuarter later
	 * replaces them with the quarter number.
	 */
	public static SimpleDateFormat getFormatForGranularity(String granularity) {
		String formatter;
		if (LanguageUtils.isChinaLocale()) {
			if (granularity.equals("year")) {
				formatter = "yyyy年";
			} else if (granularity.equals("month")) {
				formatter = "yyyy年MM月";
			} else if (granularity.equals("quarter")) {
				formatter = "yyyy年第MM季度";
			} else if (granularity.equals("week")) {
				formatter = "yyyy年第w周";
			} else if (granularity.equals("hour")) {
				formatter = "yyyy年MM月dd日HH时";
			} else if (granularity.equals("minute")) {
				formatter = "yyyy年MM月dd日 HH时mm分";
			} else if (granularity.equals("second")) {
				formatter = "yyyy年MM月dd日 HH时mm分ss秒";
			} else {
				formatter = "yyyy年MM月dd日";
			}
		} else {
			if (granularity.equals("year")) {
				formatter = "yyyy";
			} else if (granularity.equals("month")) {
				formatter = "MM-yyyy";
			} else if (granularity.equals("quarter")) {
				formatter = "'Q'MM-yyyy";
			} else if (granularity.equals("week")) {
				formatter = "'Week 'w-yyyy";
			} else if (granularity.equals("hour")) {
				formatter = "MM/dd/yyyy HH'H'";
			} else if (granularity.equals("minute")) {
				formatter = "MM/dd/yyyy HH:mm";
			} else if (granularity.equals("second")) {
				formatter = "MM/dd/yyyy HH:mm:ss";
			} else {
				formatter = "MM/dd/yyyy";
			}
		}
		// The zone is fixed to GMT+8, so the same instant formats the same way whatever the
		// device's zone.
		SimpleDateFormat sdf = new SimpleDateFormat(formatter);
		sdf.setTimeZone(TimeZone
				.getTimeZone("GMT+8"));
		return sdf;
	}

	public static SimpleDateFormat getDateFormatWithZone(String datePattern,
			String zoneId) {
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		sdf.setTimeZone(TimeZone.getTimeZone(zoneId));
		return sdf;
	}

	public static Calendar getGmt8Calendar() {
		return Calendar.getInstance(TimeZone
				.getTimeZone("GMT+8"));
	}

	/**
	 * Adds a unit to a bare date component. In a China locale a suffix is appended, and unknown
	 * granularities leave the text unchanged. Otherwise "day", "week" and "quarter" add a prefix,
	 * "month" turns "3" into "March", "year" stays as it is, and an unknown granularity gives an
	 * empty string.
	 */
	public static String appendUnit(String date, String granularity) {
		if (LanguageUtils.isChinaLocale()) {
			date += granularity.equals("second") ? "秒"
					: granularity.equals("minute") ? "分"
							: granularity.equals("hour") ? "时"
									: granularity.equals("day") ? "日"
											: granularity
													.equals("week") ? "周"
															: granularity
																	.equals("month") ? "月"
																			: granularity
																					.equals("quarter") ? "季度"
																							: granularity
																									.equals("year") ? "年"
																											: "";
		} else {
			if (granularity.equals("second")) {
				date += "s";
			} else if (granularity.equals("minute")) {
				date += "min";
			} else if (granularity.equals("hour")) {
				date += "H";
			} else if (granularity.equals("day")) {
				date = "Day " + date;
			} else if (granularity.equals("week")) {
				date = "Week " + date;
			} else if (granularity.equals("month")) {
				// The month must be a numeric string from 1 to 12. Other text makes parseInt
				// throw, and other numbers fall outside the array.
				date = monthNames[Integer.parseInt(date) - 1];
			} else if (granularity.equals("quarter")) {
				date = "Q" + date;
			} else if (granularity.equals("year")) {

			} else {
				date = "";
			}
		}
		return date;
	}

	/**
	 * The fixed offsets only fit the "quarter" pattern with a four-digit year. For May the output
	 * is the year plus "年第05季度", or "Q05-" plus the year. The digits at offsets 6–8 or 1–3 read 5,
	 * and (5 - 1) / 3 + 1 = 2 replaces them.
	 */
	public static String formatQuarter(Date date, String pattern) {
		SimpleDateFormat sdf = getFormatForGranularity(pattern);
		StringBuffer sb = new StringBuffer(sdf.format(date));
		if (LanguageUtils.isChinaLocale()) {
			int month = Integer.parseInt(sb.substring(6, 8));
			sb.replace(6, 8, "" + ((month - 1) / 3 + 1));
		} else {
			int month = Integer.parseInt(sb.substring(1, 3));
			sb.replace(1, 3, "" + ((month - 1) / 3 + 1));
		}
		return sb.toString();
	}

	/**
	 * Uses start day 0, which setWeekStartDay treats as Monday.
	 */
	public static String formatWeek(Date date, boolean labelSeries) {
		return formatWeekWithStart(date, 0, labelSeries);
	}

	/**
	 * With labelSeries true only the week number is returned; with false the week year from
	 * getWeekYear is added.
	 */
	public static String formatWeekWithStart(Date date, int startDay,
			boolean labelSeries) {

		Calendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone
				.getTimeZone("GMT+8"));
		// Seven minimal days make week 1 the first full week that starts on the chosen weekday.
		// Days before it count as the last week of the previous year, and getWeekYear corrects the
		// year for them.
		cal.setMinimalDaysInFirstWeek(7);

		setWeekStartDay(cal, startDay);

		cal.setTime(date);
		if (LanguageUtils.isChinaLocale()) {
			if (labelSeries) {
				return "第" + cal.get(Calendar.WEEK_OF_YEAR) + "周";
			} else {
				return getWeekYear(cal) + "年第" + cal.get(Calendar.WEEK_OF_YEAR)
						+ "周";
			}
		} else {
			if (labelSeries) {
				return "Week " + cal.get(Calendar.WEEK_OF_YEAR);
			} else {
				return "Week " + cal.get(Calendar.WEEK_OF_YEAR) + "－"
						+ getWeekYear(cal);
			}
		}
	}

	/**
	 * Maps 1–7 to Monday through Sunday; any other value, 0 included, gives Monday.
	 */
	private static void setWeekStartDay(Calendar cal, int weekday) {

		switch (weekday) {
		case 1:
			cal.setFirstDayOfWeek(Calendar.MONDAY);
			break;
		case 2:
			cal.setFirstDayOfWeek(Calendar.TUESDAY);
			break;
		case 3:
			cal.setFirstDayOfWeek(Calendar.WEDNESDAY);
			break;
		case 4:
			cal.setFirstDayOfWeek(Calendar.THURSDAY);
			break;
		case 5:
			cal.setFirstDayOfWeek(Calendar.FRIDAY);
			break;
		case 6:
			cal.setFirstDayOfWeek(Calendar.SATURDAY);
			break;
		case 7:
			cal.setFirstDayOfWeek(Calendar.SUNDAY);
			break;
		default:
			cal.setFirstDayOfWeek(Calendar.MONDAY);
			break;
		}

	}

	/**
	 * get the week's year
	 */
	protected static int getWeekYear(Calendar cal) {
		// A January day in week 52 or 53 belongs to the previous year's weeks, and a December day
		// in week 1 belongs to the next year's. In those cases the calendar year moves by one.
		int year = cal.get(Calendar.YEAR);

		if (cal.get(Calendar.MONTH) == 0) {
			if (cal.get(Calendar.WEEK_OF_YEAR) == 52
					|| cal.get(Calendar.WEEK_OF_YEAR) == 53)
				year--;
		} else {
			if ((cal.get(Calendar.MONTH) == 11)
					&& (cal.get(Calendar.WEEK_OF_YEAR) == 1))
				year++;

		}

		return year;
	}

	/**
	 * Chooses by span in milliseconds: up to 3 minutes shows minutes and seconds, up to an hour
	 * hours and minutes, up to a day day and hour, and anything longer the full date. A 10-minute
	 * span (600000) gives "HH:mm", or "HH时mm分" in a China locale.
	 */
	public static String getTimeFormat(long timeDiff) {
		if (timeDiff <= 3 * 60 * 1000) {
			return LanguageUtils.isChinaLocale() ? "mm分ss秒" : "mm:ss";
		} else if (timeDiff > 3 * 60 * 1000 && timeDiff <= 60 * 60 * 1000) {
			return LanguageUtils.isChinaLocale() ? "HH时mm分" : "HH:mm";
		} else if (timeDiff > 60 * 60 * 1000 && timeDiff <= 24 * 60 * 60 * 1000) {
			return LanguageUtils.isChinaLocale() ? "dd日HH时" : "'day' dd, HH'H'";
		} else {
			return LanguageUtils.isChinaLocale() ? "yyyy年MM月dd日" : "MM/dd/yyyy";
		}
	}

	/**
	 * Wider steps than getTimeFormat: up to 3 hours, then up to 3 days, then the full date.
	 */
	public static String getShortTimeFormat(long timeDiff) {
		if (timeDiff <= 3 * 60 * 60 * 1000) {
			return LanguageUtils.isChinaLocale() ? "HH时mm分" : "HH:mm";
		} else if (timeDiff > 3 * 60 * 60 * 1000
				&& timeDiff <= 3 * 24 * 60 * 60 * 1000) {
			return LanguageUtils.isChinaLocale() ? "dd日HH时" : "'day' dd, HH'H'";
		} else {
			return LanguageUtils.isChinaLocale() ? "yyyy年MM月dd日" : "MM/dd/yyyy";
		}
	}

	public static String getDayTimeFormat(long timeDiff) {
		String format = null;
		// The two conditions cover every value, so the result is never null.
		if (timeDiff <= 3 * 24 * 60 * 60 * 1000) {
			format = LanguageUtils.isChinaLocale() ? "dd日HH时" : "'day' dd, HH'H'";
		} else if (timeDiff > 3 * 24 * 60 * 60 * 1000) {
			format = LanguageUtils.isChinaLocale() ? "yyyy年MM月dd日" : "MM/dd/yyyy";
		}
		return format;
	}

	public static String getCurrentYear() {
		// The year is read in GMT+8, so near New Year it can differ from the device's local year.
		return String.valueOf((getGmt8Calendar().get(java.util.Calendar.YEAR)));
	}

	public static String formatDate(long time) {
		// Values under 10^10 in magnitude are taken as seconds, so 1500000000 becomes
		// 1500000000000 ms. This formatter uses the default time zone and always the Chinese
		// pattern.
		if (time / 10000000000L == 0) {
			time *= 1000;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(new Date(time));
	}
}
