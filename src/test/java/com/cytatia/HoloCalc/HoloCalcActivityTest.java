package com.cytatia.HoloCalc;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HoloCalcActivityTest {
    private HoloCalcActivity activity;

    private HoloCalcActivity start() {
        activity = Robolectric.buildActivity(HoloCalcActivity.class).setup().get();
        return activity;
    }

    private void press(String... keys) {
        for (String key : keys) {
            View view = activity.findViewById(activity.getResources().getIdentifier(key, "id", activity.getPackageName()));
            view.performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    private String shownResult(int line) {
        return activity.inputResultFeed.inputResultPairList.get(line).resultTextView.getText().toString();
    }

    @Test
    public void solvesWhatIsTyped() {
        start();
        press("oneButton", "twoButton", "plusButton", "sevenButton", "multiplyButton", "threeButton", "equalsButton");
        assertEquals("33", shownResult(0));
    }
}
