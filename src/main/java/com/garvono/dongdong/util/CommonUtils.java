/*
 * Converts between the server's date text and Date values, and checks whether the device is
 * online. Each date method builds its own SimpleDateFormat, so no formatter is shared between
 * calls or threads.
 */
package com.garvono.dongdong.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

	/** The date format the server and the app share. */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static Date ConverToDate(String date) throws ParseException {
		// Throws ParseException when the start of the text doesn't fit the pattern. Any text after
		// a match is ignored.
		return new SimpleDateFormat(DATE_FORMAT).parse(date);
	}

	/** A server date shortened for a message row, e.g. "03-08 14:05". */
	public static String ConverToDate2(String date) {
		try {
			return new SimpleDateFormat("MM-dd HH:mm").format(ConverToDate(date));
		} catch (ParseException e) {
			// Text that can't be parsed is shown as given, so the row is never left empty.
			return date;
		}
	}

	/** The current time in the server's format. */
	public static String getData() {
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, and that counts as offline.
		return info != null && info.isConnected();
	}
}
