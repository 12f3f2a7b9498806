/*
 * Shows one calculator entry as a card: an input line above a result line, with a middle divider
 * and a bottom shadow line between and below them. Colors come from the "theme" shared preference
 * ("dark" or "light"), and sizes come from the InputResultFeed styled attributes. The owner keeps
 * the raw expression in calcString. updateInputString adds any missing closing parentheses, parses
 * the text with the doubleCalc ANTLR lexer and parser, rebuilds display HTML from the walked tree
 * with prepareDisplayString, and returns the tree height. setHTML fills the result line
 * separately, and a long press on the input copies calcString to the clipboard.
 */
package com.cytatia.HoloCalc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.Tree;

public class InputResultPair extends LinearLayout
{
	/**
	 * These margins are static, so each new pair overwrites them from its attributes, and every
	 * later pair starts from the last value read rather than from 18/18/20.
	 */
	private static int inputMargin = 18;
	private static int outputMargin = 18;
	private static int divideMargin = 20;
	
	TextView inputTextView = null;
	TextView resultTextView = null;
	
	ImageView middleDividingLine = null;
	ImageView bottomDividingLine = null;
	
    /**
     * Raw expression text as typed; updateInputString parses it and the input long press copies
     * it, while the text shown on screen is rebuilt from the parse tree.
     */
    public String calcString = "";
    public String resultString = "";
    
    /**
     * Owning feed, used by updateInputString to grey the closing parentheses it added.
     */
    public InputResultFeed parentInputResultFeed = null;
    
    Context context = null;
	
	public InputResultPair(Context c, InputResultFeed parent, TypedArray attributeArray)
	{
		super(c);
		context = c;
		parentInputResultFeed = parent;
		
		//set layout parameters
		setBaselineAligned(false);
		setOrientation(LinearLayout.VERTICAL);
		
		//declare regular LayoutParams for all dividing lines
    	LinearLayout.LayoutParams dividingLineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
		
    	//initialize dividing lines
		bottomDividingLine = new ImageView(context);
		middleDividingLine = new ImageView(context);
	
    	// A missing attribute keeps the current static value.
    	inputMargin = (int) attributeArray.getDimension(R.styleable.InputResultFeed_inputMargin, inputMargin);
		outputMargin = (int) attributeArray.getDimension(R.styleable.InputResultFeed_outputMargin, outputMargin);
		divideMargin = (int) attributeArray.getDimension(R.styleable.InputResultFeed_divideMargin, divideMargin);
    	
    	float scale = getContext().getResources().getDisplayMetrics().density;
    	
    	// These stay 0 in edit mode or when the theme preference is neither "dark" nor "light",
    	// and Android reads color 0 as fully transparent.
    	int textColor = 0;
    	int cardColor = 0;
    	int cardShadowColor = 0;
    	
    	//if currently in the developer tools drag-n-drop editor
    	if(isInEditMode())
    	{
    	}
    	else //if not in editor
    	{
			//set color theme for this result pair:
			//get the SharedPrefs object to find the current theme selection
    		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        	// A missing preference falls back to "light".
        	String currentTheme = sharedPrefs.getString("theme", "light");
        	
        	//if the current theme is dark
        	if(currentTheme.equals("dark"))
        	{
        		textColor = Color.parseColor("#f0f0f0");
        		cardColor = Color.parseColor("#181818");
        		cardShadowColor = Color.parseColor("#404040");
        		
        		// The dark theme swaps in a 1 px bottom line inset by inputMargin * 5 / 3 on each
        		// side (with 18, that is 30 px), but hides it, so the line only reserves space
        		// until makeDividingLineVisible.
        		dividingLineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);  
        		dividingLineLayoutParams.setMargins(inputMargin * 5 / 3, 0, inputMargin * 5 / 3, 0);
        		
        		//partial meaningless dividing line (actually invisible, but is included to maintain spacing)
        		bottomDividingLine.setVisibility(INVISIBLE);
        	}
        	else if(currentTheme.equals("light")) //if the current theme is light
        	{
        		textColor = Color.parseColor("#6c6c6c");
        		cardColor = Color.parseColor("#ffffff");
        		cardShadowColor = Color.parseColor("#c8c8c8");
        		
        		// The light theme keeps a full-width 3 px bottom line with no side margins and
        		// draws the middle line with the dotted drawable instead of a color.
        		dividingLineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
        		middleDividingLine.setBackgroundResource(R.drawable.dotted);
        	}
    	}
		
		// Integer division: with an inputMargin of 18 the card gets 4 px of padding on every side.
		setPadding(inputMargin / 4, inputMargin / 4, inputMargin / 4, inputMargin / 4);
		
		inputTextView = new TextView(c);
		resultTextView = new TextView(c);
		
		LinearLayout middleDivideWrapper = new LinearLayout(c);
		
