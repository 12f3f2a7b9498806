/*
 * Keeps a scrolling feed of calculation rows (InputResultPair views) in which only the last row is
 * edited. addText, backspace, negate and clear change that row's calcString, and solve evaluates
 * it with the doubleCalcLexer and doubleCalcParser, formats the number into the row, then appends
 * a fresh row. The row just solved gets tap handlers that paste its input or result into the new
 * last row, and a long-press that copies the result. Delayed Runnables posted to the view share
 * inputResultPairList and the pad views, so that heights and scrolling are fixed after layout.
 * treeWalk turns a parse tree back into HTML text, and the negate helpers flip the sign of the
 * last number or bracketed group.
 */
package com.cytatia.HoloCalc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

public class InputResultFeed extends ScrollView {
	public Context context = null;
	/**
	 * Row count at which solve schedules removal of the oldest row; it is compared with >= against
	 * the list size before the new row is appended.
	 */
	public int maxCalculations = 10;
	public static final int MAX_TREE_HEIGHT = 16;
	/**
	 * Digit budget for plain-notation results: solve allows MAX_DISPLAY_DIGITS minus the integer
	 * order as fraction digits, so 1234.56789 (order 3) keeps 4 decimals.
	 */
	private static final int MAX_DISPLAY_DIGITS = 7;
	/**
	 * HTML colour that greyifyClosingParens gives to auto-closed brackets; the constructor picks
	 * it from the "theme" preference.
	 */
	private String PARENS_GREY = "#c0c0c0";
	/**
	 * Rows in display order. Every editing method works on index size()-1, so the list must always
	 * hold at least one row; the constructor and clearFeed each add one straight away.
	 */
	public ArrayList<InputResultPair> inputResultPairList = null;
	private LinearLayout topLinearLayout = null;
	private Vibrator vibrator = null;
	private boolean hapticFeedbackEnabled = false;
	/**
	 * Spacers inside topLinearLayout. topPadView sits above the rows and is sized so that a short
	 * feed rests at the bottom of the screen; bottomPadView is used by clearFeed to push old rows
	 * out of view and then becomes the new top pad.
	 */
	private View topPadView = null;
	private View bottomPadView = null;
	/**
	 * Self reference used inside anonymous listeners and Runnables; it is assigned at the end of
	 * the constructor, after the 500 ms Runnable that reads it has been posted but before that
	 * Runnable can run.
	 */
	private InputResultFeed thisInputResultFeed = null;
	/**
	 * Styled attributes handed to every new InputResultPair, so all rows share the feed's XML
	 * styling.
	 */
	public TypedArray attributeArray = null;
	/**
	 * Reloaded from the "eng_notation" preference on each solve, so the initial value is replaced
	 * before solve formats anything.
	 */
	public boolean engineeringNotation = true;
	public boolean commaSeparation = true;
	/**
	 * Guard for clearFeed: it is false while clearFeed's delayed Runnables are pending, so a
	 * second clear during the 1200 ms sequence is ignored.
	 */
	private boolean notClearing = true;
	private static final boolean inputCommas = false;

