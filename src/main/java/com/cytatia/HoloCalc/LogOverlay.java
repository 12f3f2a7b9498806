package com.cytatia.HoloCalc;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Pop-up of four logarithm choices; the one nearest a touch is highlighted and reported by
 * getSelected as a prefix such as "log10(".
 */
public class LogOverlay extends RelativeLayout {
	//MAX_SELECT_DIST is in px^2
	public static final int MAX_SELECT_DIST = 12000;
    public static final float TEXT_HEIGHT_SCALE = 2.3f;
    public static float TEXT_SIZE = 22f;
    private TextView log10TextView = null;
	private TextView log8TextView = null;
	private TextView log2TextView = null;
	private TextView lnTextView = null;
	private Context c = null;
	private String currentlySelected = "";
	
	private boolean reversed = false;
	
    public LogOverlay(Context context) {
	    super(context);
	    c = context;
	    initializeViews();
    }
    
    public LogOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = context;
        
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LogOverlay, 0, 0);
        
        // The reversed attribute must be read before initializeViews, which picks
        // the layout from it.
        reversed = a.getBoolean(R.styleable.LogOverlay_reversed, reversed);
        a.recycle();
	    initializeViews();
    }
    
    public LogOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        c = context;
        
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LogOverlay, 0, 0);
        
        reversed = a.getBoolean(R.styleable.LogOverlay_reversed, reversed);
        a.recycle();
        
	    initializeViews();
    }
    
    /**
     * Inflates the reversed or normal layout, finds the four views and highlights log10; always
     * returns true.
     */
    private boolean initializeViews()
    {
	    LayoutInflater inflater = (LayoutInflater)
		    	c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(reversed)
        {
        	inflater.inflate(R.layout.log_overlay_reversed, this, true );
        }
        else
        {
        	inflater.inflate(R.layout.log_overlay, this, true );
        }
        
        log10TextView = (TextView) findViewById(R.id.log10TextView);
        log8TextView = (TextView) findViewById(R.id.log8TextView);
        log2TextView = (TextView) findViewById(R.id.log2TextView);
        lnTextView = (TextView) findViewById(R.id.lnTextView);
        
        clearHighlights();
        
        // log10 starts highlighted, but currentlySelected stays empty until findClosestView runs.
        highlightThisView(log10TextView);
        
    	return true;
    }
    
    /*This function highlights the closest view to the supplied MotionEvent,
     * and can fail silently (intentionally, by design) if the given event is not close to
     * the current position of any of the textViews
     * 
     */
    public void highlightClosestView(MotionEvent event, View parentView)
    {
    	highlightThisView(findClosestView(event, parentView));
    }
    
    private void highlightThisView(View trigTextView)
    {
    	//clear current highlighting (if any)
    	clearHighlights();
    	
    	//give closestView highlight
    	if(trigTextView != null)
    	{
    		trigTextView.setBackgroundResource(R.drawable.overlay_select_fill);
    	}
    	
    	invalidate();
    }
    
    public void clearHighlights()
    {
    	//clear current highlighting (if any)
    	log10TextView.setBackgroundResource(R.drawable.overlay_deselect_fill);
    	log8TextView.setBackgroundResource(R.drawable.overlay_deselect_fill);
    	log2TextView.setBackgroundResource(R.drawable.overlay_deselect_fill);
    	lnTextView.setBackgroundResource(R.drawable.overlay_deselect_fill);
    }
    
    public void makeVisible()
    {
    	setVisibility(VISIBLE);
    }
    
    public void makeInvisible()
    {
    	setVisibility(INVISIBLE);
    }
    
    /**
     * Hands out the selection once and clears it; the click sounds only when something was
     * selected.
     */
    public String getSelected()
    {
    	String result = currentlySelected;
    	
    	if(!currentlySelected.equals(""))
    	{
    		playSoundEffect(SoundEffectConstants.CLICK);
    	}

    	currentlySelected = "";
    	
    	return result;
    }
    
    /**
     * findClosestView uses Euclidean distance to find the closest view and selects it if close enough
     */
    
    public View findClosestView(MotionEvent event, View parentView)
    {
    	View result = null;
    	
    	//get press center coordinates
    	int[] pressLoc = {0,0};
    	parentView.getLocationOnScreen(pressLoc);
    	// The touch is made screen-relative, the frame getViewCenter uses. Its y is then raised
    	// two thirds of the log10 view height, e.g. 60 px tall raises it 40 px.
    	pressLoc[0] += (int) event.getX();
    	//offset the measured spot above the user's finger
    	pressLoc[1] += (int) event.getY() - log10TextView.getHeight() * 2/3;

    	//calculate individual view center coordinates
		int[] log10Loc = getViewCenter(log10TextView);
		int[] log8Loc = getViewCenter(log8TextView);
		int log2Loc[] = getViewCenter(log2TextView);
		int lnLoc[] = getViewCenter(lnTextView);
		
		//measure 2-dimensional Euclidean distance squared (squared to avoid the time-consuming Math.sqrt)
		int log10Dist = distCalcSq(log10Loc, pressLoc);
		int log8Dist = distCalcSq(log8Loc, pressLoc);
		int log2Dist = distCalcSq(log2Loc, pressLoc);
		int lnDist = distCalcSq(lnLoc, pressLoc);
		
		//sort a copy of the distances to find the minimum
		int distList[] = {log10Dist, log8Dist, log2Dist, lnDist};
		// Sorting a separate array leaves the named distances intact; on a tie the first match in
		// the order log10, log8, log2, ln wins.
		Arrays.sort(distList);
		
		// The limit is inclusive: exactly 12000 still selects.
		if(distList[0] > MAX_SELECT_DIST)
		{
			result = null;
			currentlySelected = "";
		}
		else if(log10Dist == distList[0])
		{
			result = log10TextView;
			currentlySelected = "log10(";
		}
		else if(log8Dist == distList[0])
		{
			result = log8TextView;
			currentlySelected = "log8(";
		}
		else if(log2Dist == distList[0])
		{
			result = log2TextView;
			currentlySelected = "log2(";
		}
		else if(lnDist == distList[0])
		{
			result = lnTextView;
			currentlySelected = "ln(";
		}
		
		return result;
    }
    
    private static int[] getViewCenter(View view)
    {
    	int[] result = {0,0};
    	
    	view.getLocationOnScreen(result);
    	// Half the width and height, rounded down.
    	result[0] += view.getWidth() >> 1;
    	result[1] += view.getHeight() >> 1;
    	
    	return result;
    }
    
    /**
     * Only the three subscripted labels are set here; ln keeps its layout text.
     */
    public void initLogTextViews()
    {
    	//used html for the sub-subscript and the space (to force a minimum amount of padding on each side of the text)
    	log10TextView.setText(Html.fromHtml(" log<small><small><sub>10</sub></small></small> "));
    	log8TextView.setText(Html.fromHtml(" log<small><small><sub>8</sub></small></small> "));
    	log2TextView.setText(Html.fromHtml(" log<small><small><sub>2</sub></small></small> "));
    }
    
    private static int distCalcSq(int[] loc1, int[] loc2)
    {
    	// Views 3 px across and 4 px down give 25. A sum beyond the int range clamps to
    	// Integer.MAX_VALUE in the cast, which stays above MAX_SELECT_DIST.
    	return (int) (Math.pow(loc1[0] - loc2[0], 2f) + Math.pow(loc1[1] - loc2[1], 2f));
    }
}
