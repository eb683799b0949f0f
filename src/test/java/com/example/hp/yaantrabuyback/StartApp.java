/*
 * Walks the app's screens one hop at a time: awaitNext waits for the current screen to request
 * another, start builds that screen, and the loop ends when none comes within the wait. The report
 * is gathered in a StringWriter and written out only at the end, so console and file carry the
 * same text. visibleText and collect flatten a view tree into its shown text for the report.
 */
package com.example.hp.yaantrabuyback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.PermissionActivity;
import com.example.hp.yaantrabuyback.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import backend.Backend;
import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.launch;
import static com.example.hp.yaantrabuyback.TestSupport.phone;
import static com.example.hp.yaantrabuyback.TestSupport.settle;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (not a test; run it with the README's command): the replacement backend, then
 * the manifest's launcher under Robolectric on a first launch, on a phone of a model in the
 * backend's catalogue (samsung SM-G960F, 4 GB memory, 64 GB storage). It follows the screens the start
 * chain opens (the permission screen's button is pressed, as a user would) and prints the screen
 * it reaches, its activity and visible text, to the console and target/app-screen.txt, with a
 * screenshot in target/app-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The screen that this one opens: the splash waits for the start chain, the others a moment. */
    private static Intent awaitNext(Activity screen) throws InterruptedException {
        // Clicking before the wait loop lets the request that the click causes be caught on the
        // first check.
        if (screen instanceof PermissionActivity)
            screen.findViewById(R.id.sell_btn).performClick();
        // The splash gets 15 seconds because it waits for the start chain; any other screen that
        // opens nothing within 3 seconds ends the walk.
        long end = System.currentTimeMillis() + (screen instanceof SplashScreen ? 15000 : 3000);
        do {
            settle();
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // followed once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The texts that a view tree shows, one a line. */
    private static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // An invisible view hides its whole subtree, so nothing beneath it is collected, even
        // views marked visible.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty TextViews add no blank line; EditTexts count too, as they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }

    @Test
    public void run() throws Exception {
        // backend() also clears the ApiClient singleton and the in-memory session, so this run
        // starts like a fresh process.
        Backend backend = TestSupport.backend();
        StringWriter report = new StringWriter();
        PrintWriter out = new PrintWriter(report);
        out.println("Backend: " + backend.address());
        // Granted up front so the app's permission checks pass without system prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE",
                "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE");

        // Set before launch so screens reading the build model see it from their first check.
        phone("samsung", "SM-G960F");
        Activity screen = launch();
        out.println("Started " + screen.getClass().getSimpleName());
        Intent next;
        // Each awaitNext result is started and becomes the screen waited on next; a null ends the
        // chain.
        while ((next = awaitNext(screen)) != null) {
            screen = start(next);
            out.println("  -> " + screen.getClass().getSimpleName());
        }
        settle();

        View decor = screen.getWindow().getDecorView();
        out.println();
        out.println("Screen reached: " + screen.getClass().getName());
        out.println("Visible text:");
        out.print(visibleText(decor));
        // A dialog over the last screen is reported separately, as its views live in its own
        // window, not the activity's decor.
        Dialog dialog = TestSupport.shownDialog();
        if (dialog != null) {
            out.println("Dialog shown:");
            out.print(visibleText(dialog.getWindow().getDecorView()));
        }

        File png = new File("target/app-screen.png");
        try {
            // A decor never laid out has zero width, and createBitmap then throws; that and any
            // native drawing failure land in the catch below.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream file = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            out.println("Screenshot: " + png.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        } catch (Throwable e) {
            // Removes any partial file so no broken screenshot is left behind.
            png.delete();
            out.println("No screenshot: Robolectric's native graphics could not draw here (" + e + ")");
        }
        out.flush();
        System.out.print(report);
        // The file gets the same report as the console, written as UTF-8 bytes.
        try (OutputStream file = new FileOutputStream("target/app-screen.txt")) {
            file.write(report.toString().getBytes("UTF-8"));
        }
    }
}
