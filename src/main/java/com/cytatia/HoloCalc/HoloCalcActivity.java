package com.cytatia.HoloCalc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.cytatia.HoloCalc.util.IabHelper;
import com.cytatia.HoloCalc.util.IabResult;
import com.cytatia.HoloCalc.util.Inventory;
import com.cytatia.HoloCalc.util.Purchase;
import com.immersion.uhl.Launcher;

public class HoloCalcActivity extends SherlockActivity {
	
	// ====================================================================
	// Starting Function Definitions
	// ====================================================================
	// onCreate()    -- Set up the UI
	// setButtonsTypeFace() -- Set up the Roboto font for all buttons/inputresultpairs
	// onSaveInstanceState()  -- Save the current input string if the app goes away
	// onPause()     -- Save the calculations of the feed
	// onResume()
	// onActivityResult()  -- Activated if the in-app purchase page passes info
	// onDestroy()  
	// onCreateOptionsMenu()
	// onOptionsItemSelected() -- options menu selection
	
	// ====================================================================
	// Initialization Function Definitions
	// ====================================================================
	// setUpButtonsBasic
	// setUpButtonsAdvanced
	// restoreFeed
	// setUpPreferences
	// initSqrtButton
	// initSinButton
	// initLogButton
	// initPowerButton
	// initPiButton
	
	// ====================================================================
	// Backend + Basic Function Definitions
	// ====================================================================
	// updatePowerButtonState
	// viewToString()
	// smart insert
	// backspace()
	// dimButtonsAndFeed()
	// restoreButtonsAndFeed()
	// isCharNumeric()  -- return true if the char is 0-9 or a period
	// reverseString() -- obviously, return the reverse of the string
	// numberHasPeriod -- returns true if the current number has a period within it
	// numberHasNonZero -- returns true if the current number has any digit 1-9
	// smartParens() -- figures out whether an open an close parens should be inserted at this point
	// updateParensButton() -- updates the parentheses button to show 'open' and 'close' parens
	// vibrate
	
	// ====================================================================
	// Advanced Function Definitions
	// ====================================================================
	// makeButtonsSmall
	// makeButtonsLarge
	// clearSavedEntries()  -- Clear the feed entries saved in SharedPreferences.
	// verifyDeveloperPayload  - Google Play billing
	// setDarkTheme
	// setLightTheme
	// makeButtonsDarkTheme
	// makeButtonsLightTheme
	
	
	IabHelper mHelper;  // Object that handles all Google Play billing transactions
	
	/*Activity top layout elements */
	private Button equalsButton = null;
	private ImageButton backspaceButton = null;
	private Button logButton = null;
	private Button sinButton = null;
	private RelativeLayout piButton = null;
	private RelativeLayout sqrtButton = null;	
	public boolean powerButtonState = false;  // toggle that indicates whether we should add superscript text
	private Vibrator vibrator = null;
	
	private Launcher haptics = null;
	private boolean hapticFeedbackEnabled = false;

	
	InputResultFeed inputResultFeed = null;      // implementation obtains values for each calculated result to be  
	                                               // displayed in a scrollview
	
	public boolean logButtonLongPressed = false; //when log button is pressed and held, change the value of this variable
	public boolean sinButtonLongPressed = false;
	
	private static final int MAX_UNCLOSED_PARENS = 16;  //  limits the nesting level of parentheses

	public SharedPreferences.OnSharedPreferenceChangeListener preferencesChangedListener = null;
		
	AlphaAnimation partialAlpha = null;
	AlphaAnimation fullAlpha = null;
	
	private PendingIntent restartIntent = null;        // created in onCreate(), used for restarting the app
	
	public static double parsedResult = 0;
	public static boolean equalsJustPressed = false;  // shows whether the user last pressed the equals button
	public static final String appstoreTarget = "google";
	
	private SherlockActivity thisActivity = null;
	private boolean advancedMathEnabled = true;  // user has purchased advanced math functions
	
	private MenuItem clearButton = null;
	
	public String currentThemeName = "light";

