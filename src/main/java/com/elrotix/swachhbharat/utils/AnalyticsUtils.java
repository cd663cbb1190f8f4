/*
 * Static helpers that wrap the Crashlytics Answers API, each building one event and logging it
 * through the shared Answers instance. Share and content-view events use the built-in event types.
 * Load-more, pull-to-refresh and menu clicks go out as custom events named by the constants below.
 * The constants give callers fixed event names and content types, so the same string is reported
 * from every screen.
 */
package com.elrotix.swachhbharat.utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.elrotix.swachhbharat.ApplicationConstants;

public class AnalyticsUtils {

  public static final String VIEW_SHARE_LOADMORE_FEED = "feed";
  public static final String VIEW_SHARE_LOADMORE_VIDEO = "video";
  public static final String LOAD_MORE_CLICKED = "load more clicked";
  public static final String PULL_TO_REFRESH_CLICKED = "pulltorefresh clicked";
  public static final String MENU_ITEM_CLICKED = "menu item clicked";
  public static final String STATISTICS_VIEWER_CLICKED = "stats_checked";
  public static final String MARKER_COMPLAINT_VIEWEING_CLICKED = "complaint_viewed";

  /**
   * Logs a built-in share event with the given content type, id and name; the third argument is
   * sent as the content name.
   */
  public static void logShareEvent(String type, String id, String messageObj) {
    Answers.getInstance().logShare(new ShareEvent()
        .putContentType(type)
        .putContentId(id)
        .putContentName(messageObj)
        );
  }

  public static void logViewEvent(String type, String id, String messageObj) {
    Answers.getInstance().logContentView(new ContentViewEvent()
        .putContentName(messageObj)
        .putContentType(type)
        .putContentId(id));
  }

  /**
   * Turns a fragment tag into a readable page name through ApplicationConstants.pageTagToName and
   * reports it under the same "menu_item" attribute that logMenuItemClicked uses.
   */
  public static void logMenuItemClickFragment(String fragTag) {
    String message = ApplicationConstants.pageTagToName.get(fragTag);
    Answers.getInstance().logCustom(new CustomEvent(MENU_ITEM_CLICKED)
        .putCustomAttribute("menu_item", message));
  }

  /**
   * Logs a custom event named by LOAD_MORE_CLICKED, with the first argument stored under
   * "contentName" and the second under "contentType".
   */
  public static void logLoadMoreEvent(String type, String sourcePage) {
    Answers.getInstance().logCustom(new CustomEvent(LOAD_MORE_CLICKED)
        .putCustomAttribute("contentName", type)
        .putCustomAttribute("contentType", sourcePage)

    );
  }

  public static void logPullToRefreshEvent(String type, String sourcePage) {
    Answers.getInstance().logCustom(new CustomEvent(PULL_TO_REFRESH_CLICKED)
        .putCustomAttribute("contentName", type)
        .putCustomAttribute("contentType", sourcePage)
    );
  }

  public static void logMenuItemClicked(String type) {
    Answers.getInstance().logCustom(new CustomEvent(MENU_ITEM_CLICKED)
        .putCustomAttribute("menu_item", type));
  }

  /**
   * Logs a custom event whose name is the given string, with no attributes; callers pass constants
   * such as STATISTICS_VIEWER_CLICKED.
   */
  public static void logCustomAnalyticEvent(String type) {
    Answers.getInstance().logCustom(new CustomEvent(type));
  }

}
