/*
 * Gives every test the same start and the same way of moving time forward. launch clears static
 * state that an earlier test left, builds the launcher activity or the one the given intent names,
 * and settles. Tests then call settle after each step, since with the choreographer paused the
 * looper clock moves only there.
 */
package com.syvirex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mopub.mobileads.MoPubRewardedVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Set;
import java.time.Duration;

/**
 * The README's start: Robolectric plays the device. It starts the app as a launcher would (the
 * manifest's application, then its launcher activity), prints what the home screen shows and draws
 * it to target/home.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Starts the manifest's launcher activity with the launcher's intent, as a device does, or the
     * activity that the intent given (a notification's) names.
     */
    static MainActivity launch(Intent intent) throws Exception {
        // Each start is a new process: no database handle or loaded video is left from an earlier
        // test's app.
        Field database = DatabaseAccess.class.getDeclaredField("instance");
        // setAccessible lets reflection write the field whatever its declared access; passing null
        // as the object works because the field is static.
        database.setAccessible(true);
        database.set(null, null);
        Field videos = MoPubRewardedVideos.class.getDeclaredField("loaded");
        videos.setAccessible(true);
        ((Set<?>) videos.get(null)).clear();
        Context context = RuntimeEnvironment.getApplication();
        // A given intent must name its component, as a notification's does, or getComponent
        // returns null. The named class must extend MainActivity, or asSubclass throws.
        if (intent == null) intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        // The play button pulses for ever: frames come only as the clock is moved on (settle), or
        // the looper would never be idle.
        ShadowChoreographer.setPaused(true);
        // setup runs create, start, post-create, resume and makes the window visible, all before
        // the settle that follows.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), intent)
                .setup().get();
        settle();
        return activity;
    }

    /**
     * Runs what the main thread has to do in the next second, frames included; what that work
     * posts last gets its frames in the second half.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch(null);
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Footballs: " + activity.getSharedPreferences("guessThePlayer.scoreTracker", 0)
                .getInt("currentNumberOfFootballs", 0));
        print(activity.getWindow().getDecorView(), "");
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw. The native graphics mode on the class is what makes drawing produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must exist or
        // the stream cannot open. PNG is lossless, so the quality of 100 has no effect.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // Only views with an id, text or content description get a line, yet children of unprinted
        // groups are still visited, two spaces deeper per level. A TextView with no id prints as
        // TextView followed by its quoted text.
        if (!id.isEmpty() || view instanceof TextView || view.getContentDescription() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                    + (view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