		inputTextView.setClickable(true);
		inputTextView.setLongClickable(true);
		
		resultTextView.setClickable(true);
		resultTextView.setLongClickable(true);

		// Sizes are applied as raw pixels (COMPLEX_UNIT_PX), so the attribute dimension is used as
		// is; the defaults are 32 px for the input and 40 px for the result.
		inputTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributeArray.getDimension(R.styleable.InputResultFeed_inputTextSize, 32.0f));
		resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributeArray.getDimension(R.styleable.InputResultFeed_resultTextSize, 40.0f));
		
		// These read the margin attributes directly with a default of 10, not the static margins: 10
		// gives 6 px above and 2 px below the input.
		int inputTopMarginBuffer = (int) (3 * attributeArray.getDimension(R.styleable.InputResultFeed_inputMargin, 10.0f) / 5);
		int inputBottomMarginBuffer = (int) (1 * attributeArray.getDimension(R.styleable.InputResultFeed_inputMargin, 10.0f) / 5);
		// The 0 multiplier makes the result's top padding always 0, so the result sits directly
		// under the middle divider.
		int resultTopMarginBuffer = (int) (0 * attributeArray.getDimension(R.styleable.InputResultFeed_outputMargin, 10.0f) / 5);
		int resultBottomMarginBuffer = (int) (1 * attributeArray.getDimension(R.styleable.InputResultFeed_outputMargin, 10.0f) / 5);
		
		// Horizontal padding uses the static margins as just updated, while vertical padding uses
		// the buffers above.
		inputTextView.setPadding(inputMargin, inputTopMarginBuffer, inputMargin, inputBottomMarginBuffer);
		resultTextView.setPadding(outputMargin, resultTopMarginBuffer, outputMargin, resultBottomMarginBuffer);
		
		inputTextView.setGravity(Gravity.TOP);
		resultTextView.setGravity(Gravity.RIGHT);
    	
		if(isInEditMode())
		{
		}
		else
		{
			// Fonts are not loaded in the layout editor, which shows the default typeface.
			FontUtils.setRobotoFont(context, inputTextView);
			FontUtils.setRobotoFont(context, resultTextView, "Regular");
		}
		
		//give the bottom dividing line the card shadow color
		bottomDividingLine.setBackgroundColor(cardShadowColor);

		//define layout parameters for the dividing line relative to its parent
		LinearLayout.LayoutParams middleDividingLineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
		// The middle line is always 3 px high and inset by half of divideMargin on each side, e.g.
		// 20 / 2 = 10 px.
		middleDividingLineLayoutParams.setMargins(divideMargin / 2, 0, divideMargin / 2, 0);
		
		// dividingLineLayoutParams keeps the 3 px line of its declaration unless the dark branch
		// above replaced it.
		dividingLineLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
	
		// The child order sets the vertical stack: input, the wrapper holding the middle line,
		// result, then the bottom line; the wrapper carries the card color, so the middle line's
		// side margins show card background.
		addView(inputTextView);
		addView(middleDivideWrapper);
		middleDivideWrapper.addView(middleDividingLine, middleDividingLineLayoutParams);
		addView(resultTextView);
		addView(bottomDividingLine, dividingLineLayoutParams);
		
		//set background color of textView, which looks better than setting the background color of the parent container of the dividing lines
		inputTextView.setBackgroundColor(cardColor);
		resultTextView.setBackgroundColor(cardColor);
		middleDivideWrapper.setBackgroundColor(cardColor);
		
		inputTextView.setTextColor(textColor);
		resultTextView.setTextColor(textColor);
		
	    inputTextView.setOnLongClickListener(new OnLongClickListener()
	    {
	    	public boolean onLongClick(View v)
	    	{
	    		// Commas are stripped from the copied text, e.g. "1,000+2" is copied as "1000+2".
	    		String copyText = calcString.replace(",", "");
	    		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	    		clipboard.setText(copyText);
	    		Toast.makeText(context, "Input copied to clipboard.", Toast.LENGTH_SHORT).show();
	    		// Returning true consumes the long press, so no click follows it.
	    		return true;
	    	}
	    });
    }
	
	public void fadeDelete()
	{
	}
	
  	public int updateInputString()
	{
  		// Each stage logs a verbose timestamp under the package tag, so the time spent parsing can
  		// be traced in logcat.
  		Log.v("com.cytatia.HoloCalc", "Entering updateInputString at " + String.valueOf(System.currentTimeMillis()));
  		
  		String inputString = calcString;
  		// Unclosed parentheses are closed before parsing, e.g. "(2+(3" needs 2 and is parsed as
  		// "(2+(3))"; the count is kept so those added parentheses can be greyed.
  		int numParensNeeded = InputResultFeed.closingParensNeeded(inputString);
  			
  		if(numParensNeeded > 0)
  		{
  			for(int i = 0; i < numParensNeeded; i++)
  			{
  				inputString = inputString + ")";
  			}
  		}
  		
        CharStream cs = new ANTLRStringStream(inputString);
        
        Log.v("com.cytatia.HoloCalc", "Creating lexer at " + String.valueOf(System.currentTimeMillis()));
        doubleCalcLexer lexer = new doubleCalcLexer(cs);
        Log.v("com.cytatia.HoloCalc", "Assigning token source at " + String.valueOf(System.currentTimeMillis()));
        CommonTokenStream tokens = new CommonTokenStream();
        tokens.setTokenSource(lexer);
        Log.v("com.cytatia.HoloCalc", "Creating parser at " + String.valueOf(System.currentTimeMillis()));
        doubleCalcParser parser = new doubleCalcParser(tokens);

        Tree parseTree = null;
        
        Log.v("com.cytatia.HoloCalc", "Parsing input at " + String.valueOf(System.currentTimeMillis()));
        try {
        	// prog is the parser's start rule, and its tree is used both for display and for the
        	// height.
        	doubleCalcParser.prog_return progResult = parser.prog();
        	parseTree = (Tree) progResult.tree;
        	
        } catch(RecognitionException e) {
        	// On a recognition error only the stack trace is printed, and parseTree stays null
        	// when it is passed on to treeWalk and treeHeight.
        	e.printStackTrace();
        }
		
	    Log.v("com.cytatia.HoloCalc", "Entering prepareDisplayString at " + String.valueOf(System.currentTimeMillis()));
        // The input line is rebuilt from the walked tree rather than from calcString, then mapped
        // to display symbols and HTML.
        String resultText = InputResultPair.prepareDisplayString(InputResultFeed.treeWalk(parseTree));
        
        Log.v("com.cytatia.HoloCalc", "Setting input text at " + String.valueOf(System.currentTimeMillis()));
	    // The count of added parentheses is passed along so the feed can grey the ones the user
	    // did not type.
	    inputTextView.setText(Html.fromHtml(parentInputResultFeed.greyifyClosingParens(resultText, numParensNeeded)));
	    
	    //refresh layout with correct number of lines
	    requestLayout();

	    Log.v("com.cytatia.HoloCalc", "Exiting updateInputText at " + String.valueOf(System.currentTimeMillis()));
	    
		return InputResultFeed.treeHeight(parseTree);
	}

  	/**
  	 * Sets the resultTextView text from an HTML string.
  	 */
  	public void setHTML(String inString)
  	{
		// Concatenating with "" turns a null argument into the text "null" instead of passing null
		// to fromHtml.
		resultTextView.setText(Html.fromHtml("" + inString));
  	}
	
  	public static String prepareDisplayString(String inputString)
  	{
	    // Order matters. asinh, acosh and atanh are replaced before asin, acos and atan, which are
	    // their prefixes, and "-" becomes the minus sign before the "-1" superscripts are
	    // inserted, so those keep a plain hyphen. Spaces are replaced last, so the ones added
	    // inside parentheses shrink too, and "%" becomes an entity because the result is read as
	    // HTML. Example: "sqrt(2) / pi" becomes "√( 2 ) ÷ π" with tiny spaces.
	    String resultString = inputString.replaceAll("\\*", "\u00D7").replaceAll("\\ /\\ ", " \u00F7 ").replaceAll("sqrt", "\u221A").replaceAll("\\(", "\\( ")
	    		.replaceAll("\\)", " \\)").replaceAll("cbrt", "<small><small><sup>3</sup></small></small>\u221A").replaceAll("pi", "\u03C0").replaceAll("-", "\u2212")
	    		.replaceAll("%", "&#37;")
	    		
	    		
	    		//user inputs arc hyperbolic functions as inverse hyperbolic (correct mathematically)
	    		.replaceAll("asinh", "sinh<small><small><sup>-1</sup></small></small>")
	    		.replaceAll("acosh", "cosh<small><small><sup>-1</sup></small></small>")
	    		.replaceAll("atanh", "tanh<small><small><sup>-1</sup></small></small>")
	    		
	    		//arc trig functions are displayed as inverse trig functions
	    		.replaceAll("asin", "sin<small><small><sup>-1</sup></small></small>")
	    		.replaceAll("acos", "cos<small><small><sup>-1</sup></small></small>")
	    		.replaceAll("atan", "tan<small><small><sup>-1</sup></small></small>")
	    		
	    		.replaceAll(" ", "<small><small><small><small> </small></small></small></small>");
	  
	    return resultString;
  	}
  	
  	public void makeDividingLineVisible()
  	{
  		// Shows the bottom line, including one that the dark theme hid.
  		bottomDividingLine.setVisibility(VISIBLE);
  	}
}