	// Syncs the stored advanced math flag with the purchases found in the inventory
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("com.cytatia.HoloCalc", "Query inventory finished.");
			if (result.isFailure()) {
				Toast.makeText(HoloCalcActivity.this, "Failed to query inventory: " + result, Toast.LENGTH_SHORT).show();
			}
			else {
				Log.d("com.cytatia.HoloCalc", "Query inventory was successful.");
				Purchase advancedMathPurchase = inventory.getPurchase(getString(R.string.adv_math_sku));
				Log.d("com.cytatia.HoloCalc", "Advanced math is " + (advancedMathEnabled ? "ENABLED" : "DISABLED"));
				if (!advancedMathEnabled) {
					advancedMathEnabled = advancedMathPurchase != null && verifyDeveloperPayload(advancedMathPurchase);
					if (advancedMathEnabled) {
						SharedPreferences inputs = getSharedPreferences("HoloCalc", 0);
						SharedPreferences.Editor editor = inputs.edit();
						editor.putBoolean(getString(R.string.adv_math_sku), true);
						editor.commit();
					}
				}
				else {
					advancedMathEnabled = advancedMathPurchase != null && verifyDeveloperPayload(advancedMathPurchase);
					if (!advancedMathEnabled) {
						SharedPreferences inputs = getSharedPreferences("HoloCalc", 0);
						SharedPreferences.Editor editor = inputs.edit();
						editor.putBoolean(getString(R.string.adv_math_sku), false);
						editor.commit();
					}
				}
				Log.d("com.cytatia.HoloCalc", "Initial inventory query finished; enabling main UI.");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		thisActivity = this;
		
		// Determine whether the Advanced Math features were purchased
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    advancedMathEnabled = getSharedPreferences("HoloCalc", 0).getBoolean(getString(R.string.adv_math_sku), true);  //start app with advanced features
	    currentThemeName = prefs.getString("theme", "light");
	    setTheme(currentThemeName.equals("dark") ? R.style.holocalc_dark : R.style.holocalc_light);  // before the layout, so its views take the theme
		
		// Load the UI, with a layout depending on whether the user purchased advanced math functions
		if (advancedMathEnabled) {
		    setContentView(R.layout.main_relative_2_light); 		    
		}
		else {
			setContentView(R.layout.main_relative_2_light_simple);
		}
		
		if (currentThemeName.equals("light")) {
			setLightTheme();
		}
		else if (currentThemeName.equals("dark")) {
			setDarkTheme();
		}
		
		
		// Create a pending intent that launches the app
		restartIntent = PendingIntent.getActivity(getBaseContext(), 0,
				new Intent(getIntent()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);
		
		// Assign each of our elements to their XML counterparts
		equalsButton = (Button) this.findViewById(R.id.equalsButton);
		backspaceButton = (ImageButton) this.findViewById(R.id.backspaceButton);
		logButton = (Button) this.findViewById(R.id.logButton);		
		sinButton = (Button) this.findViewById(R.id.sinButton);		
		piButton = (RelativeLayout) this.findViewById(R.id.piButton);
		sqrtButton = (RelativeLayout) this.findViewById(R.id.sqrtButton);
		inputResultFeed = (InputResultFeed) this.findViewById(R.id.inputResultFeed);
		
		try {
			haptics = new Launcher(this);
		}
		catch (Exception e) {
			Log.e("My App", "Exception!: " + e.getMessage());
		}
		
		
		hapticFeedbackEnabled = Settings.System.getInt(getContentResolver(), 
											   Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
	    
		setUpPreferences();
		
		inputResultFeed.setupVibrator(vibrator);

		
		// initialize to a dimmed state (25% opacity)
		partialAlpha = new AlphaAnimation(0.25F, 0.25F);
		partialAlpha.setDuration(0);
		partialAlpha.setFillAfter(true);      // tells the view to keep the alpha value after animation is applied
		
		fullAlpha = new AlphaAnimation(1, 1);
		fullAlpha.setDuration(0);
		fullAlpha.setFillAfter(true);      // tells the view to keep the alpha value after animation is applied

		
		TextView divider = (TextView) this.findViewById(R.id.buttonDividingLineTextView);
		String dividerColor = "#303030";
		divider.setBackgroundColor(Color.parseColor(dividerColor));
		
												
		restoreFeed(savedInstanceState);

		
	    updateParensButton();  // toggles betewen open and close parentheses (depending on the current equation)
	    
		// Toggle the visibility whether the hidden features are set up
		if (advancedMathEnabled) {
			setUpButtonsAdvanced();
		}
		// This is always required
		setUpButtonsBasic();	
	}
	
	private void setButtonsTypeFace() {
	    FontUtils.setRobotoFont(this, findViewById(android.R.id.content));
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		
		// Save the current input value (in case the app goes away on accident)
		
		super.onSaveInstanceState(savedInstanceState);	
		if (!inputResultFeed.getCurrentCalcString().equals("")) {
			savedInstanceState.putString("CurrentInput", inputResultFeed.getCurrentCalcString());
		}

	}
	
	@Override
	public void onPause() {

		super.onPause();

		SharedPreferences feedInputs = this.getSharedPreferences("HoloCalc", 0);
    	SharedPreferences.Editor editor = feedInputs.edit();
       
		editor.putInt("feedLength", inputResultFeed.length() - 1);
		for (int i = 0; i < inputResultFeed.length() - 1; ++i) {
			editor.putString("input" + String.valueOf(i), inputResultFeed.inputResultPairList.get(i).calcString);
			editor.putString("result" + String.valueOf(i), inputResultFeed.inputResultPairList.get(i).resultString);
		}
		
		editor.commit();

	}

	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		hapticFeedbackEnabled &= sharedPref.getBoolean("option_vibration", true);  // default: enable vibration
		
		// Toggle small/large buttons according to user preference
		Boolean smallButtonsEnabled = sharedPref.getBoolean("option_buttons_small", false);
		if (smallButtonsEnabled) {
			makeButtonsSmall();
		}
		else {
			makeButtonsLarge();
		}
		
		if (currentThemeName.equals("light")) {
			makeButtonsLightTheme();
		}
		else if (currentThemeName.equals("dark")) {
			makeButtonsDarkTheme();
		}
		
		setButtonsTypeFace();
		inputResultFeed.fixPairFont();
		((RelativeLayout)findViewById(R.id.buttonsAndFeedLinearLayout)).requestLayout();

	}

	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    
		  boolean purchaseOccurred = false;

		  if (data != null) {
			  purchaseOccurred = data.getBooleanExtra("PURCHASE_OCCURRED", false);
		  }

		  // if the purchase of the advanced math features was successful
		  if (purchaseOccurred) {

			  if (data.getStringExtra("SKU").equals(getString(R.string.adv_math_sku))) {
				  if (data.getBooleanExtra("RESULT", false) == true) {
					  advancedMathEnabled = true;
					  
					  SharedPreferences inputs = this.getSharedPreferences("HoloCalc", 0);
				      SharedPreferences.Editor editor = inputs.edit();
				      editor.putBoolean(getString(R.string.adv_math_sku), advancedMathEnabled);
				      editor.commit();
					  
					  AlarmManager mgr=(AlarmManager)thisActivity.getSystemService(Context.ALARM_SERVICE);
					  mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2500, restartIntent);
					  this.finish();

				  }
			  }
		  }
	  }
	  
	  @Override
	  public void onDestroy() {
	      super.onDestroy();
	      
	      PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferencesChangedListener);
	      inputResultFeed.clearFeed();
	      
	  }	  
	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    new MenuInflater(this).inflate(R.menu.option_menu, menu);
	    
	    clearButton = menu.findItem(R.id.clear);
	    if (currentThemeName.equals("light")) {
		    clearButton.setIcon(R.drawable.ic_action_delete);
	    }
	    else if (currentThemeName.equals("dark")) {
		    clearButton.setIcon(R.drawable.ic_action_delete_dark);
	    }
	    return super.onCreateOptionsMenu(menu);
	}
	
    @Override 
    public boolean onOptionsItemSelected( MenuItem item ) {
    	boolean result = false;
    	
    	switch (item.getItemId()) {
	        case R.id.clear:
	    		inputResultFeed.clearFeed();
	    		clearSavedEntries();
	    		result = true;
	            break;
	        case R.id.rate:
	        	if (appstoreTarget.equals("google")) {
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
					    startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
					    Toast.makeText(this, 
					            "Couldn't launch app market.", 
					            Toast.LENGTH_SHORT).show();
					}
				}
	        	break;
	        case R.id.settings:
	        	Intent intent = new Intent(this, SettingsActivity.class);
	        	startActivity(intent);
	        	break;
    	}
    	if (result) {
            if (hapticFeedbackEnabled) {
            	vibrateClick();
            }
    	}
    	return result;
    }	
	


	private void setUpButtonsBasic() {
		initPowerButton();
		
	    backspaceButton.setOnLongClickListener(new OnLongClickListener() {
	        public boolean onLongClick(View v) {
	            if (hapticFeedbackEnabled) {
	            	vibrateLongClick();
	            }
	            
	    		powerButtonState = false;
	    		updatePowerButtonState();
	    		inputResultFeed.clear();
	    		updateParensButton();
	            
	            backspaceButton.playSoundEffect(SoundEffectConstants.CLICK);
	            return true;
	        }
	    });
		
		
	    // Add an onClickListener to the solution button, that executes the solve() function 
	    //    within InputResultFeed
	    equalsButton.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) { 
	    		if (inputResultFeed.getLastCharacter().compareTo("") != 0) {
	                if (hapticFeedbackEnabled) {
	                	vibrateSolve();
	                }
	                powerButtonState = false;
	                updatePowerButtonState();
	                inputResultFeed.solve();
	                updateParensButton();
	    		}
	        }
	    });
	}

	private void setUpButtonsAdvanced() {
        initSqrtButton();
	    initLogButton();
	    initSinButton();
		initPiButton();  // long pressed allows adding of the 'e' constant
		initPowerOfTenButton();
	    
	    ((SinOverlay)this.findViewById(R.id.sinOverlay1)).initArcTrigTextViews();
	    ((LogOverlay)this.findViewById(R.id.logOverlay1)).initLogTextViews();
										
	}

	private void restoreFeed(Bundle savedInstanceState) {
				
		SharedPreferences inputs = this.getSharedPreferences("HoloCalc", 0);
		
		
		for (int i = 0; i < inputResultFeed.maxCalculations - 1; ++i) {
			String inputString = inputs.getString("input" + String.valueOf(i), null);
			String resultString = inputs.getString("result" + String.valueOf(i), null);
			
			// Trying to read a value in pairs that hasn't been saved yet gives us 'null'.  Exit the loop.
			if (inputString == null) {
				break;
			}
			else if (!inputString.equals("")) {
                inputResultFeed.quickAdd(inputString, resultString);
			}
		}
		
	    // Compute the necessary height of the top padding to show the entire last InputResultPair
	    //   Then, fix the top padding height of the InputResultFeed
		inputResultFeed.post(new Runnable() {
	        @Override
	        public void run() {
	        	inputResultFeed.adjustTopPadHeight();
	        }
	    });
		
		// Restore the saved equation that the user didn't commit by pressing '=' (we saved it OnSaveInstanceState)
		if (savedInstanceState != null) {
			inputResultFeed.addText(savedInstanceState.getString("CurrentInput"));
		}		
	}
	
	private void setUpPreferences() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesChangedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			  public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {		    
				if (key.equals("option_vibration")) {
					hapticFeedbackEnabled = prefs.getBoolean(key, false);
					hapticFeedbackEnabled &= Settings.System.getInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
				}
				else if (key.equals(getString(R.string.adv_math_sku))) {

					SharedPreferences sp = thisActivity.getSharedPreferences("HoloCalc", 0);
					boolean advancedMathChosen = prefs.getBoolean(key, false);
					
					if (advancedMathChosen != advancedMathEnabled) {
						
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean(key, prefs.getBoolean(key, false));
						editor.commit();
						
						advancedMathEnabled = prefs.getBoolean(key, false);
						String mode = advancedMathEnabled ? "advanced" : "basic";
						Toast.makeText(HoloCalcActivity.this, "App will restart in " + mode + " mode.", 
								Toast.LENGTH_SHORT).show();
						
						AlarmManager mgr=(AlarmManager)thisActivity.getSystemService(Context.ALARM_SERVICE);
						mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2500, restartIntent);
						HoloCalcActivity.this.finish();
					}
				}
				else if (key.equals("theme")) {
					String themeName = prefs.getString(key, "light");
					if (!themeName.equals(currentThemeName)) {
						if (themeName.equals("light")) {
							thisActivity.setTheme(R.style.holocalc_light);
							Intent intent = getIntent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							HoloCalcActivity.this.finish();
							
						}
						else if (themeName.equals("dark")) {
							thisActivity.setTheme(R.style.holocalc_dark);
							Intent intent = getIntent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							HoloCalcActivity.this.finish();
						}
					}
				}
			}
		};
		sharedPref.registerOnSharedPreferenceChangeListener(preferencesChangedListener);
	}

    // checks powerButtonState to determine whether to display a dark background,
    //   indicating that the user is in 'exponent input mode'
    public void updatePowerButtonState(){
        Button powerButton = (Button) this.findViewById(R.id.powerButton);        
        if (this.powerButtonState) {  // powerButtonState represents whether we are in exponent input mode
            powerButton.setBackgroundResource(R.drawable.power_button);                	
        }
        else {
            powerButton.setBackgroundResource(R.drawable.btn_default_holo_light);            	
        }    	
    }

    // onClick method passed to numbers 0,1,2,3,4,5,6,7,8,9, and operators *,/,+,-.,
    //   sin, cos, tan, log, log10, sqrt, &  so on
    // Works by converting the view (button) ID to its char representation
    public void viewToString(View v) {
    	Log.v("com.cytatia.HoloCalc", "Entering viewToString at " + String.valueOf(System.currentTimeMillis()));
    	
		String retString = "";  // will hold the button pressed's toString value
		
		String lastChar = inputResultFeed.getLastCharacter();
		
		if (equalsJustPressed) {  // if we previously hit equals
			equalsJustPressed = false;
		}
	
		switch (v.getId()) {		
		case R.id.sevenButton:
			retString = "7";
			if (!(isCharNumeric(inputResultFeed.getSecondToLastCharacter())) &  
					 (lastChar.contains("0") ) ) {  // if we have previously typed one 0 
				inputResultFeed.backspace();
			}
			break;
		case R.id.eightButton:
			retString = "8";
			if (!(isCharNumeric(inputResultFeed.getSecondToLastCharacter())) &  
					 (lastChar.contains("0") ) ) {  // if we have previously typed one 0 
				inputResultFeed.backspace();
			}
			break;
		case R.id.nineButton:
			retString = "9";
			if (!(isCharNumeric(inputResultFeed.getSecondToLastCharacter())) &  
					 (lastChar.contains("0") ) ) {  // if we have previously typed one 0 
				inputResultFeed.backspace();
			}
			break;
		case R.id.fourButton:
			retString = "4";
			if (!(isCharNumeric(inputResultFeed.getSecondToLastCharacter())) &  
					 (lastChar.contains("0") ) ) {  // if we have previously typed one 0 
				inputResultFeed.backspace();
			}
			break;
		case R.id.fiveButton:
			retString = "5";
			if (!(isCharNumeric(inputResultFeed.getSecondToLastCharacter())) &  
					 (lastChar.contains("0") ) ) {  // if we have previously typed one 0 
				inputResultFeed.backspace();
			}
			break;
		case R.id.sixButton:
			retString = "6";
			if (!(isCharNumeric(inputResultFeed.getSecondToLastCharacter())) &  
					 (lastChar.contains("0") ) ) {  // if we have previously typed one 0 
				inputResultFeed.backspace();
			}
			break;
		case R.id.oneButton:
			retString = "1";
			if (!(isCharNumeric(inputResultFeed.getSecondToLastCharacter())) &  
					 (lastChar.contains("0") ) ) {  // if we have previously typed one 0 
				inputResultFeed.backspace();
			}
			break;
		case R.id.twoButton:
			retString = "2";
			if (!(isCharNumeric(inputResultFeed.getSecondToLastCharacter())) &  
					 (lastChar.contains("0") ) ) {  // if we have previously typed one 0 
				inputResultFeed.backspace();
			}
			break;
		case R.id.threeButton:
			retString = "3";
			if (!(isCharNumeric(inputResultFeed.getSecondToLastCharacter())) &  
					 (lastChar.contains("0") ) ) {  // if we have previously typed one 0 
				inputResultFeed.backspace();
			}
			break;
		case R.id.zeroButton:
			retString = "0";
			boolean noLeadingZeros = lastChar.contains("0") & (numberHasNonZero(inputResultFeed.getCurrentCalcString()) == false);
			if ( (numberHasPeriod(inputResultFeed.getCurrentCalcString()) == false) & noLeadingZeros) {
				// we have a number like 005 that should not append two more 0's
				retString = "";
				break;
			}
			else if (!(isCharNumeric(inputResultFeed.getSecondToLastCharacter())) &  
					 (lastChar.contains("0") ) ) {  // if we have previously typed one 0
				retString = "";
				break;
			}
			break;		
		case R.id.divideButton:
			boolean isOperator = (lastChar.compareTo("+") == 0) | (lastChar.compareTo("-") == 0) | (lastChar.compareTo("*") == 0)
			        | (lastChar.compareTo("/") == 0) | (lastChar.compareTo("^") == 0);
			if (isOperator | (lastChar.compareTo("(") == 0)) {  // don't allow two operators in a row
				retString = "";
				break;
			}
    		
			retString = "/";
			// Lets check for the ability to chain operation results e.g.
			// 3 * 5 + 6  -->  21  -->  -2 / --> -0.333
			if (lastChar.compareTo("") == 0) {
				if (inputResultFeed.inputResultPairList.size() > 1) {
					String tmpStr = inputResultFeed.inputResultPairList.get(inputResultFeed.inputResultPairList.size()-2).resultString;
					if (InputResultFeed.containsNumbers(tmpStr)) {
						retString = tmpStr.replaceAll(",", "") + "/";  // get the previous answer and strip it of commas
					}
					else {
						retString = "";
					}
				}
				else {
					retString = "";
				}
			}
			break;
		case R.id.multiplyButton:
			isOperator = (lastChar.compareTo("+") == 0) | (lastChar.compareTo("-") == 0) | (lastChar.compareTo("*") == 0)
			        | (lastChar.compareTo("/") == 0) | (lastChar.compareTo("^") == 0);
			if (isOperator | (lastChar.compareTo("(") == 0)) {  // don't allow two operators in a row
				retString = "";
				break;
			}
			retString = "*";
			if (lastChar.compareTo("") == 0) {
				if (inputResultFeed.inputResultPairList.size() > 1) {
					String tmpStr = inputResultFeed.inputResultPairList.get(inputResultFeed.inputResultPairList.size()-2).resultString;
					if (InputResultFeed.containsNumbers(tmpStr)) {
						retString = tmpStr.replaceAll(",", "") + "*";  // get the previous answer and strip it of commas
					}
					else {  // previous calculation is invalid (string, expression with no numbers, etc.)
						retString = "";
					}
				}
				else {
					retString = "";
				}
			}
			break;
		case R.id.minusButton:
			if (lastChar.compareTo("-") == 0) {  // don't allow two operators in a row
				retString = "";
				break;
			}
			// Lets check for the ability to chain operation results e.g.
			// 3 * 5 + 6  -->  21  -->  -2 / --> -0.333
			retString = "-";
			if (lastChar.compareTo("") == 0) {
				if (inputResultFeed.inputResultPairList.size() > 1) {
					String tmpStr = inputResultFeed.inputResultPairList.get(inputResultFeed.inputResultPairList.size()-2).resultString;
					if (InputResultFeed.containsNumbers(tmpStr)) {
						retString = tmpStr.replaceAll(",", "") + "-";  // get the previous answer and strip it of commas
					}
					else {
						retString = "-";
					}
				}
				else {
					retString = "-";
				}
			}
			break;
		case R.id.plusButton:
			isOperator = (lastChar.compareTo("+") == 0) | (lastChar.compareTo("-") == 0) | (lastChar.compareTo("*") == 0)
			        | (lastChar.compareTo("/") == 0) | (lastChar.compareTo("^") == 0);
			if (isOperator | (lastChar.compareTo("(") == 0)) { // don't allow two operators in a row
				retString = "";
				break;
			}
			retString = "+";
			
			if (lastChar.compareTo("") == 0) {            
				if (inputResultFeed.inputResultPairList.size() > 1) {
					String tmpStr = inputResultFeed.inputResultPairList.get(inputResultFeed.inputResultPairList.size()-2).resultString;
					if (InputResultFeed.containsNumbers(tmpStr)) {                       
						retString = tmpStr.replaceAll(",", "") + "+";  // get the previous answer and strip it of commas
					}
					else {   // previous calculation is invalid (string, expression with no numbers, etc.)
						retString = "";
					}
				}
				else {
					retString = "";
				}
			}
			break;
			
		case R.id.periodButton:
			if (numberHasPeriod(inputResultFeed.getCurrentCalcString())) {
				retString = "";
				break;
			}
			retString = ".";            
			break;
		case R.id.sqrtButton:
			retString = "sqrt(";
			break;
		case R.id.sinButton:
			retString = "sin(";
			break; 
		case R.id.logButton:
			retString = "log10(";
			break;
		case R.id.powerButton:
			if (powerButtonState) {  // toggle the 'exponent input state'; go back to original state
				inputResultFeed.backspace();
				retString = "";
				powerButtonState = false;
				break;
			}
			retString = "^";	
			
			// Lets check for the ability to chain operation results e.g.
			// 3 * 5 + 6  -->  21  -->  -2 / --> -0.333
			if (lastChar.compareTo("") == 0) {
				if (inputResultFeed.inputResultPairList.size() > 1) {
					String tmpStr = inputResultFeed.inputResultPairList.get(inputResultFeed.inputResultPairList.size()-2).resultString;
					if (InputResultFeed.containsNumbers(tmpStr)) {
						retString = tmpStr.replaceAll(",", "") + "^";  // get the previous answer and strip it of commas
						powerButtonState = true;
					}
					else {
						retString = "";
					}
				}
				else {
					retString = "";
				}
				break;
			}
			
			boolean lastIsOperand = isCharNumeric(lastChar)  | (lastChar.compareTo(")") == 0) | (lastChar.compareTo("e") == 0);  // check whether the last char was a number or constant
			if ((lastChar.compareTo("i") == 0) | lastIsOperand) {  // don't allow a caret if the last char is not numeric or i
				powerButtonState = true;
			}
			else {
				retString = "";
			}
			break;
		case R.id.piButton:
		    retString = "pi";
			break; 
		case R.id.negateButton:
			inputResultFeed.negate();
            if (hapticFeedbackEnabled) {
            	vibrateClick();
            }
			break;
		case R.id.parensButton:
			retString = smartParens();
			break;
		case R.id.percentButton:
			retString = "10^";
			powerButtonState = true;
			break;
		}
		
		if ((v.getId() != R.id.powerButton) & (v.getId() != R.id.percentButton) & powerButtonState & (retString.compareTo("") != 0)){
			// After the '^' has been typed, un-toggle the dark background
			powerButtonState = false;
		}   
		
		// Check to see if we need to add an asterisk before the retString.  (i.e. '7(' or ')(' or '7pi')
		retString = smartInsert(retString);

		//Check to see if we inserted an operator of some kind (not some backspace or delete)
		if (retString.compareTo("") != 0) {
	        if (hapticFeedbackEnabled) {
	        	vibrateClick();
	        }
		}
		
		updatePowerButtonState();   // tell the caret button whether it should be displayed as toggled-on or toggled-off (background color)	
				
		inputResultFeed.addText(retString);  // may be blank - we won't actually add anything to the calculation string then
			    				
		updateParensButton();      // toggle the parentheses between '(  )' and '(  )'
		
		inputResultFeed.fullScroll(ScrollView.FOCUS_DOWN);
    	Log.v("com.cytatia.HoloCalc", "Exiting viewToString at " + String.valueOf(System.currentTimeMillis()));

	}
	
	
	private String smartInsert(String input) {
		String retString = input;
		
		if (input == null) {
			retString = "";
		}
		else if (inputResultFeed.getCurrentCalcString().length() > 0) {
			String lastChar = inputResultFeed.getLastCharacter();
			boolean isFunction = (input.compareTo("10^") == 0) | (input.compareTo("(") == 0) | (input.compareTo("log10(") == 0) | 
					(input.compareTo("log8(") == 0) | (input.compareTo("log2(") == 0) | (input.compareTo("ln(") == 0) | 
					(input.compareTo("pi") == 0) | (input.compareTo("e") == 0) | (input.compareTo("sin(") == 0) |
					(input.compareTo("cos(") == 0) | (input.compareTo("tan(") == 0) | (input.compareTo("asin(") == 0) |
					(input.compareTo("acos(") == 0) | (input.compareTo("atan(") == 0) | (input.compareTo("sinh(") == 0) |
					(input.compareTo("cosh(") == 0) | (input.compareTo("tanh(") == 0) | (input.compareTo("asinh(") == 0) |
					(input.compareTo("acosh(") == 0) | (input.compareTo("atanh(") == 0) | (input.compareTo("sqrt(") == 0) |
					(input.compareTo("cbrt(") == 0);
			

			if (input.compareTo("i") == 0 | isFunction) {
				if (inputResultFeed.getCurrentTreeHeight() < MAX_UNCLOSED_PARENS) {  // check the nesting depth
					boolean lastIsPeriod = lastChar.compareTo(".") == 0;  // check if the last character was a decimal point	
					boolean lastIsDigitOrConst = lastIsPeriod | (lastChar.compareTo("0") == 0) | 
							(lastChar.compareTo("1") == 0) | (lastChar.compareTo("2") == 0) | 
							(lastChar.compareTo("3") == 0) | (lastChar.compareTo("4") == 0) |
							(lastChar.compareTo("5") == 0) | (lastChar.compareTo("6") == 0) |
							(lastChar.compareTo("7") == 0) | (lastChar.compareTo("8") == 0) |
							(lastChar.compareTo("9") == 0) | (lastChar.compareTo("i") == 0) | 
							(lastChar.compareTo("e") == 0);  // check if the last character was a number
					if ((lastChar.compareTo(")") == 0) | lastIsDigitOrConst | (lastChar.equals("%"))) {  // don't replace '(2)3' with  '(2)sqrt(3)', instead make it '(2)*sqrt(3)'
						retString = "*" + retString;
					}
				}
				else {
					retString = "";
					Toast.makeText(this, "Too many nested functions or parentheses.", Toast.LENGTH_SHORT).show();
				}
			}
			else if (input.compareTo(".") == 0) {  // if we are appending a decimal point, ensure the last char is a number
				if (!((lastChar.compareTo("0") == 0) | (lastChar.compareTo("1") == 0) | (lastChar.compareTo("2") == 0) | 
						(lastChar.compareTo("3") == 0) | (lastChar.compareTo("4") == 0) |
						(lastChar.compareTo("5") == 0) | (lastChar.compareTo("6") == 0) |
						(lastChar.compareTo("7") == 0) | (lastChar.compareTo("8") == 0) |
						(lastChar.compareTo("9") == 0))) {
					retString = "0" + retString;   // a decimal point must preceed a number, so add a '0' in front
					}
			}
			
			boolean lastIsI = (lastChar.compareTo("i") == 0);
			boolean lastIsEOrI = (lastChar.compareTo("e") == 0) | lastIsI;
			if ((lastChar.compareTo(")") == 0) | lastIsEOrI | lastChar.equals("%")) {
				boolean isNumber = ((input.compareTo("0") == 0) | (input.compareTo("1") == 0) | (input.compareTo("2") == 0) | 
						(input.compareTo("3") == 0) | (input.compareTo("4") == 0) | (input.compareTo("5") == 0) | (input.compareTo("6") == 0) |
						(input.compareTo("7") == 0) | (input.compareTo("8") == 0) | (input.compareTo("9") == 0) | (input.compareTo(".") == 0));
				if (isNumber) {
					retString = "*" + retString;
				}
			}
		}
		else {
			if (input.compareTo(".") == 0) {
				retString = "0" + retString;   // a decimal point must preceed a number, so add a '0' in front
			}
		}
		return retString;
	}

    /*
     * Removes the last character and updates the exponent input state
     */
    public void backspace(View v) {
    	
        if (hapticFeedbackEnabled) {
        	vibrateClick();
        }
        
    	inputResultFeed.backspace();
    	if (inputResultFeed.getCurrentCalcString().length() > 0) {
	    	if (inputResultFeed.getCurrentCalcString().substring(inputResultFeed.getCurrentCalcString().length() - 1).compareTo("^") == 0) {
	    		powerButtonState = true;
	        }
	    	else {
	    		powerButtonState = false;
	    	}
    	}
    	else {
    		powerButtonState = false;
    	}
    	    	
        updatePowerButtonState();
        updateParensButton();  // toggles betewen open and close parentheses (depending on the current equation)
    }
    
	private void initSinButton(){
		((SinOverlay)this.findViewById(R.id.sinOverlay1)).makeInvisible();
		sinButton.setOnLongClickListener(new OnLongClickListener() {  		
			public boolean onLongClick(View v) {  // code to execute when the user holds down the sin button
				sinButtonLongPressed = true;
				((SinOverlay)HoloCalcActivity.this.findViewById(R.id.sinOverlay1)).clearHighlights();

				dimButtonsAndFeed();  // dim out the background			
				disableAllButtons();  // prevent user from clicking anything but the SinOverlay
				
	            if (hapticFeedbackEnabled) {
	            	vibrateTick();
	            }
				((SinOverlay)HoloCalcActivity.this.findViewById(R.id.sinOverlay1)).makeVisible(); //force the GUI to show the SinOverlay (drawn on top of everything else)
				return true;  // true = consumed
			}
		});

		// Insert the selected function once the user takes their finger off the screen
		sinButton.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				if(event.getAction()==MotionEvent.ACTION_UP){ //if the user has just lifted his or her finger off the screen
				    if (sinButtonLongPressed) {
				    	restoreButtonsAndFeed();  // restore the input background (feed, custom keyboard)
				    	((SinOverlay)HoloCalcActivity.this.findViewById(R.id.sinOverlay1)).makeInvisible(); // hide the SinOverlay
				    	String selectedText = ((SinOverlay)HoloCalcActivity.this.findViewById(R.id.sinOverlay1)).getSelected();
						inputResultFeed.addText(smartInsert(selectedText));  // append the function name to the current input string
				    	enableAllButtons();  // make all the buttons of the InputResultFeed clickable again
				    	if (selectedText.equals("") == false) { //only vibrate if an actual selection occured
				            vibrateClick();
							inputResultFeed.fullScroll(ScrollView.FOCUS_DOWN);
				    	}
				    	sinButtonLongPressed = false;   // not relevant anymore, the user has finished the long click action
				    	HoloCalcActivity.this.findViewById(R.id.sinButton).setPressed(false);  // show that the button is no longer being presed
				    	updatePowerButtonState();
				    	updateParensButton();
				    }
				}
				else if (event.getAction()==MotionEvent.ACTION_MOVE) {
					((SinOverlay)HoloCalcActivity.this.findViewById(R.id.sinOverlay1)).highlightClosestView(event, HoloCalcActivity.this.findViewById(R.id.sinButton));  // have the SinOverlay highlight the sub-button closest to the current touch event
					result = true;
				}
				return result;
			}
		});		
	}

	private void initSqrtButton(){
		sqrtButton.setOnLongClickListener(new OnLongClickListener() {  		// this runs once the user holds down the 'sqrt' button and inserts 'cbrt('
			public boolean onLongClick(View v) {
	    		powerButtonState = false;
	    		updatePowerButtonState();
	    		inputResultFeed.addText(smartInsert("cbrt("));
	    		if (hapticFeedbackEnabled) {
	            	vibrateLongClick();
	    		}
	    		sqrtButton.playSoundEffect(SoundEffectConstants.CLICK);
				return true;  // true = consumed
			}
		});    
	}
	
	private void initLogButton(){  // code that runs when user holds down the 'log' or 'log10(x)' button
		((LogOverlay)this.findViewById(R.id.logOverlay1)).makeInvisible();
		logButton.setOnLongClickListener(new OnLongClickListener() {  		
			public boolean onLongClick(View v) {  // code to execute when the user holds down the log button
				logButtonLongPressed = true;
				((LogOverlay)HoloCalcActivity.this.findViewById(R.id.logOverlay1)).clearHighlights();

				dimButtonsAndFeed();  // dim out the background			
				disableAllButtons();  // prevent user from clicking anything but the logOverlay
				((LogOverlay)HoloCalcActivity.this.findViewById(R.id.logOverlay1)).makeVisible(); //force the GUI to show the LogOverlay (drawn on top of everything else)
	            if (hapticFeedbackEnabled) {
	            	vibrateTick();
	            }
				return true;  // true = consumed
			}
		});

		// Insert the selected function once the user takes their finger off the screen
		logButton.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				if(event.getAction()==MotionEvent.ACTION_UP){ //if the user has just lifted his or her finger off the screen
				    if (logButtonLongPressed) {
				    	restoreButtonsAndFeed();  // restore the input background (feed, custom keyboard)
				    	((LogOverlay)HoloCalcActivity.this.findViewById(R.id.logOverlay1)).makeInvisible(); // hide the LogOverlay
				    	String selectedText = ((LogOverlay)HoloCalcActivity.this.findViewById(R.id.logOverlay1)).getSelected();
						inputResultFeed.addText(smartInsert(selectedText));  // append the function name to the current input string
				    	enableAllButtons();  // make all the buttons of the InputResultFeed clickable again
				    	if (selectedText.equals("") == false) { //only vibrate if an actual selection occured
				            vibrateClick();
							inputResultFeed.fullScroll(ScrollView.FOCUS_DOWN);			    		
				    	}
				    	logButtonLongPressed = false;   // not relevant anymore, the user has finished the long click action
				    	HoloCalcActivity.this.findViewById(R.id.logButton).setPressed(false);  // show that the button is no longer being presed
				        powerButtonState = false;
				        updatePowerButtonState();
				        updateParensButton();
				    }
				}
				else if (event.getAction()==MotionEvent.ACTION_MOVE) {
					((LogOverlay)HoloCalcActivity.this.findViewById(R.id.logOverlay1)).highlightClosestView(event, HoloCalcActivity.this.findViewById(R.id.logButton));  // have the logOverlay highlight the sub-button closest to the current touch event
					result = true;
				}
				return result;
			}
		});		
	}
	private void initPowerButton() {
		Button powerButton = (Button) this.findViewById(R.id.powerButton);
		powerButton.setText(Html.fromHtml("<small>X<small><sup>y</sup></small></small>"));
	}
	private void initPowerOfTenButton() {
		((PercentButton) this.findViewById(R.id.percentButton1)).initText();
	}
		
	private void initPiButton() {
	    piButton.setOnLongClickListener(new OnLongClickListener() {					
	        public boolean onLongClick(View v) {
	    		powerButtonState = false;
	    		updatePowerButtonState();
	    		inputResultFeed.addText(smartInsert("e"));
	    		if (hapticFeedbackEnabled) {
	            	vibrateLongClick();
	    		}
	    		piButton.playSoundEffect(SoundEffectConstants.CLICK);
	            return true;
	        }
	    });
	}
	
	public static boolean isCharNumeric(String myChar) {  // static to avoid instantiating an object	
		boolean result = (myChar.compareTo("0") == 0) | (myChar.compareTo("1") == 0) | (myChar.compareTo("2") == 0) | 
				         (myChar.compareTo("3") == 0) | (myChar.compareTo("4") == 0) | (myChar.compareTo("5") == 0) |
				         (myChar.compareTo("6") == 0) | (myChar.compareTo("7") == 0) | (myChar.compareTo("8") == 0) |
				         (myChar.compareTo("9") == 0) | (myChar.compareTo(".") == 0);
		return result;
	}
	
	public static String reverseString(String myString) {
		return new StringBuffer(myString).reverse().toString();
	}
	
	public static boolean numberHasPeriod(String myString) {
		boolean result = false;
		for (int i = myString.length()-1; i >= 0 && isCharNumeric(myString.substring(i, i+1)); i--) {
			if (myString.substring(i, i + 1).compareTo(".") == 0) {
				result = true;
			}
		}
		return result;
	}
	
	public static boolean numberHasNonZero(String myString) {
		boolean result = false;
		for (int i = myString.length()-1; i >= 0 && isCharNumeric(myString.substring(i, i+1)); i--) {
			if (myString.substring(i, i + 1).compareTo("0") != 0) {
				result = true;
				break;
			}
		}
		return result;
	}
	

	public void dimButtonsAndFeed() {
		this.findViewById(R.id.buttonLinearLayout1).startAnimation(partialAlpha);
		this.findViewById(R.id.buttonLinearLayout2).startAnimation(partialAlpha);
		this.findViewById(R.id.buttonLinearLayout3).startAnimation(partialAlpha);
		this.findViewById(R.id.buttonLinearLayout4).startAnimation(partialAlpha);
		this.findViewById(R.id.buttonLinearLayout5).startAnimation(partialAlpha);
		this.findViewById(R.id.buttonLinearLayout6).startAnimation(partialAlpha);
		this.findViewById(R.id.inputResultFeed).startAnimation(partialAlpha);		
		if (currentThemeName.equals("light") == false) {
			this.findViewById(R.id.buttonDividingLineTextView).startAnimation(partialAlpha);
		}
	}
	public void restoreButtonsAndFeed() {
		this.findViewById(R.id.buttonLinearLayout1).startAnimation(fullAlpha);
		this.findViewById(R.id.buttonLinearLayout2).startAnimation(fullAlpha);
		this.findViewById(R.id.buttonLinearLayout3).startAnimation(fullAlpha);
		this.findViewById(R.id.buttonLinearLayout4).startAnimation(fullAlpha);
		this.findViewById(R.id.buttonLinearLayout5).startAnimation(fullAlpha);
		this.findViewById(R.id.buttonLinearLayout6).startAnimation(fullAlpha);
		this.findViewById(R.id.inputResultFeed).startAnimation(fullAlpha);
		if (currentThemeName.equals("light") == false) {
			this.findViewById(R.id.buttonDividingLineTextView).startAnimation(fullAlpha);
		}
	}
	
	public void disableAllButtons() {
		makeNotClickable(this.findViewById(R.id.backspaceButton));
		makeNotClickable(this.findViewById(R.id.powerButton));
		makeNotClickable(this.findViewById(R.id.sqrtButton));
		makeNotClickable(this.findViewById(R.id.piButton));
		makeNotClickable(this.findViewById(R.id.sinButton));
		makeNotClickable(this.findViewById(R.id.divideButton));
		makeNotClickable(this.findViewById(R.id.parensButton));
		makeNotClickable(this.findViewById(R.id.negateButton));
		makeNotClickable(this.findViewById(R.id.percentButton));
		makeNotClickable(this.findViewById(R.id.logButton));
		makeNotClickable(this.findViewById(R.id.multiplyButton));
		makeNotClickable(this.findViewById(R.id.minusButton));
		makeNotClickable(this.findViewById(R.id.plusButton));
		makeNotClickable(this.findViewById(R.id.equalsButton));
		makeNotClickable(this.findViewById(R.id.periodButton));
		makeNotClickable(this.findViewById(R.id.zeroButton));
		makeNotClickable(this.findViewById(R.id.oneButton));
		makeNotClickable(this.findViewById(R.id.twoButton));
		makeNotClickable(this.findViewById(R.id.threeButton));
		makeNotClickable(this.findViewById(R.id.fourButton));
		makeNotClickable(this.findViewById(R.id.fiveButton));
		makeNotClickable(this.findViewById(R.id.sixButton));
		makeNotClickable(this.findViewById(R.id.sevenButton));
		makeNotClickable(this.findViewById(R.id.eightButton));
		makeNotClickable(this.findViewById(R.id.nineButton));
		
		for (InputResultPair irp : inputResultFeed.inputResultPairList) {
			makeNotClickable(irp.inputTextView);
			makeNotClickable(irp.resultTextView);
		}
	}

	public void enableAllButtons() {
		makeClickable(this.findViewById(R.id.backspaceButton));
		makeClickable(this.findViewById(R.id.powerButton));
		makeClickable(this.findViewById(R.id.sqrtButton));
		makeClickable(this.findViewById(R.id.piButton));
		makeClickable(this.findViewById(R.id.sinButton));
		makeClickable(this.findViewById(R.id.divideButton));
		makeClickable(this.findViewById(R.id.parensButton));
		makeClickable(this.findViewById(R.id.negateButton));
		makeClickable(this.findViewById(R.id.percentButton));
		makeClickable(this.findViewById(R.id.logButton));
		makeClickable(this.findViewById(R.id.multiplyButton));
		makeClickable(this.findViewById(R.id.minusButton));
		makeClickable(this.findViewById(R.id.plusButton));
		makeClickable(this.findViewById(R.id.equalsButton));
		makeClickable(this.findViewById(R.id.periodButton));
		makeClickable(this.findViewById(R.id.zeroButton));
		makeClickable(this.findViewById(R.id.oneButton));
		makeClickable(this.findViewById(R.id.twoButton));
		makeClickable(this.findViewById(R.id.threeButton));
		makeClickable(this.findViewById(R.id.fourButton));
		makeClickable(this.findViewById(R.id.fiveButton));
		makeClickable(this.findViewById(R.id.sixButton));
		makeClickable(this.findViewById(R.id.sevenButton));
		makeClickable(this.findViewById(R.id.eightButton));
		makeClickable(this.findViewById(R.id.nineButton));

		for (InputResultPair irp : inputResultFeed.inputResultPairList) {
			makeClickable(irp.inputTextView);
			makeClickable(irp.resultTextView);
		}
	}
	
	public void makeNotClickable(View v) {
		v.setClickable(false);
		v.setLongClickable(false);
	}
	
	public void makeClickable(View v) {
		v.setClickable(true);
		v.setLongClickable(true);
	}
	
	public String smartParens() {
		String result = "";
		
		String lastChar = inputResultFeed.getLastCharacter();
		int numParens = inputResultFeed.numUnclosedParens();
		
		boolean isOperator = (lastChar.compareTo("") == 0) | (lastChar.compareTo("+") == 0) | (lastChar.compareTo("-") == 0) |
				         (lastChar.compareTo("^") == 0) | (lastChar.compareTo("*") == 0) | 
				         (lastChar.compareTo("/") == 0);
		if (isOperator | (lastChar.compareTo("(") == 0) | (numParens == 0)) {  // if the last character was an operator or '('
			if(numParens < MAX_UNCLOSED_PARENS) {  // limit the nesting depth
				result = "(";           // then open a new parenthetical
			}
		}
		else {  // else, close an existing parenthetical
			result = ")";
		}
		return result;
	}
	private String GREY_TEXT_COLOR = "#b0b0b0";
	public void updateParensButton() {
		// Set up the overall button
		Button parensButton = (Button) this.findViewById(R.id.parensButton);
		if (smartParens().compareTo("(") == 0) {
			parensButton.setText(Html.fromHtml("( <font color = " + GREY_TEXT_COLOR + ">)</font>"));                    	
		}
		else if (smartParens().compareTo(")") == 0) {
			parensButton.setText(Html.fromHtml("<font color = " + GREY_TEXT_COLOR + ">(</font> )"));
		}
	}
	
	private void clearSavedEntries() {
		SharedPreferences inputs = this.getSharedPreferences("HoloCalc", 0);
        SharedPreferences.Editor editor = inputs.edit();
	      
        for (int i = 0; i < inputResultFeed.maxCalculations; ++i) {
			editor.remove("input" + String.valueOf(i));
			editor.remove("result" + String.valueOf(i));
        }
        
        editor.commit();
	}

	// Verifies the developer payload of a purchase; currently every purchase is accepted.
    private boolean verifyDeveloperPayload(Purchase p) {
       return true;
    }
    
    public void vibrateClick() {
	    try {
	    	haptics.play(1);
	    }
	    catch (Exception e) {
			Log.e("My App", "Exception!: " + e.getMessage());
		}
    }

    public void vibrateTick() {
	    try {
	    	haptics.play(25);
	    }
	    catch (Exception e) {
			Log.e("My App", "Exception!: " + e.getMessage());
		}
    }
    
    public void vibrateLongClick() {
	    try {
	    	haptics.play(4);
	    }
	    catch (Exception e) {
			Log.e("My App", "Exception!: " + e.getMessage());
		}
    }
    
    public void vibrateSolve() {
	    try {
	    	haptics.play(7);
	    }
	    catch (Exception e) {
			Log.e("My App", "Exception!: " + e.getMessage());
		}
    }

    private void makeButtonsSmall() {
		if (advancedMathEnabled) {
            ((Button)this.findViewById(R.id.sinButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
            ((Button)this.findViewById(R.id.logButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		}
		((Button)this.findViewById(R.id.parensButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.powerButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.negateButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.divideButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		(this.findViewById(R.id.backspaceButton)).setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		
		
		
		((Button)this.findViewById(R.id.plusButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.minusButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.multiplyButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.equalsButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		
		((Button)this.findViewById(R.id.oneButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.twoButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.threeButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.fourButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.fiveButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.sixButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.sevenButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.eightButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.nineButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
		((Button)this.findViewById(R.id.zeroButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.small_button_height));
    }
    
    private void makeButtonsLarge() {
    	if (advancedMathEnabled) {
            ((Button)this.findViewById(R.id.sinButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
            ((Button)this.findViewById(R.id.logButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
    	}
    	((Button)this.findViewById(R.id.parensButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.powerButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.negateButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.divideButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		(this.findViewById(R.id.backspaceButton)).setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		
		((Button)this.findViewById(R.id.plusButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.minusButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.multiplyButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.equalsButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		
		((Button)this.findViewById(R.id.oneButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.twoButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.threeButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.fourButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.fiveButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.sixButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.sevenButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.eightButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.nineButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
		((Button)this.findViewById(R.id.zeroButton)).setMinHeight(getResources().getDimensionPixelSize(R.dimen.large_button_height));
    }

    private void setDarkTheme() {
    	thisActivity.setTheme(R.style.holocalc_dark);
    	
		RelativeLayout top_layout = (RelativeLayout)findViewById(R.id.buttonsAndFeedLinearLayout);
		top_layout.setBackgroundColor(Color.parseColor("#181818"));
		
		String myTitle = "HoloCalc";
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#181818")));
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#f0f0f0'>" + myTitle + "</font>"));
		
		((ImageButton)this.findViewById(R.id.backspaceButton)).setImageResource(R.drawable.ic_action_backspace_dark);

		GREY_TEXT_COLOR = "#404040";
		
		TextView divider = (TextView) this.findViewById(R.id.buttonDividingLineTextView);
		divider.setVisibility(View.VISIBLE);
    }
    
    
    private void setLightTheme() {
		thisActivity.setTheme(R.style.holocalc_light);

		RelativeLayout top_layout = (RelativeLayout)findViewById(R.id.buttonsAndFeedLinearLayout);
		top_layout.setBackgroundColor(Color.parseColor("#dfdfdf"));
		
		String myTitle = "HoloCalc";

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#dfdfdf")));
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#6c6c6c'>" + myTitle + "</font>"));
		
		
		((ImageButton)this.findViewById(R.id.backspaceButton)).setImageResource(R.drawable.ic_action_backspace);
		
		GREY_TEXT_COLOR = "#b0b0b0";
		
		TextView divider = (TextView) this.findViewById(R.id.buttonDividingLineTextView);
		divider.setVisibility(View.INVISIBLE);
    }
    
    private void makeButtonsDarkTheme() {
    	Button tmpButton = (Button)this.findViewById(R.id.parensButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.powerButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.negateButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.divideButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.plusButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.minusButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.multiplyButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.oneButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.twoButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.threeButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.fourButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.fiveButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.sixButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.sevenButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.eightButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.nineButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.zeroButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
		tmpButton = (Button)this.findViewById(R.id.periodButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.off_white));
    	
		if (advancedMathEnabled) {
			((SquareRootButton)this.findViewById(R.id.sqrtButton1)).setTextColor(getResources().getColor(R.color.off_white));
			((PercentButton)this.findViewById(R.id.percentButton1)).setTextColor(getResources().getColor(R.color.off_white));
			((Button)this.findViewById(R.id.sinButton)).setTextColor(getResources().getColor(R.color.off_white));
			((Button)this.findViewById(R.id.logButton)).setTextColor(getResources().getColor(R.color.off_white));
			((PiButton)this.findViewById(R.id.piButton1)).setTextColor(getResources().getColor(R.color.off_white));
		}
    }
    
    private void makeButtonsLightTheme() {
    	Button tmpButton = (Button)this.findViewById(R.id.parensButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.powerButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.negateButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.divideButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.plusButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.minusButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.multiplyButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.oneButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.twoButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.threeButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.fourButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.fiveButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.sixButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.sevenButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.eightButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.nineButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.zeroButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
		tmpButton = (Button)this.findViewById(R.id.periodButton);
    	tmpButton.setTextColor(getResources().getColor(R.color.primary_grey));
    	
		if (advancedMathEnabled) {
			((SquareRootButton)this.findViewById(R.id.sqrtButton1)).setTextColor(getResources().getColor(R.color.primary_grey));
			((PercentButton)this.findViewById(R.id.percentButton1)).setTextColor(getResources().getColor(R.color.primary_grey));
			((Button)this.findViewById(R.id.sinButton)).setTextColor(getResources().getColor(R.color.primary_grey));
			((Button)this.findViewById(R.id.logButton)).setTextColor(getResources().getColor(R.color.primary_grey));
			((PiButton)this.findViewById(R.id.piButton1)).setTextColor(getResources().getColor(R.color.primary_grey));
		}
    }
    
}
