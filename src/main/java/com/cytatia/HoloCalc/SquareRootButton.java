/*
 * Builds the square root key's face from the sqrt_button layout inflated inside this
 * RelativeLayout, and recolours its sqrtText1 label on request.
 */
package com.cytatia.HoloCalc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Wraps the inflated sqrt_button layout, the label of the square root key.
 */
public class SquareRootButton extends RelativeLayout
{
    public SquareRootButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added, so sqrtText1 becomes a child of this view and
        // the findViewById in setTextColor can reach it.
        addView(inflater.inflate(R.layout.sqrt_button, null));
    }

    public void setTextColor(int textColor) {
        ((TextView) findViewById(R.id.sqrtText1)).setTextColor(textColor);
    }
}
