/*
 * Symbol panel made of a four-column grid of symbols and three category tabs. Tab i loads
 * symbols[i] into the grid adapter, and the next, finish (-4) and back (-3) buttons send their
 * codes through SymbolButtonClickListener. The first category is selected when the panel is built,
 * and updateKeyHeight sizes the grid cells and tabs to match the letter keyboard.
 */
package com.zalnera.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @Description: symbol keyboard view
 *
 */
public class PPSymbolKeyboard extends RelativeLayout {
	
	/**
	 * Parallel to categoryIds by index; initListeners pairs symbols[i] with tab i, so the two
	 * arrays must have the same length.
	 */
	private final static String[] symbols = new String[] {
		"",
		"",
		""
	};
	
	private final static int[] categoryIds = new int[] {
		R.id.keyboard_key_symbol_english,
		R.id.keyboard_key_symbol_chinese,
		R.id.keyboard_key_symbol_others
	};
	
	GridView symbolGrid;
	SymbolKeyboardAdapter symbolAdapter;
	private TextView[] categoryViews = new TextView[categoryIds.length];
	View selectedCategory = null;
	private TextView nextButton;
	private TextView backButton;
	private ImageView finishButton;
	
	SymbolKeyboardClickListener clickListener;
	
	public PPSymbolKeyboard(Context context) {
		this(context, null);
	}

	public PPSymbolKeyboard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PPSymbolKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if(!isInEditMode()) {
			initViews();
			initListeners();
		}
	}
	
	private void initViews() {
		Context context = getContext();
		LayoutInflater.from(context).inflate(R.layout.keyboard_symbol, this);
		
		setBackgroundColor(getResources().getColor(R.color.keyboard_symbol_default_bg));

		for (int i = 0; i < categoryIds.length; i++) {
			categoryViews[i] = (TextView) findViewById(categoryIds[i]);
		}
		
		symbolGrid = (GridView) findViewById(R.id.keyboard_key_symbol_grid);
		symbolGrid.setNumColumns(4);
		
		backButton = (TextView) findViewById(R.id.keyboard_key_symbol_back);
		finishButton = (ImageView) findViewById(R.id.keyboard_key_symbol_finish);
		nextButton = (TextView) findViewById(R.id.keyboard_key_symbol_next);
				
		symbolAdapter = new SymbolKeyboardAdapter(getContext());		
		symbolGrid.setAdapter(symbolAdapter);	
		// The grid starts on the first category's set, which matches the tab selected below.
		symbolAdapter.setSymbols(symbols[0]);
		
		if (categoryViews != null && categoryViews[0] != null) {
			selectedCategory = categoryViews[0];
			selectedCategory.setSelected(true);
		}
	}
	
	private void initListeners() {
		setOnClickListener(new RootClickListener(this));
		symbolGrid.setOnItemClickListener(new SymbolItemClickListener(this));
    	nextButton.setOnClickListener(new SymbolButtonClickListener(this, getResources().getInteger(R.integer.code_next)));
    	// -4 and -3 are the same codes PPKeyboardView uses for its down-arrow and back keys.
    	finishButton.setOnClickListener(new SymbolButtonClickListener(this, -4));
    	backButton.setOnClickListener(new SymbolButtonClickListener(this, -3));
    	for (int i = 0; i < categoryViews.length; i++) {
    		final TextView tv = categoryViews[i];
    		final String text = symbols[i];
    		tv.setOnClickListener(new SymbolCategoryClickListener(this, tv, text));
    	}
	}
	
	public void updateKeyHeight(int keyboardHeight) {
		if(symbolAdapter == null)
			return;
		// Leaves a 40dp strip and splits the rest into four rows. For example, with height 400 and
		// density 2, gridH is 320 and keyH is 80. Item width is (getWidth()-3)/4, so a 723px panel
		// gives 180; before layout, getWidth() is 0 and the width comes out as 0.
		float gridH = keyboardHeight - 40 * getResources().getDisplayMetrics().density;
		int keyH = (int) (gridH / 4);
		symbolAdapter.setItemSize((getWidth() - 4 + 1) / 4, keyH);
		for(TextView view : categoryViews) {
			view.getLayoutParams().height = keyH;
			// Re-setting the params makes the new height take effect.
			view.setLayoutParams(view.getLayoutParams());
		}
	}
	
	public void setSymbolKeyboardClickListener(SymbolKeyboardClickListener listener) {
		clickListener = listener;
	}
}
