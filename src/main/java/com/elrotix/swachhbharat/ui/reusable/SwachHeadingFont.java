/*
 * A TextView that sets the bundled blutter font on itself in each of its three constructors, so
 * headings get the font whether they are built in code or inflated from an XML layout.
 */
package com.elrotix.swachhbharat.ui.reusable;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Common heading font
 *
 */
public class SwachHeadingFont extends TextView {

  private Typeface mTypeface = null;

  public SwachHeadingFont(Context context) {
    super(context);
    setFont(context);
  }

  public SwachHeadingFont(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFont(context);
  }

  public SwachHeadingFont(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFont(context);
  }

  /**
   * Loads a fresh Typeface from the assets each time a view is made; the path is relative to the
   * app's assets folder.
   */
  private void setFont(Context context) {
    mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/blutter.ttf");
    setTypeface(mTypeface);
  }
}
