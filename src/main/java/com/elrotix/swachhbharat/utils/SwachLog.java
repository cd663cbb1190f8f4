/*
 * A static-only class with a private constructor; its error, info and verbose methods accept a
 * string and have empty bodies, so calls produce no output.
 */
package com.elrotix.swachhbharat.utils;

public class SwachLog {
  private static final String TAG = "SwachhBharat";
  private SwachLog() {
  }

  public static void error(String string) {
  }
  public static void info(String string) {
  }
  public static void verbose(String string) {
  }

}
