package com.cytatia.HoloCalc;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the system's Roboto on every TextView (and so every Button) in a view tree: Roboto Light,
 * or Roboto Regular for the style "Regular".
 */
public class FontUtils
{
    public static void setRobotoFont(Context context, View view) {
        setRobotoFont(context, view, "Light");
    }

    public static void setRobotoFont(Context context, View view, String style) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setRobotoFont(context, group.getChildAt(i), style);
            }
        }
        else if (view instanceof TextView) {
            String family = style.equals("Regular") ? "sans-serif" : "sans-serif-light";
            ((TextView) view).setTypeface(Typeface.create(family, Typeface.NORMAL));
        }
    }
}
