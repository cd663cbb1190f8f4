// Stand-in for ScrollableNumberPicker by Michael Muenzer (not served by a package registry): told of each picked value.
package com.michaelmuenzer.android.scrollablennumberpicker;

public interface ScrollableNumberPickerListener {
    void onNumberPicked(int value);
}
