/*
 * Integer and boolean helpers over one private SharedPreferences file named
 * "com.elrotix.swachhbharat", plus routines that track video and feed counts. Current counts live
 * under four fixed playlist keys and one total-feeds key. takeBackupInOldVideoFeedsCounts copies
 * them into the *_oldcount keys. getTotalVideoCountNew and getTotalVideoCountOld then sum the
 * current and the backed-up sets, so the two totals can be compared. Every write uses commit,
 * which saves to disk before returning.
 */
package com.elrotix.swachhbharat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SwachBharatSharedPrefUtil {

  public static final String CREATIVE = "creative_oldcount";
  public static final String NEWS = "news_oldcount";
  public static final String SOCIAL = "social_oldcount";
  public static final String INFO = "info_oldcount";
  public static final String FEEDS_OLD_COUNT = "old_feedCount";

  // Get/Set Integer
  public static int getPrefInteger(Context context, String key) {
    SharedPreferences prefs = context.getSharedPreferences(
        "com.elrotix.swachhbharat", Context.MODE_PRIVATE);
    // A missing key reads as 0, so an unset count and a stored zero look the same.
    return prefs.getInt(key, 0);
  }

  public static void setPrefInteger(Context context, String key, int value) {
    SharedPreferences prefs = context.getSharedPreferences(
        "com.elrotix.swachhbharat", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.commit();
  }

  /**
   * Does nothing when context is null. It writes only when the stored value differs, so storing 0
   * under an absent key writes nothing, because the read already yields 0.
   */
  public static void setOnlyIfChangedPrefInteger(Context context, String key, int value) {
    if (context != null) {
      SharedPreferences prefs = context.getSharedPreferences(
          "com.elrotix.swachhbharat", Context.MODE_PRIVATE);
      if (prefs.getInt(key, 0) == value) {
        return;
      }
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(key, value);
      editor.commit();
    }
  }

  // Set/Get Boolean
  public static boolean getPrefBoolean(Context context, String key) {
    SharedPreferences prefs = context.getSharedPreferences(
        "com.elrotix.swachhbharat", Context.MODE_PRIVATE);
    // A missing key reads as false.
    return prefs.getBoolean(key, false);
  }

  public static void setPrefBoolean(Context context, String key, boolean value) {
    SharedPreferences prefs = context.getSharedPreferences(
        "com.elrotix.swachhbharat", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, value);
    editor.commit();
  }

  /**
   * Copies each current count into its backup key, pairing each playlist key with the constant on
   * its line and the total-feeds count with FEEDS_OLD_COUNT. Unchanged values cause no disk write.
   */
  public static void takeBackupInOldVideoFeedsCounts(Context context) {
    setOnlyIfChangedPrefInteger(context, CREATIVE, SwachBharatSharedPrefUtil.getPrefInteger(context, "PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm"));
    setOnlyIfChangedPrefInteger(context, NEWS, SwachBharatSharedPrefUtil.getPrefInteger(context, "PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa"));
    setOnlyIfChangedPrefInteger(context, SOCIAL, SwachBharatSharedPrefUtil.getPrefInteger(context, "PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb"));
    setOnlyIfChangedPrefInteger(context, INFO, SwachBharatSharedPrefUtil.getPrefInteger(context, "PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj"));
    setOnlyIfChangedPrefInteger(context, FEEDS_OLD_COUNT, SwachBharatSharedPrefUtil.getPrefInteger(context, "com.elrotix.swachhbharat.total_feeds"));
  }

  /**
   * Adds up the four current playlist counts; for example, stored counts of 3, 5, 0 and 2 give 10,
   * and absent keys add 0.
   */
  public static int getTotalVideoCountNew(Context context) {
    int count = 0;
    count = count + getPrefInteger(context, "PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm");
    count = count + getPrefInteger(context, "PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb");
    count = count + getPrefInteger(context, "PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj");
    count = count + getPrefInteger(context, "PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa");
    return count;
  }

  /**
   * Adds up the four backed-up counts in the same way; right after a backup it equals
   * getTotalVideoCountNew.
   */
  public static int getTotalVideoCountOld(Context context) {
    int count = 0;
    count = count + getPrefInteger(context, CREATIVE);
    count = count + getPrefInteger(context, SOCIAL);
    count = count + getPrefInteger(context, INFO);
    count = count + getPrefInteger(context, NEWS);
    return count;
  }

}