	public InputResultFeed(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		// Reads the InputResultFeed styleable attributes from the layout XML; the array is kept
		// for the life of the view.
		attributeArray = c.getTheme().obtainStyledAttributes(attrs,
				R.styleable.InputResultFeed, 0, 0);
		// The theme preference defaults to "light"; a value other than "light" or "dark" keeps the
		// light grey.
		String currentThemeName = PreferenceManager.getDefaultSharedPreferences(context).getString("theme", "light");
		if(currentThemeName.equals("light")){
			PARENS_GREY = "#c0c0c0";
		} else if(currentThemeName.equals("dark")){
			PARENS_GREY = "#303030";
		}
		inputResultPairList = new ArrayList<InputResultPair>();
		// Starts with one empty editable row, so size()-1 is valid from the start.
		inputResultPairList.add(new InputResultPair(context, InputResultFeed.this, attributeArray));
		// Rows and pads all live in one vertical LinearLayout, because a ScrollView holds a single
		// direct child.
		topLinearLayout = new LinearLayout(context);
		topLinearLayout.setOrientation(LinearLayout.VERTICAL);
		InputResultFeed.this.addView(topLinearLayout);
		topPadView = new View(c);
		bottomPadView = new View(c);
		// The top pad starts at zero height; adjustTopPadHeight sizes it once the view has been
		// measured.
		LayoutParams padViewLP = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		topPadView.setLayoutParams(padViewLP);
		topLinearLayout.addView(topPadView);
		topLinearLayout.addView(inputResultPairList.get(0));
		// Delayed by 500 ms because getHeight() and the row heights are zero before the first
		// layout pass.
		this.postDelayed(new Runnable() {
			public void run() {
				thisInputResultFeed.adjustTopPadHeight();
			}
		}, 500);
		thisInputResultFeed = this;
		InputResultFeed.this.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Reads the system haptic-feedback setting only here, so later changes to it are not seen
	 * until this is called again; the tap handlers test hapticFeedbackEnabled before vibrating.
	 */
	public void setupVibrator(Vibrator vbt) {
		hapticFeedbackEnabled = Settings.System.getInt(context.getContentResolver(),
				Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
		vibrator = vbt;
	}

	/**
	 * Replaces the editable row's text with inputString and solves it; resultString is not read,
	 * and the shown result comes from solve.
	 */
	public void quickAdd(String inputString, String resultString) {
		setCurrentCalcString(inputString);
		solve();
	}

	/**
	 * Reapplies the Roboto font to the input and result views of every row currently in the list.
	 */
	public void fixPairFont() {
		for (InputResultPair pair : inputResultPairList) {
			FontUtils.setRobotoFont(context,pair.inputTextView);
			FontUtils.setRobotoFont(context, pair.resultTextView, "Regular");
		}
	}

	/**
	 * Evaluates the last row, shows the formatted result and appends a new editable row. The steps
	 * run in order: close brackets, rewrite trig names in degree mode, parse, format by magnitude,
	 * replace the text with "Error" when needed, then schedule row removal, scrolling and pad
	 * resizing. It returns the raw double, which stays 0 if parsing throws.
	 */
	public double solve() {
		double result = 0;
		String calcInput = inputResultPairList.get(inputResultPairList.size() - 1).calcString;
		String pParensString = calcInput;
		// Unbalanced "(" are closed by appending that many ")", so "(2+3*(4" needs 2 and becomes
		// "(2+3*(4))". addText adds the same closers to the row so the display matches what is
		// evaluated; a negative count adds nothing.
		int numParensNeeded = closingParensNeeded(pParensString);
		String addedParens = "";
		if (numParensNeeded > 0) {
			for (int i = 0; i < numParensNeeded; i++) {
				addedParens += ")";
			}
		}
		pParensString += addedParens;
		addText(addedParens);
		// catch for sin,cos,tan replacing since corresponding functions
		// sind/cosd/tand assume degrees as angle input
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Boolean degNotRadsPref = sharedPref.getBoolean("deg_nrad", false);
		engineeringNotation = sharedPref.getBoolean("eng_notation", false);
		if (degNotRadsPref) {
			// Inverse names are rewritten first. Afterwards "asind(" no longer contains "sin(", so
			// the plain sin replacement below leaves it alone.
			pParensString = pParensString.replaceAll("asin\\(", "asind(");
			pParensString = pParensString.replaceAll("acos\\(", "acosd(");
			pParensString = pParensString.replaceAll("atan\\(", "atand(");
			pParensString = pParensString.replaceAll("sin\\(", "sind(");
			pParensString = pParensString.replaceAll("cos\\(", "cosd(");
			pParensString = pParensString.replaceAll("tan\\(", "tand(");
		}
		// A fresh lexer and parser are built on each call; syntax errors they record are checked
		// below through getNumberOfSyntaxErrors.
		CharStream cs = new ANTLRStringStream(pParensString);
		doubleCalcLexer lexer = new doubleCalcLexer(cs);
		CommonTokenStream tokens = new CommonTokenStream();
		tokens.setTokenSource(lexer);
		doubleCalcParser parser = new doubleCalcParser(tokens);
		try {
			doubleCalcParser.prog_return ret = parser.prog();
			result = ret.value;
		} catch (RecognitionException e) {
			e.printStackTrace();
		}

		String resultText = "";
		String renderedHtmlString = "";
		// Zero is tested first because the small-magnitude test below would otherwise send it to
		// scientific notation.
		if (result == 0) {
			renderedHtmlString = "0";
			resultText = "0";
		} else if ((Math.abs(result) >= 10000000) | (Math.abs(result) <= 0.0001)) {
			// very large or very small magnitude: use scientific notation
			DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
			// Fixed '.' and ',' symbols keep the output independent of the device locale, so
			// renderStringToHtml can parse it again.
			otherSymbols.setDecimalSeparator('.');
			otherSymbols.setGroupingSeparator(',');
			NumberFormat formatter;
			if (engineeringNotation) {
				// The engineering pattern keeps the exponent a multiple of 3: 12000000 gives
				// "12E6", where the scientific pattern below gives "1.2E7".
				formatter = new DecimalFormat("##0.#####E0", otherSymbols);
				resultText = formatter.format(result);
			} else {
				formatter = new DecimalFormat("0.######E0", otherSymbols);
				resultText = formatter.format(result);
			}
			// E is spelled out as a power of ten so that the text is an expression the grammar
			// accepts; "1.2E7" becomes "1.2*10^7", which renderStringToHtml shows with a
			// superscript exponent.
			resultText = resultText.replaceAll("E", "*10^");
			// Infinite values format as the infinity symbol, which is shown as it is instead of
			// being parsed.
			if ((result == Double.NEGATIVE_INFINITY)
					| (result == Double.POSITIVE_INFINITY)) {
				renderedHtmlString = resultText;
			} else {
				renderedHtmlString = renderStringToHtml(resultText);
			}
		} else {
			// resultOrder is the power of ten of the leading digit: 1234.5 gives 3, leaving 4
			// fraction digits, while 0.05 gives -2 and uses all 7. Values here lie between 0.0001
			// and 10000000, so the order is at most 6 and at least one fraction digit is allowed.
			int resultOrder = (int) Math.floor(Math.log10(Math.abs(result)));
			NumberFormat formatter = NumberFormat
					.getNumberInstance(Locale.US);
			if (resultOrder > 0) {
				formatter.setMaximumFractionDigits(MAX_DISPLAY_DIGITS
						- resultOrder);
			} else {
				formatter.setMaximumFractionDigits(MAX_DISPLAY_DIGITS);
			}
			resultText = formatter.format(result);
			renderedHtmlString = resultText;
		}

		// These checks run after formatting and override its text; both error counts are tested,
		// since either the lexer or the parser can fail on its own.
		if ((lexer.getNumberOfSyntaxErrors() > 0)
				| (parser.getNumberOfSyntaxErrors() > 0)) {
			resultText = "Error";
			renderedHtmlString = "Error";
		} else {
			// A trailing "-" in the row as typed is shown as an error even when the parser
			// accepted the text.
			if (calcInput.substring(calcInput.length() - 1).compareTo("-") == 0) {
				resultText = "Error";
				renderedHtmlString = "Error";
			} else {
				if (Double.isNaN(result)) {
					resultText = "Error";
					renderedHtmlString = "Error";
				}
			}
		}
		// The plain text is stored in resultString, which the tap and copy handlers read later;
		// the rendered HTML goes only to the view.
		setCurrentResultString(resultText);
		if (renderedHtmlString.equals("")) {
			inputResultPairList.get(inputResultPairList.size() - 1).resultTextView
					.setText("Error");
		} else {
			inputResultPairList.get(inputResultPairList.size() - 1).resultTextView
					.setText(Html
							.fromHtml(InputResultPair
									.prepareDisplayString(renderedHtmlString)));
		}
		// The solved row is marked as finished before the new row is appended below it.
		inputResultPairList.get(inputResultPairList.size() - 1)
				.makeDividingLineVisible();
		// The oldest pair is removed 800 ms later. The new pair is added right away, so the list
		// briefly holds more than maxCalculations entries; each solve at or past the limit
		// schedules one removal.
		if (inputResultPairList.size() >= maxCalculations) {
			// The Runnable removes index 0 when it runs, so it drops whichever row is oldest at
			// that moment.
			topLinearLayout.postDelayed(new Runnable() {
				public void run() {
					topLinearLayout
							.removeView(inputResultPairList.get(0));
					inputResultPairList.remove(0);
				}
			}, 800);
		}
		// The new row becomes the last entry and so the target of every later editing call.
		InputResultPair newPair = new InputResultPair(context,
				InputResultFeed.this, attributeArray);
		inputResultPairList.add(newPair);
		topLinearLayout.addView(newPair);
		// size()-2 is the row just solved; tapping its result pastes that value into the editable
		// row.
		inputResultPairList.get(inputResultPairList.size() - 2).resultTextView
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						TextView textView = (TextView) v;
						// Only text that holds a digit or '.' is pasted, so tapping an "Error"
						// result does nothing.
						String viewText = textView.getText().toString().trim()
								.replaceAll(",", "");
						if (containsNumbers(viewText)) {
							if (hapticFeedbackEnabled) {
								((HoloCalcActivity) context).vibrateClick();
							}
							// The stored resultString is pasted rather than the view text, so the
							// superscript HTML is never pasted; commas are removed, so "1,234"
							// pastes as "1234".
							String appendText = ((InputResultPair) textView
									.getParent()).resultString.trim()
									.replaceAll(",", "");
							// In an empty editable row the value is pasted unchanged.
							if (thisInputResultFeed.getLastCharacter()
									.compareTo("") != 0) {
								// After a "-", a negative value is bracketed: "5-" followed by
								// "-3" gives "5-(-3)".
								if ((thisInputResultFeed.getLastCharacter()
										.compareTo("-") == 0)
										& (appendText.charAt(0) == '-')) {
									appendText = "(" + appendText + ")";
								} else {
									if ((thisInputResultFeed.getLastCharacter()
											.compareTo("+") == 0)
											| (thisInputResultFeed.getLastCharacter()
													.compareTo("-") == 0)
											| (thisInputResultFeed
													.getLastCharacter()
													.compareTo("*") == 0)
											| (thisInputResultFeed
													.getLastCharacter()
													.compareTo("/") == 0)
											| (thisInputResultFeed
													.getLastCharacter()
													.compareTo("^") == 0)
											| (thisInputResultFeed
													.getLastCharacter()
													.compareTo("(") == 0)) {
										// if last operator can tie to anything
										// on the left of it, ignore order of
										// operations
										if (appendText.contains("*")) {
											appendText = "("+appendText+")";
										}
									} else {
										// After a number or ")" the value is multiplied on: "2"
										// followed by a tap on 7 gives "2*7", and "1.2*10^7" is
										// bracketed first, giving "2*(1.2*10^7)".
										if (appendText.contains("*")) {
											appendText="("+appendText+")";
										}
										appendText = "*" + appendText;
									}
								}
							}
							// addText refreshes the row display, and fullScroll keeps the editable
							// row in view.
							thisInputResultFeed.addText(appendText);
							InputResultFeed.this.fullScroll(View.FOCUS_DOWN);
							((HoloCalcActivity) context).powerButtonState = false;
							((HoloCalcActivity) context).updatePowerButtonState();
							((HoloCalcActivity) context).updateParensButton();
						}
					}
				});
		// A long-press copies the solved row's resultString, without commas, to the clipboard;
		// returning true consumes the event so no tap follows.
		inputResultPairList.get(inputResultPairList.size() - 2).resultTextView
				.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						String copyText = ((InputResultPair) v.getParent()).resultString
								.replace(",", "");
						ClipboardManager clipboard = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(copyText);
						Toast.makeText(context, "Result copied to clipboard.",
								Toast.LENGTH_SHORT).show();
						return true;
					}
				});
		// Tapping the solved row's input pastes that row's raw calcString, not its HTML display,
		// and follows the same joining rules as the result handler.
		inputResultPairList.get(inputResultPairList.size() - 2).inputTextView
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						TextView textView = (TextView) v;
						String viewText = textView.getText().toString().trim()
								.replaceAll(",", "");
						if (containsNumbers(viewText)) {
							if (hapticFeedbackEnabled) {
								((HoloCalcActivity) context).vibrateClick();
							}
							String appendText = ((InputResultPair) textView
									.getParent()).calcString.trim();
							if (thisInputResultFeed.getLastCharacter()
									.compareTo("") != 0) {
								// After a "-", a pasted input that starts with "-" is bracketed,
								// as in the result handler.
								if ((thisInputResultFeed.getLastCharacter()
										.compareTo("-") == 0)
										& (appendText.charAt(0) == '-')) {
									appendText = "(" + appendText + ")";
								} else {
									if ((thisInputResultFeed.getLastCharacter()
											.compareTo("+") == 0)
											| (thisInputResultFeed.getLastCharacter()
													.compareTo("-") == 0)
											| (thisInputResultFeed
													.getLastCharacter()
													.compareTo("*") == 0)
											| (thisInputResultFeed
													.getLastCharacter()
													.compareTo("/") == 0)
											| (thisInputResultFeed
													.getLastCharacter()
													.compareTo("^") == 0)
											| (thisInputResultFeed
													.getLastCharacter()
													.compareTo("(") == 0)) {
										// After an operator, a tapped input with
										// "*", "/", "+" or "-" is bracketed, so
										// "6/" then "1+2" gives "6/(1+2)".
										if (appendText.contains("*") | appendText.contains("/") | appendText.contains("+") | appendText.contains("-")) {
											appendText = "("+appendText+")";
										}
									} else {
										// After a number or ")", "/" alone does not force
										// brackets: "2" followed by "1+2" gives "2*(1+2)", but
										// "6/3" gives "2*6/3".
										if (appendText.contains("*") | appendText.contains("+") | appendText.contains("-")) {
											appendText = "("+appendText+")";
										}
										appendText = "*" + appendText;
									}
								}
							}
							thisInputResultFeed.addText(appendText);
							InputResultFeed.this.fullScroll(View.FOCUS_DOWN);
							((HoloCalcActivity) context).powerButtonState = false;
							((HoloCalcActivity) context).updatePowerButtonState();
							((HoloCalcActivity) context).updateParensButton();
						}
					}
				});
		// Scrolls after 200 ms so that the new row has been laid out first.
		this.postDelayed(new Runnable() {
			public void run() {
				InputResultFeed.this.fullScroll(View.FOCUS_DOWN);
			}
		}, 200);
		// At 850 ms, after the 800 ms row removal, the top pad is recomputed from the heights of
		// the remaining rows.
		this.postDelayed(new Runnable() {
			public void run() {
				adjustTopPadHeight();
				topLinearLayout.requestLayout();
			}
		}, 850);
		// NaN and infinite values are returned unchanged, so callers get the raw double even when
		// the row shows "Error".
		return result;
	}

	/**
	 * Empties only the editable row's text while earlier rows stay; updateInputString's return
	 * value is cached as the tree height.
	 */
	public void clear() {
		inputResultPairList.get(inputResultPairList.size() - 1).calcString = "";
		currentTreeHeight = inputResultPairList.get(
				inputResultPairList.size() - 1).updateInputString();
	}

	/**
	 * Runs an animated clear. A full-height bottom pad is appended so the old rows scroll away,
	 * and the list is replaced by one new row. At 600 ms the layout is rebuilt with that pad above
	 * the row, and the pads swap roles: the old bottom pad becomes topPadView and a new View
	 * becomes bottomPadView. The old row views stay in topLinearLayout until removeAllViews runs.
	 */
	public void clearFeed() {
		if (notClearing) {
			notClearing = false;
			topLinearLayout.addView(bottomPadView);
			// addView above gives bottomPadView default layout params, which fillBottomPadHeight
			// needs; the View created at the end of the previous clear has none until it is added.
			fillBottomPadHeight();
			inputResultPairList.clear();
			inputResultPairList.add(new InputResultPair(context,
					thisInputResultFeed, attributeArray));
			topLinearLayout.addView(inputResultPairList
					.get(inputResultPairList.size() - 1));
			this.postDelayed(new Runnable() {
				public void run() {
					InputResultFeed.this.fullScroll(View.FOCUS_DOWN);
				}
			}, 200);
			this.postDelayed(new Runnable() {
				public void run() {
					InputResultFeed.this.fullScroll(View.FOCUS_DOWN);
					topLinearLayout.removeAllViews();
					topLinearLayout.addView(bottomPadView);
					topLinearLayout
							.addView(inputResultPairList
									.get(inputResultPairList.size() - 1));
					// The new top pad first fills the whole viewport; adjustTopPadHeight at 1200
					// ms shrinks it to the viewport height minus the row heights.
					fillTopPadHeight();
					topPadView = bottomPadView;
					bottomPadView = new View(context);
					topLinearLayout.requestLayout();
				}
			}, 600);
			this.postDelayed(new Runnable() {
				public void run() {
					InputResultFeed.this.fullScroll(View.FOCUS_DOWN);
				}
			}, 800);
			this.postDelayed(new Runnable() {
				public void run() {
					adjustTopPadHeight();
					// The guard reopens only after the last step, so two clears cannot interleave
					// their pad swaps.
					notClearing = true;
				}
			}, 1200);
		}
	}

	/**
	 * Appends to the editable row only and refreshes its display; the tree height returned by
	 * updateInputString is cached for getCurrentTreeHeight.
	 */
	public void addText(String addedText) {
		Log.v("com.cytatia.HoloCalc", "Entering addText at "
				+ String.valueOf(System.currentTimeMillis()));
		InputResultPair pair = inputResultPairList
				.get(inputResultPairList.size() - 1);
		pair.calcString = pair.calcString + addedText;
		currentTreeHeight = inputResultPairList.get(
				inputResultPairList.size() - 1).updateInputString();
		Log.v("com.cytatia.HoloCalc", "Exiting addText at "
				+ String.valueOf(System.currentTimeMillis()));
	}

	public void setHtmlText(String inText) {
		inputResultPairList.get(inputResultPairList.size() - 1).setHTML(inText);
	}

	/**
	 * Deletes a whole function name or constant as one unit when the text ends with one, and
	 * otherwise one character; an empty row is left as it is.
	 */
	public void backspace() {
		if (inputResultPairList.get(inputResultPairList.size() - 1).calcString.length() > 0) {
			// Longest names first, so "asin(" is not taken for "sin(".
			if (calcStringEndCompare("log10(")
					| calcStringEndCompare("asinh(") | calcStringEndCompare("acosh(")
					| calcStringEndCompare("atanh(")) {
				// Six characters cover a five-letter name plus "(", so "2*log10(" becomes "2*".
				backspace(6);
			} else if (calcStringEndCompare("log2(") | calcStringEndCompare("sqrt(")
					| calcStringEndCompare("cbrt(") | calcStringEndCompare("log8(")
					| calcStringEndCompare("asin(") | calcStringEndCompare("acos(")
					| calcStringEndCompare("atan(") | calcStringEndCompare("sinh(")
					| calcStringEndCompare("cosh(") | calcStringEndCompare("tanh(")) {
				backspace(5);
			} else if (calcStringEndCompare("sin(") | calcStringEndCompare("cos(")
					| calcStringEndCompare("tan(") | calcStringEndCompare("fact")) {
				// "fact" carries no "(" in this list and is removed as four characters.
				backspace(4);
			} else if (calcStringEndCompare("ln(")) {
				backspace(3);
			} else if (calcStringEndCompare("pi") | calcStringEndCompare("im")) {
				// "pi" and "im" are removed whole, so "3*pi" becomes "3*".
				backspace(2);
			} else {
				inputResultPairList
						.get(inputResultPairList.size() - 1).calcString = (String) inputResultPairList
						.get(inputResultPairList.size() - 1).calcString.subSequence(0,
								inputResultPairList.get(inputResultPairList.size() - 1).calcString
										.length() - 1);
			}
			// The tree height is refreshed once here, after whichever branch ran.
			currentTreeHeight = inputResultPairList
					.get(inputResultPairList.size() - 1).updateInputString();
		}
	}

	/**
	 * Cuts charsToDelete characters from the end of the editable row; a count larger than the text
	 * length makes subSequence throw, so callers check the ending first.
	 */
	public void backspace(int charsToDelete) {
		inputResultPairList.get(inputResultPairList.size() - 1).calcString = (String) inputResultPairList
				.get(inputResultPairList.size() - 1).calcString.subSequence(0,
						inputResultPairList.get(inputResultPairList.size() - 1).calcString
								.length() - charsToDelete);
	}

	/**
	 * The height counts nodes on the longest root-to-leaf path: a lone leaf is 1, and a "+" node
	 * with two leaf children is 2.
	 */
	public static int treeHeight(Tree tree) {
		return treeHeightWorker(tree, 0);
	}

	private static int treeHeightWorker(Tree tree, int height) {
		int maxBranchLen = 0;
		int tmpBranchLen;
		// Each child adds one to its own height, and the largest sum is kept.
		if (tree.getChildCount() > 0) {
			for (int childNum = 0; childNum < tree.getChildCount(); childNum++) {
				tmpBranchLen = treeHeightWorker(tree.getChild(childNum), height) + 1;
				if (tmpBranchLen > maxBranchLen) {
					maxBranchLen = tmpBranchLen;
				}
			}
		} else {
			maxBranchLen = 1;
		}
		return maxBranchLen;
	}

	/**
	 * Cached from the editable row's updateInputString after each edit and read through
	 * getCurrentTreeHeight.
	 */
	private int currentTreeHeight = 0;

	public int getCurrentTreeHeight() {
		return currentTreeHeight;
	}

	// This walks the tree and outputs a string with correct order of operations
	// for concatenation
	public static String treeWalk(Tree tree) {
		// Builds the display text recursively. Binary operators walk two children with spaces
		// around the operator, "^" puts the right side in small superscript tags, a leaf prints
		// its text, "%" follows its one child, and any other node prints its name and then one
		// child.
		String result = "";

		String treeText = tree.getText();
		if (treeText == null) {
			treeText = "";
		}
		int numChildren = tree.getChildCount();
		// A childless node of type 0 gives empty text.
		if ((tree.getChildCount() == 0) & (tree.getType() == 0)) {
			result = "";
		} else if ((treeText.contains("-"))) {
			if (numChildren % 2 == 0) {
				int childNum;
				int parenCount = 0;
				// Leading children whose text contains "(" are bracket tokens: each one emits "("
				// and moves the index on. The first other child is then walked and as many ")" are
				// emitted, so children ["(", x, ...] give "(x)".
				while ((tree.getChild(parenCount).getType() != 0)
						& (tree.getChild(parenCount).getText().contains("("))) {
					result += "(";
					parenCount++;
				}
				result += treeWalk(tree.getChild(parenCount));
				for (childNum = parenCount; childNum > 0; childNum--) {
					result += ")";
				}// add closing parens
				result += " " + treeText + " ";
				// childLoc and the new index are both 2*parenCount+1, so the right operand is
				// sought at child 1 when the left side has no bracket child and at child 3 when it
				// has one. A ")" is emitted for each bracket child counted past childLoc.
				int childLoc = parenCount * 2 + 1;
				parenCount += parenCount + 1;
				while ((tree.getChild(parenCount).getType() != 0)
						& (tree.getChild(parenCount).getText().contains("("))) {
					result += "(";
					parenCount++;
				}
				result += treeWalk(tree.getChild(parenCount));
				for (childNum = parenCount; childNum > childLoc; childNum--) {
					result += ")";
				}
			} else if (numChildren % 2 != 0) {
				result += "-";
				int childNum;
				int parenCount = 0;
				while ((tree.getChild(parenCount).getType() != 0)
						& tree.getChild(parenCount).getText().contains("(")) {
					result += "(";
					parenCount++;
				}
				result += treeWalk(tree.getChild(parenCount));
				for (childNum = parenCount; childNum > 0; childNum--) {
					result += ")";
				}
			}
		} else if (treeText.contains("^")) {
			int childNum;
			int parenCount = 0;
			while ((tree.getChild(parenCount).getType() != 0)
					& (tree.getChild(parenCount).getText().contains("("))) {
				result += "(";
				parenCount++;
			}
			result += treeWalk(tree.getChild(parenCount));
			for (childNum = parenCount; childNum > 0; childNum--) {
				result += ")";
			}// add closing parens
			// The exponent goes inside nested small and sup tags, so "2^3" shows 2 with a small
			// raised 3; the closing tags follow the exponent's brackets.
			result += "<small><small><sup>";
			int childLoc = parenCount * 2 + 1;
			parenCount += parenCount + 1;
			while ((tree.getChild(parenCount).getType() != 0)
					& (tree.getChild(parenCount).getText().contains("("))) {
				result += "(";
				parenCount++;
			}
			result += treeWalk(tree.getChild(parenCount));
			for (childNum = parenCount; childNum > childLoc; childNum--) {
				result += ")";
			}
			result += "</sup></small></small>";
		} else if (treeText.contains("+") | treeText.contains("*")
				| treeText.contains("/")) {
			// order of operations: no paren needed if lhs or rhs is a sin/cos
			// etc.
			int childNum;
			int parenCount = 0;
			while ((tree.getChild(parenCount).getType() != 0)
					& (tree.getChild(parenCount).getText().contains("("))) {
				result += "(";
				parenCount++;
			}
			result += treeWalk(tree.getChild(parenCount));
			for (childNum = parenCount; childNum > 0; childNum--) {
				result += ")";
			}// add closing parens
			result += " " + treeText + " ";
			int childLoc = parenCount * 2 + 1;
			parenCount += parenCount + 1;
			while ((tree.getChild(parenCount).getType() != 0)
					& (tree.getChild(parenCount).getText().contains("("))) {
				result += "(";
				parenCount++;
			}
			result += treeWalk(tree.getChild(parenCount));
			for (childNum = parenCount; childNum > childLoc; childNum--) {
				result += ")";
			}
		} else if (numChildren == 0) {// leaf node
			result += treeText;
		} else if (treeText.equals("%")) {// postfix modifier - Note: one child
											// per node with %, not just last
			result += treeWalk(tree.getChild(0));
			result += "%";
		} else {// not leaf.. go deeper
			// A function-style node prints its name and then its first non-bracket child with
			// brackets, so only one argument is walked.
			result += treeText;
			int childNum;
			int parenCount = 0;
			while ((tree.getChild(parenCount).getType() != 0)
					& (tree.getChild(parenCount).getText().contains("("))) {
				result += "(";
				parenCount++;
			}
			result += treeWalk(tree.getChild(parenCount));
			for (childNum = parenCount; childNum > 0; childNum--) {
				result += ")";
			}// add closing parens
		}
		return result;
	}

	/**
	 * Net count of "(" minus ")" over the whole string: "((1)" gives 1, and surplus closers give a
	 * negative number, for which solve adds nothing.
	 */
	public static final int closingParensNeeded(String inString) {
		int result = 0;
		for (int i = 0; i < inString.length(); i++) {
			if (inString.substring(i, i + 1).compareTo("(") == 0) {
				result++;
			} else if (inString.substring(i, i + 1).compareTo(")") == 0) {
				result--;
			}
		}
		return result;
	}

	/**
	 * Working from the end, marks the last numClosingParens ")" characters with "%", then swaps
	 * each "%" for a grey ")" font tag; with 2 and "sin(cos(1))" both final closers turn grey.
	 */
	public final String greyifyClosingParens(String htmlString,
			int numClosingParens) {
		String result = htmlString;
		int closingParenLoc;
		for (int i = 0; i < numClosingParens; i++) {
			closingParenLoc = result.lastIndexOf(")");
			if (closingParenLoc == (result.length() - 1)) {
				result = result.substring(0, closingParenLoc) + "%";
			} else {
				result = result.substring(0, closingParenLoc)
						+ "%"
						+ result.substring(closingParenLoc + 1,
								result.length());
			}
		}
		for (int i = 0; i < numClosingParens; i++) {
			result = result.replaceAll("%", "<font color = " + PARENS_GREY
					+ ">)</font>");
		}
		return result;
	}
	
	/**
	 * A null calcString or the literal text "null" counts as empty; the latter is also reset in
	 * the row so that later appends do not build on it.
	 */
	public String getCurrentCalcString(){
		String result=inputResultPairList.get(inputResultPairList.size()-1).calcString;
		if(result==null){
			result="";
		}else if(result.equals("null")){
			result="";
			inputResultPairList.get(inputResultPairList.size()-1).calcString="";
		}
		return result;
	}
	
	public void setCurrentCalcString(String inputString){
		inputResultPairList.get(inputResultPairList.size()-1).calcString=inputString;
	}
	
	public void setCurrentResultString(String inputString){
		inputResultPairList.get(inputResultPairList.size()-1).resultString=inputString;
	}

	/**
	 * Returns "" for an empty row, and the paste handlers then skip every joining rule.
	 */
	public String getLastCharacter() {
		String result = "";
		if ((getCurrentCalcString().length()) > 0) {
			result = getCurrentCalcString()
					.substring(getCurrentCalcString().length() - 1);
		}
		return result;
	}

	/**
	 * Returns "" when the row holds fewer than two characters.
	 */
	public String getSecondToLastCharacter() {
		String result = "";
		if ((getCurrentCalcString().length()) > 1) {
			result = getCurrentCalcString().substring(
					getCurrentCalcString().length() - 2,
					getCurrentCalcString().length() - 1);
		}
		return result;
	}

	/**
	 * Parses inputString with the same grammar and returns treeWalk's HTML for the tree, not a
	 * value; solve uses it for scientific results such as "1.2*10^7" so that the exponent shows as
	 * superscript.
	 */
	public String renderStringToHtml(String inputString) {
		CharStream cs = new ANTLRStringStream(inputString);
		doubleCalcLexer lexer = new doubleCalcLexer(cs);
		CommonTokenStream tokens = new CommonTokenStream();
		tokens.setTokenSource(lexer);
		doubleCalcParser parser = new doubleCalcParser(tokens);
		CommonTree parseTree = null;
		try {
			doubleCalcParser.prog_return ret = parser.prog();
			parseTree = (CommonTree) ret.tree;
		} catch (RecognitionException e) {
			e.printStackTrace();
		}
		String result = InputResultFeed.treeWalk(parseTree);
		return result;
	}

	/**
	 * True only when the editable row is non-empty, at least as long as compareString, and ends
	 * with it; "3*sin(" matches "sin(" and "(" but not "cos(".
	 */
	public boolean calcStringEndCompare(String compareString) {
		boolean result = false;
		if (((getCurrentCalcString().length()) >= (compareString.length())) & ((getCurrentCalcString().length()) > 0)) {
			if ((getCurrentCalcString().substring(
					(getCurrentCalcString().length())
							- compareString.length())).compareTo(compareString) == 0) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Unclosed brackets in the editable row, for example 2 for "sqrt(log2(8".
	 */
	public int numUnclosedParens() {
		int result;
		result = closingParensNeeded(getCurrentCalcString());
		return result;
	}

	/**
	 * A '.' counts as a number, so "." alone returns true, while "Error" returns false.
	 */
	public static boolean containsNumbers(String inString) {
		boolean result = false;
		if ((inString.contains("0")) | (inString.contains("1"))
				| (inString.contains("2")) | (inString.contains("3"))
				| (inString.contains("4")) | (inString.contains("5"))
				| (inString.contains("6")) | (inString.contains("7"))
				| (inString.contains("8")) | (inString.contains("9"))
				| (inString.contains("."))) {
			result = true;
		}
		return result;
	}

	/**
	 * Finds + - * / or ^ anywhere in the text; findLastOperand and negateBasic call it on single
	 * characters.
	 */
	public static boolean containsOperands(String inString) {
		boolean result = false;
		if ((inString.contains("+")) | (inString.contains("-"))
				| (inString.contains("*")) | (inString.contains("/"))
				| (inString.contains("^"))) {
			result = true;
		}
		return result;
	}

	/**
	 * Index of the last operator character, or -1 if there is none; "3+4*5" gives 3.
	 */
	public static int findLastOperand(String inString) {
		int result = -1;
		for (int i = 0; i < inString.length(); i++) {
			if (containsOperands(inString.substring(i, i + 1))) {
				result = i;
			}
		}
		return result;
	}

	/**
	 * Index of the last "(", or -1 if there is none; "sin(2)+(3" gives 7.
	 */
	public static int findLastOParen(String inString) {
		int result = -1;
		for (int i = 0; i < inString.length(); i++) {
			if (inString.substring(i, i + 1).compareTo("(") == 0) {
				result = i;
			}
		}
		return result;
	}

	/**
	 * Counts down from the number of ")" minus N at each "(" and returns the index where the count
	 * reaches zero. "(1)(2)" gives 3 for N 0 and 0 for N 1; the result is 0 when the starting
	 * count is not positive.
	 */
	public static int findNthOParen(String inString, int N) {
		int result = 0;
		int numParens = countClosingParens(inString) - N;
		while (numParens > 0) {
			for (int i = 0; i < inString.length(); i++) {
				if (inString.charAt(i) == '(') {
					if (--numParens == 0) {
						result = i;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Replaces the editable row's text with its sign-flipped form.
	 */
	public void negate() {
		setCurrentCalcString(negateComplex(getCurrentCalcString()));
	}

	/**
	 * Toggles the sign at the end of a prefix. A trailing "+" becomes "-". A trailing "-" is
	 * dropped after an operator or "(" and otherwise becomes "+". A trailing operator or "(" gets
	 * "-" appended. So "3*-" gives "3*" and "3-" gives "3+"; a lone "-" becomes empty, and empty
	 * text becomes "-".
	 */
	private static String negateBasic(String inString) {
		String negString = inString;
		if (negString.length() > 0) {
			char lastChar = negString.charAt(negString.length() - 1);
			if (lastChar == '+') {
				negString = negString.substring(0, negString.length() - 1)
						+ "-";
			} else if (lastChar == '-') {
				if (negString.length() > 1) {
					String lastCharString = negString.substring(
							negString.length() - 2, negString.length() - 1);
					if ((containsOperands(lastCharString) | lastCharString
							.contains("("))) {
						negString = negString.substring(0,
								negString.length() - 1);
					} else {
						negString = negString.substring(0,
								negString.length() - 1)
								+ "+";
					}
				} else {
					negString = "";
				}
			} else if ((lastChar == '(') | containsOperands(String.valueOf(lastChar))) {
				negString += "-";
			}
		} else {
			negString = "-";
		}
		return negString;
	}

	/**
	 * Scans back from the character before the final ")" at depth 1, adding one for each ")" and
	 * subtracting one for each "(", and returns the matching "(": "2*(3+(4))" gives 2. It returns
	 * 0 when nothing matches.
	 */
	private static int negateParenLoc(String inString) {
		int result = 0;
		int numParens = 1;
		for (int i = inString.length() - 2; i >= 0; i--) {
			if (inString.charAt(i) == '(') {
				numParens--;
				if (numParens == 0) {
					result = i;
					return result;
				}
			} else if (inString.charAt(i) == ')') {
				numParens++;
			}
		}
		return result;
	}

	/**
	 * Flips the sign of the last number or bracketed group by running negateBasic on the text
	 * before it. With a digit at the end, the split follows whichever comes later, the last "(" or
	 * the last operator. With ")" at the end, the split falls before the matching "(" or the
	 * function name in front of it. So "3+4" gives "3-4" and "3*sin(30)" gives "3*-sin(30)".
	 */
	private static String negateComplex(String inString) {
		String negString = inString;
		if (negString.length() > 0) {
			char lastChar = negString.charAt(negString.length() - 1);
			if (containsNumbers(String.valueOf(lastChar))) {
				int oParenLoc = findLastOParen(negString);
				int operandLoc = findLastOperand(negString);
				// Both are -1 only for a bare number such as "42", which becomes "-42".
				if (oParenLoc == operandLoc) { // -1,-1
					negString = "-" + negString;
				} else {
					if (oParenLoc > operandLoc) { // last
													// number/expression is
													// paren
						negString = negateBasic(negString.substring(0,
								oParenLoc + 1))
								+ negString.substring(oParenLoc + 1,
										negString.length());
					} else { // last number/expression is not in parens
						negString = negateBasic(negString.substring(0,
								operandLoc + 1))
								+ negString.substring(operandLoc + 1,
										negString.length());
					}
				}
			} else if (lastChar == ')') {
				int negParenLoc = negateParenLoc(negString);
				// A match at index 0, or no match, leaves negParenLoc at 0, so the minus goes in
				// front of the whole text.
				if (negParenLoc > 0) {
					if ((Character.isLetterOrDigit(negString
							.charAt(negParenLoc - 1)))) { // is a function
															// , not just
															// an ordinary
															// Value

						if (negParenLoc > 4) {
							String checkString = negString.substring(
									negParenLoc - 5, negParenLoc);
							if (checkString.contains("log10")) {
								negParenLoc -= 5;
							} else if (checkString.contains("log8")) {
								negParenLoc -= 4;
							} else if (checkString.contains("log2")) {
								negParenLoc -= 4;
							} else if (checkString.contains("asin")) {
								negParenLoc -= 4;
							} else if (checkString.contains("acos")) {
								negParenLoc -= 4;
							} else if (checkString.contains("atan")) {
								negParenLoc -= 4;
							} else if (checkString.contains("sin")) {
								negParenLoc -= 3;
							} else if (checkString.contains("cos")) {
								negParenLoc -= 3;
							} else if (checkString.contains("tan")) {
								negParenLoc -= 3;
							} else if (checkString.contains("ln")) {
								negParenLoc -= 2;
							} else if (checkString.contains("sqrt")) {
								negParenLoc -= 4;
							} else if (checkString.contains("cbrt")) {
								negParenLoc -= 4;
							} else if (checkString.contains("abs")) {
								negParenLoc -= 3;
							}
						} else if (negParenLoc > 3) {
							String checkString = negString.substring(
									negParenLoc - 4, negParenLoc);
							if (checkString.contains("log8")) {
								negParenLoc -= 4;
							} else if (checkString.contains("log2")) {
								negParenLoc -= 4;
							} else if (checkString.contains("asin")) {
								negParenLoc -= 4;
							} else if (checkString.contains("acos")) {
								negParenLoc -= 4;
							} else if (checkString.contains("atan")) {
								negParenLoc -= 4;
							} else if (checkString.contains("sin")) {
								negParenLoc -= 3;
							} else if (checkString.contains("cos")) {
								negParenLoc -= 3;
							} else if (checkString.contains("tan")) {
								negParenLoc -= 3;
							} else if (checkString.contains("ln")) {
								negParenLoc -= 2;
							} else if (checkString.contains("sqrt")) {
								negParenLoc -= 4;
							} else if (checkString.contains("cbrt")) {
								negParenLoc -= 4;
							} else if (checkString.contains("abs")) {
								negParenLoc -= 3;
							}
						} else if (negParenLoc > 2) {
							String checkString = negString.substring(
									negParenLoc - 3, negParenLoc);
							if (checkString.contains("sin")) {
								negParenLoc -= 3;
							} else if (checkString.contains("cos")) {
								negParenLoc -= 3;
							} else if (checkString.contains("tan")) {
								negParenLoc -= 3;
							} else if (checkString.contains("ln")) {
								negParenLoc -= 2;
							} else if (checkString.contains("abs")) {
								negParenLoc -= 3;
							}
						} else if (negParenLoc > 1) {
							if (negString.substring(negParenLoc - 2,
									negParenLoc).contains("ln")) {
								negParenLoc -= 2;
							}
						}
					}
				}
				// The prefix before the group has its sign toggled, and the group is appended
				// unchanged.
				negString = negateBasic(negString.substring(0, negParenLoc))
						+ negString.substring(negParenLoc, negString.length());
			} else {
				// Text ending in an operator or "(" goes to negateBasic whole, so "5*" gives
				// "5*-".
				negString = negateBasic(negString);
			}
		} else {
			negString = "-";
		}
		return negString;
	}

	/**
	 * Counts every ")" in the string, whether or not it is matched.
	 */
	public static int countClosingParens(String inString) {
		int result = 0;
		for (int i = inString.length() - 1; i >= 0; i--) {
			if (inString.substring(i, i + 1).compareTo(")") == 0) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Sizes the top spacer to the viewport height minus the summed row heights, so a short feed
	 * sits at the bottom; once the rows fill the view the spacer is 0. A 1000 px view with 300 px
	 * of rows gives a 700 px pad. Row heights are valid only after layout, hence the delayed
	 * calls.
	 */
	public void adjustTopPadHeight() {
		int totalPairHeight = 0;
		for (InputResultPair pair : inputResultPairList) {
			totalPairHeight += pair.getHeight();
		}
		if (totalPairHeight > this.getHeight()) {
			topPadView.getLayoutParams().height = 0;
		} else {
			topPadView.getLayoutParams().height = this.getHeight()
					- totalPairHeight;
		}
		topPadView.requestLayout();
	}

	/**
	 * Makes the bottom spacer one viewport tall so that clearFeed can scroll the existing rows out
	 * of sight.
	 */
	public void fillBottomPadHeight() {
		bottomPadView.getLayoutParams().height = this.getHeight();
		bottomPadView.requestLayout();
	}

	/**
	 * Gives the top spacer a full viewport height; clearFeed calls it after rebuilding the layout
	 * with the new pad on top.
	 */
	public void fillTopPadHeight() {
		topPadView.getLayoutParams().height = this.getHeight();
		topPadView.requestLayout();
	}

	public void squishBottomPadView() {
		bottomPadView.getLayoutParams().height = 0;
		bottomPadView.requestLayout();
	}

	/**
	 * Number of rows including the editable one, so a fresh feed with no solved rows returns 1.
	 */
	public int length() {
		return inputResultPairList.size();
	}

}
