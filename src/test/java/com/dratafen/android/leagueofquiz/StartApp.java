package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;
import gameserver.GameServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stand-in server on loopback, then the launcher activity the way a
 * first launch runs it; a PNG of each screen reached goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @After
    public void tearDown() throws Exception {
        StandIn.resetPicasso();
    }

    @Test
    public void launch() throws Exception {
        GameServer server = StandIn.start();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // Gives the splash up to 10 s to send its first request; the assertion at the end
            // checks it really arrived.
            StandIn.await(() -> server.lastRequest(1) != null, 10000);
            // The condition never holds, so this is a fixed 1.5 s pause that lets the reply reach
            // the screen before it is drawn.
            StandIn.await(() -> false, 1500);
            save(splash, "1-splash");
            // Robolectric only records started activities, so the test builds the next one itself;
            // null means the splash started nothing.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Activity second = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                StandIn.await(() -> false, 1500);
                save(second, "2-" + second.getClass().getSimpleName());
            }
            assertNotNull(server.lastRequest(1));
        } finally {
            server.stop();
        }
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor to 480 by 800, the bitmap's size, whatever the window had
        // before.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
