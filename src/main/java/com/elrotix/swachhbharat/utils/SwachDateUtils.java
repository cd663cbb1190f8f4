/*
 * Static helpers that reformat date and time strings with SimpleDateFormat in the device's default
 * locale. On a parse failure each one gives back its input unchanged.
 */
package com.elrotix.swachhbharat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SwachDateUtils {

  public static final String DDMMYYYY = "dd-MM-yyyy";
  public static final String YYYYDDMM = "yyyy-MM-dd";
  public static final String DDMMMYYYY = "dd MMM yyyy";

  /**
   * Parses the input with oldFormat and prints it as DDMMMYYYY. For example, "2016-03-05" with
   * YYYYDDMM gives "05 Mar 2016". Any failure, including a bad pattern, is swallowed and the
   * original string is returned.
   */
  public static String getDDMMMYYYYFormat(String dateFromServer, String oldFormat) {
    String result = dateFromServer;
    try {
      SimpleDateFormat oldSDf = new SimpleDateFormat(oldFormat);
      Date date = oldSDf.parse(dateFromServer);
      SimpleDateFormat sdf = new SimpleDateFormat(DDMMMYYYY);
      result = sdf.format(date);
    } catch (Exception exp) {
    }
    return result;
  }

  /**
   * Parses "HH:mm" and prints "h:mm a", so "14:05" becomes "2:05 PM" (the AM/PM text follows the
   * locale). If parsing fails, the stack trace is printed and the input is returned.
   */
  public static String convert24HRto12HR(String timeString) {
    String formattedTime = timeString;
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    SimpleDateFormat timeFormat = new SimpleDateFormat(
        "h:mm a");
    try {
      Date date = sdf.parse(timeString);
      formattedTime = timeFormat.format(date);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return formattedTime;
  }

  /**
   * Formats the device's current local date as, for example, "05 Mar 2016".
   */
  public static String getCurrentDateDDMMMYYYY() {
    SimpleDateFormat sdf = new SimpleDateFormat(DDMMMYYYY);
    Calendar cal = Calendar.getInstance();
    return sdf.format(cal.getTime());
  }

}
