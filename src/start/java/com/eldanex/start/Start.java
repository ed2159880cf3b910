package com.eldanex.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: does the host's part. Starts the stand-in backend on this machine, then the app
 * under Robolectric the way Android does (Application.onCreate, the launcher activity, then every
 * activity the app itself starts), and prints each screen's view tree. Options (system properties):
 * start.activity = a registered activity to start by intent instead of the launcher; start.png = a
 * file to save the last screen to.
 */
public class Start {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Run.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // a common phone's window
    public static class Run {
        @Test
        public void start() throws Exception {
            if (Boolean.getBoolean("start.log")) {
                org.robolectric.shadows.ShadowLog.stream = System.out;
            }
            com.eldanex.stub.server.Backend.start();
            String name = System.getProperty("start.activity", "");
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            Intent intent;
            if (name.isEmpty()) {
                intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            } else {
                intent = new Intent().setClassName(app, name.startsWith("com.") ? name : "com.eldanex.commerce." + name);
            }
            // The host's part of the user: allow what the app asks for.
            android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS);
            Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
            // The device's media player: every clip the app opens plays (one second long).
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                    ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
            Activity last = null;
            for (int hop = 0; intent != null && hop < 5; hop++) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                // Let the app work (its requests run on background threads) until it moves on, or 12 s pass.
                Intent moved = null;
                for (long end = System.currentTimeMillis() + 12000; moved == null && System.currentTimeMillis() < end; ) {
                    ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(50);
                    // A device draws the window each frame; views that animate in draw() move on with it.
                    View d = a.getWindow().getDecorView();
                    if (!a.isFinishing() && d.getWidth() > 0) {
                        d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
                    }
                    moved = Shadows.shadowOf(a).peekNextStartedActivity();
                }
                System.out.println("=== screen: " + cls.getName() + (a.isFinishing() ? " (finishing)" : ""));
                print(a.getWindow().getDecorView(), "");
                last = a;
                intent = Shadows.shadowOf(a).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("=== starts: " + intent);
                    intent = null;
                }
            }
            String png = System.getProperty("start.png", "");
            if (last != null && !png.isEmpty()) {
                View d = last.getWindow().getDecorView();
                Bitmap b = Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888);
                d.draw(new Canvas(b));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("=== saved " + png);
            }
        }

        private static void print(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return;
            StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
            if (v.getId() > 0) {
                try { s.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
            }
            s.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                    .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                s.append(" \"").append(((TextView) v).getText()).append('"');
            }
            System.out.println(s);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
