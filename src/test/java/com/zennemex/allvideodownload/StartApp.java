/*
 * Starts the app through AppTestSupport.startMain on a fixed 360x640dp xhdpi screen with native
 * graphics. It then draws the window's decor view into a bitmap, saves that as target/screen.png,
 * and prints every visible, non-empty text found by walking the view tree.
 */
package com.zennemex.allvideodownload;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as Android does it: the manifest's launcher intent opens SplashActivity, which
 * opens MainActivity. Writes target/screen.png and prints the texts on screen.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // Idling the main looper lets pending layout and posted work finish, so the decor view has
        // its final size and content before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out width and height, and ARGB_8888 keeps full
        // colour for the lossless PNG written below.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher -> SplashActivity -> " + main.getClass().getSimpleName());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree, since isShown is false for
        // every child of a hidden parent.
        if (!view.isShown()) {
            return;
        }
        // Subclasses of TextView, such as buttons, are printed under their own class name; views
        // with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
