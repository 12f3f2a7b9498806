/*
 * Wraps the percent_button layout in a RelativeLayout so it can be placed from XML or from code;
 * initText and setTextColor both look up percentText1 inside that inflated layout, so they rely on
 * a constructor having run initView.
 */
package com.cytatia.HoloCalc;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PercentButton extends RelativeLayout
{
    public PercentButton(Context context) {
	    super(context);
	    initView(context);
    }
    
    public PercentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
	    initView(context);
    }
    
    public PercentButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context) {
	    LayoutInflater inflater = (LayoutInflater)
		    	context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the inflated layout's own root layout attributes are not applied, and
        // addView gives it default parameters.
        addView(inflater.inflate(R.layout.percent_button, null));
    }

    public void initText() {
        TextView percentText1 = (TextView) findViewById(R.id.percentText1);     
    	// Shows a smaller "10" with a still smaller superscript "y".
    	percentText1.setText(Html.fromHtml("<small>10<small><sup>y</sup></small></small>"));
    }
    
    public void setTextColor(int textColor) {
        TextView percentText1 = (TextView) findViewById(R.id.percentText1);     
        percentText1.setTextColor(textColor);
    }
}
