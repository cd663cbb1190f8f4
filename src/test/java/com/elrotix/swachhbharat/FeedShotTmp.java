package com.elrotix.swachhbharat;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.elrotix.swachhbharat.ui.LandingPageActivity;
import com.elrotix.swachhbharat.ui.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedShotTmp {
    @Test
    public void shots() throws Exception {
        Activity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shot(s, "splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        shot(s, "terms");
        LandingPageActivity l = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        Home2Activity h = (Home2Activity) l.getSupportFragmentManager().findFragmentByTag("TumblerFeed");
        TestSupport.waitFor(() -> h.tumblerRecylerview.getAdapter().getItemCount() > 0);
        for (int i = 0; i < 4; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); Thread.sleep(1500); shadowOf(Looper.getMainLooper()).idle(); }
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shot(l, "home");
        h.getView().findViewById(105).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shot(l, "tumblr");
        l.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        l.pushFragment("info");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shot(l, "videos");
    }
    static void shot(Activity a, String n) throws Exception {
        View r = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(r.getWidth(), r.getHeight(), Bitmap.Config.ARGB_8888);
        r.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/feedshot_" + n + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
