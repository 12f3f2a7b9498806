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
 * Pop-up of six trig choices, picked by the touch nearest each view's center and reported by
 * getSelected as a prefix such as "sin(".
 */
public class SinOverlay extends RelativeLayout {
	//ySelectOffsetScale is a factor for the offset of the measured selection point from the user's finger, needed for touch
	private static final int ySelectOffsetScale = 1;
	//MAX_SELECT_DIST is in px^2
	public static final int MAX_SELECT_DIST = 12000;
    private TextView sinTextView = null;
	private TextView cosTextView = null;
	private TextView tanTextView = null;
	private TextView asinTextView = null;
	private TextView acosTextView = null;
	private TextView atanTextView = null;
	private Context c = null;
	private String currentlySelected = "";
	private boolean reversed = false;
	
    public SinOverlay(Context context) {
	    super(context);
	    c = context;

	    initializeViews();
    }
    
    public SinOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);        
        c = context;
        
        // The reversed attribute selects the reversed layout and must be read before
        // initializeViews.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SinOverlay, 0, 0);
        
        reversed = a.getBoolean(R.styleable.SinOverlay_reversed, reversed);
        a.recycle();
	    initializeViews();
    }
    
    public SinOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);        
        c = context;
        
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SinOverlay, 0, 0);
        
        reversed = a.getBoolean(R.styleable.SinOverlay_reversed, reversed);
        a.recycle();
        
	    initializeViews();
    }
    
    /**
     * Inflates the chosen layout, finds the six views and highlights sin; always returns true.
     */
    private boolean initializeViews()
    {
	    LayoutInflater inflater = (LayoutInflater)
		    	c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    if(reversed)
	    {
	    	inflater.inflate(R.layout.sin_overlay_reversed, this, true );
	    }
	    else
	    {
	    	inflater.inflate(R.layout.sin_overlay, this, true );
	    }

        sinTextView = (TextView) findViewById(R.id.sinTextView);
	    cosTextView = (TextView) findViewById(R.id.cosTextView);
	    tanTextView = (TextView) findViewById(R.id.tanTextView);
	    asinTextView = (TextView) findViewById(R.id.asinTextView);
	    acosTextView = (TextView) findViewById(R.id.acosTextView);
	    atanTextView = (TextView) findViewById(R.id.atanTextView);
	    
	    // The default highlight on sin does not set currentlySelected, so getSelected returns ""
	    // until findClosestView runs.
	    clearHighlights();
	    
	    //default to highlight sinTextView
	    highlightThisView(sinTextView);
	    
    	return true;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
    
    public void clearHighlights()
    {
    	//clear current highlighting (if any)
    	sinTextView.setBackgroundResource(R.drawable.overlay_deselect_fill);
    	cosTextView.setBackgroundResource(R.drawable.overlay_deselect_fill);
    	tanTextView.setBackgroundResource(R.drawable.overlay_deselect_fill);
    	asinTextView.setBackgroundResource(R.drawable.overlay_deselect_fill);
    	acosTextView.setBackgroundResource(R.drawable.overlay_deselect_fill);
    	atanTextView.setBackgroundResource(R.drawable.overlay_deselect_fill);
    }
    
    /**
     * Clears every highlight first, so at most one view is marked; null leaves none marked.
     */
    private void highlightThisView(View trigTextView)
    {
    	//clear current highlighting (if any)
    	clearHighlights();
    	
    	//give closestView highlight
    	if(trigTextView != null)
    	{
    		trigTextView.setBackgroundResource(R.drawable.overlay_select_fill);
    	}
    	
    	//refresh layout
	    requestLayout();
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
    	// The touch is made screen-relative to match getViewCenter.
    	pressLoc[0] += (int) event.getX();
    	//offset the measured spot above the user's finger
    	pressLoc[1] += (int) event.getY() - sinTextView.getHeight() * ySelectOffsetScale;

    	//calculate individual view center coordinates
		int[] sinLoc = getViewCenter(sinTextView);
		int[] cosLoc = getViewCenter(cosTextView);
		int tanLoc[] = getViewCenter(tanTextView);
		int asinLoc[] = getViewCenter(asinTextView);
		int acosLoc[] = getViewCenter(acosTextView);
		int atanLoc[] = getViewCenter(atanTextView);
		
		//measure 2-dimensional Euclidean distance squared (squared to avoid the time-consuming Math.sqrt)
		int sinDist = distCalcSq(sinLoc, pressLoc);
		int cosDist = distCalcSq(cosLoc, pressLoc);
		int tanDist = distCalcSq(tanLoc, pressLoc);
		int asinDist = distCalcSq(asinLoc, pressLoc);
		int acosDist = distCalcSq(acosLoc, pressLoc);
		int atanDist = distCalcSq(atanLoc, pressLoc);
		
		//sort a copy of the distances to find the minimum
		int distList[] = {sinDist, cosDist, tanDist, asinDist, acosDist, atanDist};
		// The named distances stay unsorted; ties go to the first match in the order sin, cos,
		// tan, asin, acos, atan.
		Arrays.sort(distList);
		
		if(distList[0] > MAX_SELECT_DIST)
		{
			result = null;
			currentlySelected = "";
		}
		else if(sinDist == distList[0])
		{
			result = sinTextView;
			currentlySelected = "sin(";
		}
		else if(cosDist == distList[0])
		{
			result = cosTextView;
			currentlySelected = "cos(";
		}
		else if(tanDist == distList[0])
		{
			result = tanTextView;
			currentlySelected = "tan(";
		}
		else if(asinDist == distList[0])
		{
			result = asinTextView;
			currentlySelected = "asin(";
		}
		else if(acosDist == distList[0])
		{
			result = acosTextView;
			currentlySelected = "acos(";
		}
		else if(atanDist == distList[0])
		{
			result = atanTextView;
			currentlySelected = "atan(";
		}
		
		return result;
    }
    
    private static int[] getViewCenter(View view)
    {
    	int[] result = {0,0};
    	
    	view.getLocationOnScreen(result);
    	// Center is the on-screen corner plus half the size, rounded down.
    	result[0] += view.getWidth() >> 1;
    	result[1] += view.getHeight() >> 1;
    	
    	return result;
    }
    
    /**
     * Only the inverse labels are set here; sin, cos and tan keep their layout text. The padding
     * spaces belong to each label.
     */
    public void initArcTrigTextViews()
    {
    	//used html for the sub-subscript and the space (to force a minimum amount of padding on each side of the text)
    	asinTextView.setText(Html.fromHtml(" sin<small><small><sup>-1</sup></small></small> "));
    	acosTextView.setText(Html.fromHtml(" cos<small><small><sup>-1</sup></small></small> "));
    	atanTextView.setText(Html.fromHtml(" tan<small><small><sup>-1</sup></small></small> "));
    }
    
    private static int distCalcSq(int[] loc1, int[] loc2)
    {
    	// Points 3 px across and 4 px down give 25; overflow clamps to Integer.MAX_VALUE in the
    	// cast, which is never selected.
    	return (int) (Math.pow(loc1[0] - loc2[0], 2f) + Math.pow(loc1[1] - loc2[1], 2f));
    }
}
