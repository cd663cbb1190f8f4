/*
 * A TextView that sets the bundled bold Roboto font on itself in each of its three constructors,
 * so it gets the font whether it is built in code or inflated from an XML layout.
 */
package com.elrotix.swachhbharat.ui.reusable;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Common app font
 *
 */
public class SwachAppFont extends TextView {

  private Typeface mTypeface = null;

  public SwachAppFont(Context context) {
    super(context);
    setFont(context);
  }

  public SwachAppFont(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFont(context);
  }

  public SwachAppFont(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFont(context);
  }

  /**
   * Builds a new Typeface from the assets on every construction and keeps it in mTypeface; the
   * path is relative to the app's assets folder.
   */
  private void setFont(Context context) {
    mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
    setTypeface(mTypeface);
  }
}
