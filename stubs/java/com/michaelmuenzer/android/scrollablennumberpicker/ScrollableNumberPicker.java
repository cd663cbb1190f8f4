// Stand-in for ScrollableNumberPicker by Michael Muenzer (not served by a package registry): a row of
// "-" button, value and "+" button; each button steps the value by one within [min, max] and tells the
// listener the new value. Needs no custom XML attributes.
package com.michaelmuenzer.android.scrollablennumberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Custom XML attributes are not read, so value, min and max all start at 0 and a tap on either
 * button does nothing until setMinValue or setMaxValue widens the range; the library takes these
 * from the layout.
 */
public class ScrollableNumberPicker extends LinearLayout {
    private final Button minus;
    private final Button plus;
    private final TextView valueText;
    private int value, minValue, maxValue;
    private ScrollableNumberPickerListener listener;

    public ScrollableNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minus = new Button(context);
        minus.setText("-");
        valueText = new TextView(context);
        valueText.setPadding(16, 0, 16, 0);
        plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(valueText);
        addView(plus);
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        setValue(value);
    }

    private void step(int by) {
        int next = value + by;
        if (next < minValue || next > maxValue) {
            return;
        }
        setValue(next);
        listener.onNumberPicked(next);
    }

    public void setValue(int value) {
        this.value = value;
        valueText.setText(String.valueOf(value));
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setListener(ScrollableNumberPickerListener listener) {
        this.listener = listener;
    }

    public Button getButtonMinusView() {
        return minus;
    }

    public Button getButtonPlusView() {
        return plus;
    }
}
