/*
 * Stand-in for the haptics device library that HoloCalc plays its key effects through. The real
 * library drives the phone's vibration motor with many named effects; this one only vibrates the
 * device briefly for any effect number.
 */
package com.immersion.uhl;

import android.content.Context;
import android.os.Vibrator;

public class Launcher
{
    private final Vibrator vibrator;

    public Launcher(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void play(int effect) {
        vibrator.vibrate(20);
    }
}
