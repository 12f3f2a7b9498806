/*
 * Runs as a Robolectric JUnit test with native graphics, so the real calculator can be driven by
 * keys and drawn into a PNG. The keys come from the press system property and follow the same
 * ":long" rule as the tests.
 */
package com.cytatia.HoloCalc;

import android.graphics.Bitmap;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: opens HoloCalcActivity as Android does, presses the keys named in -Dpress (a name
 * ending in ":long" is long-pressed), prints the feed and saves a picture of the window to
 * target/holocalc.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HoloCalcStart {
    @Test
    public void start() throws Exception {
        HoloCalcActivity activity = Robolectric.buildActivity(HoloCalcActivity.class).setup().get();
        for (String name : System.getProperty("press", "").trim().split("\\s+")) {
            // An unset or blank property splits into a single empty name, which is skipped, so no
            // key is pressed.
            if (name.isEmpty()) continue;
            boolean isLong = name.endsWith(":long");
            String id = isLong ? name.substring(0, name.length() - 5) : name;
            View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
            if (isLong) view.performLongClick(); else view.performClick();
            ShadowLooper.idleMainLooper();
        }
        // After each key only ready work runs; this final two-second idle lets delayed work settle
        // before the feed is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        for (InputResultPair pair : activity.inputResultFeed.inputResultPairList) {
            System.out.println(pair.inputTextView.getText() + "  =  " + pair.resultTextView.getText());
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/holocalc.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
