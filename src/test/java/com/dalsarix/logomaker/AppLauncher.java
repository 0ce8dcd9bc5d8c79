/*
 * Runs the launcher screen inside Robolectric against a local stub server and captures what it
 * shows. launch resolves the launcher activity through the package manager, then pumps the main
 * looper until loading settles. It then prints the visible texts and renders either the window or
 * a showing dialog to a PNG. hasVisibleProgress decides when loading has settled, and printTexts
 * walks the view tree; both recurse depth-first through ViewGroups. The server is stopped in a
 * finally block, so the port is released even when launching fails.
 */
package com.dalsarix.logomaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import server.TemplateServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (see README): starts the stub template server on the port of the app's
 * setting, launches the activity that the manifest names as launcher, lets it load, prints the
 * texts on the screen and writes target/launcher.png. Not a test: run it by name with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The port is parsed from the configured server URL, so the stub answers where the app
        // will connect. A URL with no explicit port yields -1.
        int port = URI.create(context.getString(R.string.template_server_url)).getPort();
        HttpServer server = TemplateServer.start(port, new File("stubs/server"));
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            // Takes the first activity that answers MAIN with the LAUNCHER category in this
            // package; get(0) throws if the manifest declares none.
            String launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
            System.out.println("Launching " + launcher);
            Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();

            long deadline = SystemClock.uptimeMillis() + 30000;
            // At least 3 s of wall time must pass before the loop may stop, so a screen that shows
            // its progress bar late is not judged settled before the bar appears.
            long settled = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < deadline) {
                // Runs queued main-thread work, including results that background threads posted,
                // before the views are checked.
                shadowOf(Looper.getMainLooper()).idle();
                // Stops once the grace period is over and no progress bar is shown anywhere in the
                // window.
                if (System.currentTimeMillis() > settled && !hasVisibleProgress(activity.getWindow().getDecorView())) {
                    break;
                }
                Thread.sleep(100);
            }

            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog on top replaces the window as the image subject, so an error prompt is
            // captured rather than the screen behind it.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog --");
                printTexts(dialog.getWindow().getDecorView());
                screen = dialog.getWindow().getDecorView();
            }
            // The bitmap takes the view's laid-out size. With the w360dp-h640dp-xhdpi qualifier,
            // that is about 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/launcher.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            // A delay of zero stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    private static boolean hasVisibleProgress(View view) {
        // isShown requires the view and all its ancestors to be visible, so a bar inside a hidden
        // container does not count.
        if (view instanceof ProgressBar && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasVisibleProgress(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // Empty and hidden texts are skipped. Output follows child order, depth first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
