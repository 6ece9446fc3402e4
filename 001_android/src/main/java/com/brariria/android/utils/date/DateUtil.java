/*
 * Formats times for stored events. The fixed, zero-padded pattern makes text order match time
 * order.
 */
package com.brariria.android.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * The date and time as text that sorts in time order.
	 */
	public static String getDateHHMMSS(Date date) {
		// A new formatter is made per call because SimpleDateFormat isn't thread-safe. Example: 7
		// ms prints as 007.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
	}
}
