/*
 * Runs the whole launch sequence once under Robolectric with native graphics and writes a picture
 * of the screen it ends on. The test first starts the platform server through AppRunner. It then
 * launches the welcome screen with a launcher intent and runs the app until the login screen is
 * current. After letting that screen settle, it prints the screen names the runner recorded and
 * renders the current activity to a PNG through save.
 */
package com.draverel.driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.ui.welcome.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app from its launcher with the server stand-in, prints
 * the screens it goes through and saves the last one as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.server();
        AppRunner app = new AppRunner();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The result is not checked, so if the limit of 60 runs out, the screens reached so far
        // are still printed and saved.
        app.runUntil(() -> app.current instanceof LoginActivity, 60);
        // A condition that is never true runs the app for the whole limit of 2, giving queued work
        // time to run before the picture is taken.
        app.runUntil(() -> false, 2);
        System.out.println("Screens: " + String.join(" -> ", app.screens));
        save(app.current, new File("target/start.png"));
        System.out.println("Saved target/start.png");
    }

    static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's own size once it has been laid out, otherwise a 720 by 1280
        // canvas.
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        // At width zero the view has never been laid out, so it is measured and laid out at
        // exactly the fallback size before drawing.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
