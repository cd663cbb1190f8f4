// Stand-in for TapTargetView by KeepSafe (not served by a package registry for the support library): an overlay over the whole window,
// dimmed with the target's colours, showing its title and description; a tap on it is a tap on the
// target (Listener.onTargetClick, which dismisses by default).
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TapTargetView extends LinearLayout {
    private final TapTarget target;

    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }
    }

    TapTargetView(Activity activity, TapTarget target, final Listener listener) {
        super(activity);
        this.target = target;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int dim = activity.getColor(target.dimColor);
        setBackgroundColor(Color.argb(Math.round(target.outerCircleAlpha * 255), Color.red(dim), Color.green(dim), Color.blue(dim)));
        addView(text(target.title, target.titleTextSize, target.titleTextColor));
        addView(text(target.description, target.descriptionTextSize, target.descriptionTextColor));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTargetClick(TapTargetView.this);
            }
        });
    }

    private TextView text(CharSequence value, int sp, int colorRes) {
        TextView text = new TextView(getContext());
        text.setText(value);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(getContext().getColor(colorRes));
        text.setTypeface(target.typeface);
        return text;
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        TapTargetView view = new TapTargetView(activity, target, listener);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void dismiss(boolean tappedTarget) {
        ((ViewGroup) getParent()).removeView(this);
    }
}
