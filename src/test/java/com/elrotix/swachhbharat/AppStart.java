/*
 * Seeds the app's data source with every file under stubs/data, then starts SplashActivity through
 * its full lifecycle. It records the screen twice: once as first shown, and again after the main
 * looper has run 2.5 s of posted work. Each record is the visible text, printed in tree order,
 * plus a PNG of the window drawn with native graphics.
 */
package com.elrotix.swachhbharat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotix.swachhbharat.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

/**
 * The app's start (README): the stand-in server with the sample data of stubs/data, then
 * SplashActivity as a user sees it: the splash, and 2.5 s later the terms page. Prints the texts on
 * screen and writes a screenshot of each to target/screenshots. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Path samples = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(samples)) {
            // A Stream is not Iterable, so its iterator method is cast to one for the for-each.
            // Each file's key is its path relative to stubs/data, so stubs/data/reports.json gives
            // reports.json.
            for (Path sample : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                TestSupport.data(samples.relativize(sample).toString(),
                        new String(Files.readAllBytes(sample), StandardCharsets.UTF_8));
            }
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "splash");
        // Runs the tasks posted with delays of up to 2500 ms, which takes the splash on to its
        // next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        show(splash, "terms");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " ==");
        printTexts(root);
        // Needs a laid-out window, because createBitmap throws on a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped with all its children, even children that are themselves
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
