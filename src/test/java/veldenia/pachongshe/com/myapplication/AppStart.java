/*
 * Renders the main screen for a signed-in account and saves it as a PNG under target. The login
 * seeds the prefs first. The main looper is then idled for about three seconds so backend answers
 * reach the views, and the decor view is drawn into an ARGB bitmap. NATIVE graphics mode makes the
 * drawing produce real pixels.
 */
package veldenia.pachongshe.com.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: logs in against the backend stand-in, opens the LAUNCHER activity, saves its screen to target/main-screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        login("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles every 20 ms for a fixed three seconds rather than until a condition, so every
        // answer due in that window is shown.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup has already measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + png.getAbsolutePath());
    }
}
