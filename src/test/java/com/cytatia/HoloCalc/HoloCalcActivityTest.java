/*
 * Drives HoloCalcActivity under Robolectric the way a user would: each key is found by its view id
 * name, clicked or long-clicked, and the main looper is idled after it so posted work runs. The
 * helpers read the feed through inputResultFeed: input() gives the raw calc string of the current
 * line, while shownInput and shownResult give the displayed text with whitespace stripped. Setting
 * tests change values through a real SettingsActivity over the default shared preferences, then
 * follow the restart the calculator starts or schedules. Every helper reads the activity field, so
 * start, restart or a test's own build must set it first.
 */
package com.cytatia.HoloCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class HoloCalcActivityTest {
    /**
     * The calculator under test; start, restart and several tests replace it, and every helper
     * acts on whichever instance was set last.
     */
    private HoloCalcActivity activity;

    private HoloCalcActivity start() {
        // setup() runs create, start, post-create, resume and visible in turn, so the layout is up
        // and clickable when this returns.
        activity = Robolectric.buildActivity(HoloCalcActivity.class).setup().get();
        return activity;
    }

    /** Starts the calculator from the restart that the running one scheduled before it finished. */
    private HoloCalcActivity restart() {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The calculator schedules its own restart as an alarm; the shadow returns the next
        // scheduled alarm's PendingIntent, and its saved intent is what Android would fire.
        Intent intent = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        // The new instance starts from exactly that intent rather than a default one.
        activity = Robolectric.buildActivity(HoloCalcActivity.class, intent).setup().get();
        return activity;
    }

    /** Clicks each key by its view id name; a name ending in ":long" is long-clicked. */
    private void press(String... keys) {
        for (String key : keys) {
            boolean isLong = key.endsWith(":long");
            // The suffix ":long" is five characters, so "sqrtButton:long" is cut back to
            // "sqrtButton".
            String name = isLong ? key.substring(0, key.length() - 5) : key;
            // getIdentifier turns the name into the R.id value at run time, which is why keys can
            // be named as plain strings.
            View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            if (isLong) {
                view.performLongClick();
            }
            else {
                view.performClick();
            }
            // Runs whatever the click posted for up to one second of virtual time, so the next key
            // or assertion sees its effects.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private InputResultPair line(int index) {
        // Index 0 is the oldest line; the current, unsolved input is always the last one, as
        // shownInput relies on.
        return activity.inputResultFeed.inputResultPairList.get(index);
    }

    private String input() {
        // The raw calc string, with ASCII operators and names such as pi, sqrt( and 10^, not the
        // symbols drawn on screen.
        return activity.inputResultFeed.getCurrentCalcString();
    }

    private String shownInput() {
        // Whitespace is removed so display spacing can't affect comparisons; the text still uses
        // display symbols such as ×, ÷, − and π.
        return line(activity.inputResultFeed.length() - 1).inputTextView.getText().toString().replaceAll("\\s", "");
    }

    private String shownResult(int index) {
        // The result as displayed, grouping commas and − sign included, with only whitespace
        // removed.
        return line(index).resultTextView.getText().toString().replaceAll("\\s", "");
    }

    /** Starts the calculator, types the keys and presses equals; returns the shown result. */
    private String solve(String... keys) {
        // Each solve begins on a fresh activity, so several solves in one test never chain from
        // one another.
        start();
        press(keys);
        press("equalsButton");
        return shownResult(0);
    }

    private SharedPreferences preferences() {
        // The store SettingsActivity writes to, so values put here are read at the calculator's
        // next start.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private Preference setting(String key) {
        // A real settings screen is built so a change goes through the Preference itself, which
        // persists it and, as the theme test shows, reaches the running calculator.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Gives null for a key the screen lacks; the caller's setValue or setChecked then throws a
        // NullPointerException.
        return settings.getPreferenceScreen().findPreference(key);
    }

    /** Slides the finger from the long-pressed key over the pop-up choice, then lifts it there. */
    private void slideAndLift(int keyId, View choice, int raisedBy) {
        View key = activity.findViewById(keyId);
        int[] keyAt = new int[2];
        int[] choiceAt = new int[2];
        key.getLocationOnScreen(keyAt);
        choice.getLocationOnScreen(choiceAt);
        // Touch coordinates are relative to the key, so the choice's on-screen centre is taken
        // minus the key's origin; widths are halved in integer arithmetic. Example: key at (100,
        // 500), choice at (100, 380) sized 80×40, raisedBy 40 gives x = 100+40−100 = 40 and y =
        // 380+20+40−500 = −60.
        float x = choiceAt[0] + choice.getWidth() / 2 - keyAt[0];
        // raisedBy is added to y, moving the lift point that many pixels further down the screen
        // from the choice's centre.
        float y = choiceAt[1] + choice.getHeight() / 2 + raisedBy - keyAt[1];
        long now = SystemClock.uptimeMillis();
        // No ACTION_DOWN is sent; the pop-up is already open from the long click, and the key only
        // receives a move and a lift at one point with one time stamp.
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    // ---- Each feature, as a user runs it ----

    @Test
    public void startsOnTheLightAdvancedCalculator() {
        start();
        assertEquals("HoloCalc", activity.getSupportActionBar().getTitle().toString());
        assertNotNull(activity.findViewById(R.id.inputResultFeed));
        assertNotNull(activity.findViewById(R.id.sinButton));
        // The cast assumes a ColorDrawable background; any other drawable type makes the test fail
        // with ClassCastException.
        assertEquals(0xffdfdfdf, ((ColorDrawable) activity.findViewById(R.id.buttonsAndFeedLinearLayout).getBackground()).getColor());
        // The divider between keys and feed is hidden here; the dark-theme test expects it
        // VISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonDividingLineTextView).getVisibility());
    }

    @Test
    public void typingShowsTheExpression() {
        start();
        press("twoButton", "piButton", "plusButton", "sqrtButton", "nineButton", "multiplyButton", "sinButton", "divideButton", "logButton", "minusButton", "percentButton");
        // Traces the keys: 2 then pi gains an implicit *, each function key adds its name and an
        // open bracket, and after the minus the percent key adds 10^.
        assertEquals("2*pi+sqrt(9*sin(log10(-10^", input());
        press("threeButton", "negateButton", "periodButton");
        // Negate after the exponent 3 makes it −3, and the period then starts a decimal part.
        assertEquals("2*pi+sqrt(9*sin(log10(-10^-3.", input());
        start();
        press("twoButton", "piButton", "divideButton", "sqrtButton", "nineButton", "minusButton", "twoButton", "powerButton");
        Button power = (Button) activity.findViewById(R.id.powerButton);
        // Right after the power key its background is the power_button drawable; once the
        // exponent's digits are typed it is back to the default.
        assertEquals(R.drawable.power_button, shadowOf(power.getBackground()).getCreatedFromResId());
        press("oneButton", "zeroButton");
        assertEquals(R.drawable.btn_default_holo_light, shadowOf(power.getBackground()).getCreatedFromResId());
        // On screen 2^10 is drawn as 2 followed by 10 with no caret, so stripping whitespace
        // leaves "9−210" for 9-2^10.
        assertEquals("2×π÷√(9−210)", shownInput());
    }

    @Test
    public void solvingShowsTheResultAndAddsALine() {
        assertEquals("1,234.5", solve("oneButton", "twoButton", "threeButton", "fourButton", "periodButton", "fiveButton"));
        assertEquals(2, activity.inputResultFeed.length());
        // Solving leaves the solved line plus a fresh empty input, hence a length of two.
        assertEquals("", input());
    }

    @Test
    public void anOperatorOnAnEmptyInputStartsFromThePreviousResult() {
        solve("threeButton", "multiplyButton", "sevenButton");
        press("divideButton");
        // 3*7 gives 21, and an operator on the empty input carries that 21 in as its left operand.
        assertEquals("21/", input());
    }

    @Test
    public void tappingALineAppendsItAndLongPressingCopiesIt() {
        solve("oneButton", "twoButton", "threeButton", "fourButton", "multiplyButton", "twoButton");
        press("threeButton");
        line(0).resultTextView.performClick();
        // Tapping a result appends its value after the pending 3, joined by an implicit *.
        assertEquals("3*2468", input());
        press("plusButton");
        line(0).inputTextView.performClick();
        // Tapping an input appends it as a bracketed group, so 1234*2 follows the plus as
        // (1234*2).
        assertEquals("3*2468+(1234*2)", input());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        line(0).resultTextView.performLongClick();
        // The primary clip's first item holds the copied text; each copy replaces the previous
        // clip.
        assertEquals("2468", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Result copied to clipboard.", ShadowToast.getTextOfLatestToast());
        line(0).inputTextView.performLongClick();
        assertEquals("1234*2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Input copied to clipboard.", ShadowToast.getTextOfLatestToast());
        press("equalsButton");
        line(0).resultTextView.performLongClick();
        assertEquals("an older line copies its own result", "2468", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        press("oneButton", "plusButton", "twoButton", "equalsButton", "sixButton", "divideButton");
        // line(2) is 1+2, solved after the first two lines; unbracketed, 6/1+2 would evaluate to 8
        // instead of 2.
        line(2).inputTextView.performClick();
        assertEquals("a tapped sum after ÷ keeps its brackets", "6/(1+2)", input());
    }

    @Test
    public void backspaceDeletesACharacterOrAFunctionAndLongPressClears() {
        start();
        press("twoButton", "plusButton", "sqrtButton");
        // sqrt( goes in one backspace, as a unit; the next backspace removes the single character
        // +.
        press("backspaceButton");
        assertEquals("2+", input());
        press("backspaceButton");
        assertEquals("2", input());
        press("plusButton", "threeButton", "backspaceButton:long");
        assertEquals("", input());
    }

    @Test
    public void theTrigPopUpInsertsTheChosenFunction() {
        start();
        press("twoButton", "sinButton:long");
        SinOverlay overlay = (SinOverlay) activity.findViewById(R.id.sinOverlay1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // While the pop-up is open the other keys stop being clickable, until a choice is lifted
        // on.
        assertFalse(activity.findViewById(R.id.oneButton).isClickable());
        slideAndLift(R.id.sinButton, overlay.findViewById(R.id.acosTextView), overlay.findViewById(R.id.sinTextView).getHeight());
        // The chosen function follows the 2 with the same implicit * a typed function gets.
        assertEquals("2*acos(", input());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertTrue(activity.findViewById(R.id.oneButton).isClickable());
    }

    @Test
    public void theLogPopUpInsertsTheChosenFunction() {
        start();
        press("logButton:long");
        LogOverlay overlay = (LogOverlay) activity.findViewById(R.id.logOverlay1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The offset is two thirds of log10TextView's height in integer arithmetic: a height of 60
        // gives 40.
        slideAndLift(R.id.logButton, overlay.findViewById(R.id.lnTextView), overlay.findViewById(R.id.log10TextView).getHeight() * 2 / 3);
        assertEquals("ln(", input());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @Test
    public void longPressingRootAndPiInsertsCubeRootAndE() {
        start();
        press("sqrtButton:long", "eightButton", "piButton:long");
        // Long-pressing the root key inserts cbrt( and long-pressing pi inserts e, which after the
        // 8 gets an implicit *.
        assertEquals("cbrt(8*e", input());
        press("equalsButton");
        // The open cube root is closed on solve: cbrt(8×2.71828…) = cbrt(21.746…) ≈ 2.7912249.
        assertEquals("2.7912249", shownResult(0));
    }

    @Test
    public void theMenuClearsRatesAndOpensSettings() {
        ActivityController<HoloCalcActivity> controller = Robolectric.buildActivity(HoloCalcActivity.class).setup();
        activity = controller.get();
        press("twoButton", "equalsButton");
        // Pausing makes the calculator store its feed in the "HoloCalc" preferences, where
        // feedLength reads 1 for the one solved line.
        controller.pause().resume();
        assertEquals(1, activity.getSharedPreferences("HoloCalc", 0).getInt("feedLength", 0));
        shadowOf(activity).clickMenuItem(R.id.clear);
        // Two seconds of idling let the clear's delayed work finish; afterwards only the empty
        // input line is left and input0 is gone from storage.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, activity.inputResultFeed.length());
        assertNull(activity.getSharedPreferences("HoloCalc", 0).getString("input0", null));

        shadowOf(activity).clickMenuItem(R.id.rate);
        // The first click starts the market URI; checkActivities(true) then makes the shadow throw
        // for any intent no activity resolves, so the second click reaches the calculator's
        // failure toast.
        assertEquals("market://details?id=com.cytatia.HoloCalc", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals("Couldn't launch app market.", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theThemeSettingRestartsTheCalculatorDark() {
        start();
        ((ListPreference) setting("theme")).setValue("dark");
        assertTrue(activity.isFinishing());
        // This restart is a direct startActivity, not an alarm, so it is read from the
        // started-activity queue instead of through restart().
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(HoloCalcActivity.class.getName(), restart.getComponent().getClassName());
        activity = Robolectric.buildActivity(HoloCalcActivity.class, restart).setup().get();
        // The relaunched instance shows the dark background, proving the stored theme value took
        // effect on the new start.
        assertEquals(0xff181818, ((ColorDrawable) activity.findViewById(R.id.buttonsAndFeedLinearLayout).getBackground()).getColor());
    }

    @Test
    public void theAdvancedMathSettingRestartsInTheBasicLayout() {
        start();
        ((CheckBoxPreference) setting(activity.getString(R.string.adv_math_sku))).setChecked(false);
        // Turning the advanced option off shows a toast and finishes the calculator; restart()
        // then follows the scheduled alarm.
        assertEquals("App will restart in basic mode.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        restart();
        // sinButton being absent marks the basic layout.
        assertNull(activity.findViewById(R.id.sinButton));
    }

    @Test
    public void theSmallButtonsSettingShrinksTheKeys() {
        ((CheckBoxPreference) setting("option_buttons_small")).setChecked(true);
        // The option is stored before start, so the keys are sized from it when the layout is
        // built.
        start();
        int small = activity.getResources().getDimensionPixelSize(R.dimen.small_button_height);
        // The key's laid-out height must equal the small_button_height dimension in pixels.
        assertEquals(small, activity.findViewById(R.id.oneButton).getHeight());
    }

    @Test
    public void theDegreesSettingTakesAnglesInDegrees() {
        ((CheckBoxPreference) setting("deg_nrad")).setChecked(true);
        // With degrees on, sin(30) means 30 degrees and gives 0.5; in radians sin(30) would be
        // about −0.988.
        assertEquals("0.5", solve("sinButton", "threeButton", "zeroButton"));
    }

    @Test
    public void theEngineeringSettingUsesExponentsInThrees() {
        ((CheckBoxPreference) setting("eng_notation")).setChecked(true);
        // Engineering notation keeps exponents at multiples of three: 12,345,678 becomes
        // 12.345678×10^6, read as "106" once whitespace is stripped; resultFormats shows the same
        // number as 1.234568×10^7 without it.
        assertEquals("12.345678×106", solve("oneButton", "twoButton", "threeButton", "fourButton", "fiveButton", "sixButton", "sevenButton", "eightButton"));
    }

    @Test
    public void solvedLinesAndTheUnsolvedInputAreKept() {
        ActivityController<HoloCalcActivity> controller = Robolectric.buildActivity(HoloCalcActivity.class).setup();
        activity = controller.get();
        press("sixButton", "multiplyButton", "sevenButton", "equalsButton", "fiveButton");
        Bundle saved = new Bundle();
        // A full pause, save, stop and destroy, then a new instance built from the saved Bundle.
        controller.pause().saveInstanceState(saved).stop().destroy();
        activity = Robolectric.buildActivity(HoloCalcActivity.class).setup(saved).get();
        assertEquals("6*7", line(0).calcString);
        assertEquals("42", shownResult(0));
        // The solved 6*7 keeps its calc string and result, and the unsolved 5 comes back as the
        // current input.
        assertEquals("5", input());
    }

    @Test
    public void theDarkThemeColoursTheScreenDark() {
        // Written straight into the default preferences before start, so the dark theme applies
        // from the first layout with no restart.
        preferences().edit().putString("theme", "dark").commit();
        solve("twoButton");
        assertEquals(0xff181818, ((ColorDrawable) activity.findViewById(R.id.buttonsAndFeedLinearLayout).getBackground()).getColor());
        // The dark theme changes text colours in both the feed and the keys, shows the divider and
        // uses the dark backspace icon.
        assertEquals(0xfff0f0f0, line(0).resultTextView.getCurrentTextColor());
        assertEquals(0xfff0f0f0, ((Button) activity.findViewById(R.id.oneButton)).getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonDividingLineTextView).getVisibility());
        ImageButton backspace = (ImageButton) activity.findViewById(R.id.backspaceButton);
        assertEquals(R.drawable.ic_action_backspace_dark, shadowOf(backspace.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theBasicModeCalculatesWithoutTheAdvancedKeys() {
        start();
        ((CheckBoxPreference) setting(activity.getString(R.string.adv_math_sku))).setChecked(false);
        restart();
        press("oneButton", "divideButton", "twoButton", "equalsButton");
        // Division still works in the basic layout, while both the log key and the trig pop-up are
        // gone from it.
        assertEquals("0.5", shownResult(0));
        assertNull(activity.findViewById(R.id.logButton));
        assertNull(activity.findViewById(R.id.sinOverlay1));
    }

    @Test
    public void keyPressesVibrateOnlyWithTheVibrationSettingOn() {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        start();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        press("oneButton");
        // With system haptic feedback on, one key press records a vibration longer than 0 ms in
        // the shadow vibrator.
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
        // Clears the recorded duration, so the later 0 proves the second press made no vibration
        // at all.
        ShadowVibrator.reset();
        ((CheckBoxPreference) setting("option_vibration")).setChecked(false);
        press("twoButton");
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void aPurchaseResultRestartsInTheAdvancedLayout() {
        start();
        ((CheckBoxPreference) setting(activity.getString(R.string.adv_math_sku))).setChecked(false);
        restart();
        // The extras report a purchase of the advanced SKU with a true result, passed in as
        // request code 1 and result code 0.
        activity.onActivityResult(1, 0, new Intent().putExtra("PURCHASE_OCCURRED", true)
                .putExtra("SKU", activity.getString(R.string.adv_math_sku)).putExtra("RESULT", true));
        assertTrue(activity.isFinishing());
        restart();
        // The calculator finishes again, and the alarm restart brings back the advanced keys.
        assertNotNull(activity.findViewById(R.id.sinButton));
    }

    @Test
    public void trigReducesTheAngleToUnderOneTurn() {
        // Each angle lies a whole number of turns from a simpler one: 3.5π behaves as 1.5π (sine
        // −1), −3π as π (cosine −1), π/4+2π as π/4 (tangent 1); 1e-12 allows for rounding.
        assertEquals(-1, Trig.sin(3.5 * Math.PI), 1e-12);
        assertEquals(-1, Trig.cos(-3 * Math.PI), 1e-12);
        assertEquals(1, Trig.tan(Math.PI / 4 + 2 * Math.PI), 1e-12);
        assertEquals(Math.PI / 6, Trig.asin(0.5), 1e-12);
    }

    // ---- The rules the features rest on ----

    @Test
    public void keypadRules() {
        start();
        press("twoButton", "piButton", "parensButton", "oneButton", "parensButton", "threeButton");
        // Implicit * goes between a number and a constant, a constant and a bracket, and a closed
        // bracket and a number.
        assertEquals("implicit *", "2*pi*(1)*3", input());
        start();
        press("periodButton", "fiveButton", "plusButton", "periodButton", "periodButton");
        // A bare period gets a leading 0, and a second period in the same number is ignored.
        assertEquals("0 before a bare .", "0.5+0.", input());
        start();
        press("twoButton", "plusButton", "multiplyButton", "divideButton", "minusButton", "minusButton");
        // Each new operator replaces the previous one, except a minus after an operator, which is
        // kept as a sign; a second minus is then dropped.
        assertEquals("no two operators", "2+-", input());
        start();
        press("zeroButton", "zeroButton", "sevenButton", "plusButton", "zeroButton", "periodButton", "zeroButton", "zeroButton");
        // Leading zeros in the integer part are dropped, so 007 becomes 7, while zeros after a
        // decimal point are kept.
        assertEquals("no leading zeros", "7+0.00", input());
    }

    @Test
    public void nestingStopsAtSixteen() {
        start();
        for (int i = 0; i < 17; i++) {
            press("parensButton");
        }
        // Seventeen presses leave sixteen characters, so the seventeenth opening bracket was
        // refused.
        assertEquals(16, input().length());
        start();
        for (int i = 0; i < 16; i++) {
            press("sqrtButton");
        }
        assertEquals("Too many nested functions or parentheses.", ShadowToast.getTextOfLatestToast());
        // Each sqrt( is five characters, so 16 accepted presses would make 80; staying under that
        // shows the later ones were refused.
        assertTrue(input().length() < 16 * 5);
    }

    @Test
    public void theParenthesesKeyOpensThenCloses() {
        start();
        press("parensButton", "twoButton", "parensButton");
        assertEquals("(2)", input());
        press("parensButton");
        // With no bracket open the key opens one; after a number inside an open bracket it closes
        // it; after ")" it opens again with an implicit *.
        assertEquals("(2)*(", input());
        Spanned label = (Spanned) ((Button) activity.findViewById(R.id.parensButton)).getText();
        assertEquals("( )", label.toString());
        // The key's label is a Spanned "( )" carrying exactly one ForegroundColorSpan.
        assertEquals(1, label.getSpans(0, label.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void unclosedParenthesesShowGreyAndAreClosedOnSolve() {
        start();
        press("parensButton", "twoButton", "plusButton", "parensButton", "threeButton");
        Spanned shown = (Spanned) line(0).inputTextView.getText();
        // Two brackets are still open, and the shown input carries one colour span for each of
        // them.
        assertEquals(2, shown.getSpans(0, shown.length(), ForegroundColorSpan.class).length);
        press("equalsButton");
        // Solving appends both missing closing brackets to the calc string before evaluating.
        assertEquals("(2+(3))", line(0).calcString);
        assertEquals("5", shownResult(0));
    }

    @Test
    public void resultFormats() {
        // Results of eight digits switch to scientific form with 7 significant digits: 12,345,678
        // becomes 1.234568×10^7, read as "107" once whitespace is stripped.
        assertEquals("1.234568×107", solve("oneButton", "twoButton", "threeButton", "fourButton", "fiveButton", "sixButton", "sevenButton", "eightButton"));
        assertEquals("1×10−5", solve("oneButton", "divideButton", "oneButton", "zeroButton", "zeroButton", "zeroButton", "zeroButton", "zeroButton"));
        assertEquals("0.1428571", solve("oneButton", "divideButton", "sevenButton"));
        assertEquals("1,234,567", solve("oneButton", "twoButton", "threeButton", "fourButton", "fiveButton", "sixButton", "sevenButton"));
        // 1/7 keeps 7 decimals, seven integer digits stay grouped with commas, and a negative
        // result uses the − sign.
        assertEquals("−1", solve("twoButton", "minusButton", "threeButton"));
    }

    @Test
    public void errorsShowError() {
        assertEquals("syntax", "Error", solve("twoButton", "multiplyButton"));
        assertEquals("trailing minus", "Error", solve("twoButton", "minusButton"));
        // A trailing operator, a trailing minus and the NaN from sqrt of −1 all show Error.
        assertEquals("NaN", "Error", solve("sqrtButton", "minusButton", "oneButton"));
        press("plusButton");
        // Unlike the 21/ case, an operator after an error starts from an empty input instead of
        // carrying the result in.
        assertEquals("an error does not chain", "", input());
    }

    @Test
    public void theFeedKeepsAtMostTenLines() {
        start();
        for (int i = 0; i < 12; i++) {
            press("oneButton", "equalsButton");
        }
        // Twelve solves would make thirteen lines; the feed is held at ten.
        assertEquals(10, activity.inputResultFeed.length());
        for (int i = 0; i < 2; i++) {
            // These clicks skip idling, so the delayed removal of old lines has not run when the
            // next solve arrives.
            activity.findViewById(R.id.oneButton).performClick();
            activity.findViewById(R.id.equalsButton).performClick();
        }
        press("oneButton", "equalsButton");
        assertEquals("two solves within the removal delay", 10, activity.inputResultFeed.length());
    }

    @Test
    public void inverseTrigAndCubeRootTakeTheirArgumentAsIs() {
        String[][] cases = {{"asin(7)", "Error"}, {"acos(7)", "Error"}, {"atan(10)", "1.4711277"}, {"cbrt(-8)", "−2"}};
        start();
        for (int i = 0; i < cases.length; i++) {
            // Each expression is set straight into the current line, bypassing the keypad; each
            // equals adds a line, so case i's result is on line i.
            activity.inputResultFeed.setCurrentCalcString(cases[i][0]);
            press("equalsButton");
            // asin and acos of 7 lie outside [−1, 1] and show Error, atan(10) ≈ 1.4711277 in
            // radians, and cbrt(−8) = −2.
            assertEquals(cases[i][0], cases[i][1], shownResult(i));
        }
    }

    @Test
    public void backspaceDeletesWholeFunctionNames() {
        start();
        press("twoButton", "sinButton:long");
        SinOverlay overlay = (SinOverlay) activity.findViewById(R.id.sinOverlay1);
        slideAndLift(R.id.sinButton, overlay.findViewById(R.id.asinTextView), overlay.findViewById(R.id.sinTextView).getHeight());
        assertEquals("2*asin(", input());
        press("backspaceButton");
        // The pop-up's asin( goes in one backspace, as a unit.
        assertEquals("2*", input());
        press("logButton", "backspaceButton", "piButton", "backspaceButton", "percentButton", "backspaceButton");
        // log10( and pi are each removed whole, but the percent key's 10^ loses only the ^, which
        // leaves "2*10".
        assertEquals("2*10", input());
    }

    @Test
    public void negateTogglesTheSignOfTheLastNumberOrGroup() {
        String[][] cases = {
            {"12", "-12"}, {"3+12", "3-12"}, {"3-12", "3+12"}, {"2*(5", "2*(-5"}, {"2+sin(30)", "2-sin(30)"},
            {"(2+3)", "-(2+3)"}, {"5*", "5*-"}, {"5*-", "5*"}, {"", "-"},
        };
        start();
        for (String[] c : cases) {
            activity.inputResultFeed.setCurrentCalcString(c[0]);
            press("negateButton");
            // Negate works on the last number, function or bracketed group: it adds a leading
            // sign, swaps + and −, toggles a lone "-" after an operator, and on empty input gives
            // "-".
            assertEquals(c[0], c[1], input());
        }
    }
}
