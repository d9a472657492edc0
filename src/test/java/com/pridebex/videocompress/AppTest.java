package com.pridebex.videocompress;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: starting screens, reading what they start, making test videos. */
abstract class AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void pref(String key, boolean value) {
        app().getSharedPreferences("prefs", 0).edit().putBoolean(key, value).commit();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen or chooser that the app started, or null. */
    static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static Intent nextTo(Class<?> screen) {
        Intent intent = next();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that work on another thread starts, once it has started it. */
    static Intent nextAfterWork(Class<?> screen) throws InterruptedException {
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return nextTo(screen);
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Runs the main looper until the condition holds, for work on other threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** The folder that the app writes its results to. */
    static File appFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Video Compressor");
        folder.mkdirs();
        return folder;
    }

    /** A small video with sound, made by ffmpeg. */
    static File video(File folder, String name, int seconds) throws Exception {
        File file = new File(folder, name);
        folder.mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error",
                "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "mpeg4", "-c:a", "aac", "-shortest", file.getPath())
                .redirectErrorStream(true).start();
        assertEquals(new String(ffmpeg.getInputStream().readAllBytes()), 0, ffmpeg.waitFor());
        return file;
    }

    /** What ffprobe says of one field of a media file, e.g. stream=width. */
    static String probe(File file, String stream, String entry) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", stream,
                "-show_entries", entry, "-of", "default=noprint_wrappers=1:nokey=1", file.getPath())
                .redirectErrorStream(true).start();
        String out = new String(ffprobe.getInputStream().readAllBytes()).trim();
        ffprobe.waitFor();
        return out;
    }
}
