/*
 * Builds the pi key's face from the pi_button layout inflated inside this RelativeLayout, and
 * recolours its piText1 label on request.
 */
package com.cytatia.HoloCalc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Wraps the inflated pi_button layout, the label of the pi key.
 */
public class PiButton extends RelativeLayout
{
    public PiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added, so piText1 becomes a child of this view and the
        // findViewById in setTextColor can reach it.
        addView(inflater.inflate(R.layout.pi_button, null));
    }

    public void setTextColor(int textColor) {
        ((TextView) findViewById(R.id.piText1)).setTextColor(textColor);
    }
}
