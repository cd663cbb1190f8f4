package com.elrotix.swachhbharat.data;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric picks this class up in place of the manifest's application: the app as it runs on a
 * device without Chrome, whose custom-tabs service cannot be bound (so tabs open as plain
 * ACTION_VIEW intents).
 */
public class TestSwachBharatApplication extends SwachBharatApplication {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        super.onCreate();
    }
}
