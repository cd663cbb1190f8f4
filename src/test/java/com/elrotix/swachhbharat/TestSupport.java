package com.elrotix.swachhbharat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the stand-in server (stubs/server) runs for the whole test JVM and serves the files
 * of its data folder, which the tests write.
 */
public final class TestSupport {
    private static final File DATA = new File(System.getProperty("stub.data", "target/stub-data"));

    static {
        if (!listening()) {
            try {
                Process start = new ProcessBuilder("bash", "stubs/server/start.sh",
                        System.getProperty("javax.net.ssl.trustStore"), DATA.getPath())
                        .inheritIO().start();
                assertTrue("stand-in server did not start", start.waitFor() == 0 && listening());
            } catch (IOException | InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private TestSupport() {
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes a file of the stand-in server's data folder, e.g. data("groups.json", "[...]"). */
    public static void data(String file, String content) {
        try {
            File target = new File(DATA, file);
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Removes a file of the data folder, so the server answers as if it never held it. */
    public static void remove(String file) {
        new File(DATA, file).delete();
    }

    /** What the stand-in server holds in a data file, or "" when it holds none. */
    public static String read(String file) {
        try {
            File source = new File(DATA, file);
            return source.exists() ? new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in 10 s", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
