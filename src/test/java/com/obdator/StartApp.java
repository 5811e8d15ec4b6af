/*
 * Boots MainActivity under Robolectric against the test server and waits until the home list holds
 * more than three items and the promo image has a drawable. It then renders the window's decor
 * view into a PNG and prints each visible, non-empty text in tree order.
 */
package com.obdator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, `mvn -B -q test -Dtest=StartApp`: starts the stand-in server and the app
 * under Robolectric, draws the first screen to target/start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        TestApp.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        ImageView promo = main.findViewById(R.id.operate_iv2);
        // waitFor idles the main looper until both conditions hold, so network answers and image
        // loads land before drawing; it fails after 30 s.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 3 && promo.getDrawable() != null);
        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; with the configured w360dp at xhdpi
        // (2x), that is 720 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("first screen drawn to " + png.getAbsolutePath() + "; its texts:");
        print(decor);
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children, so text inside
        // hidden containers is not printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
