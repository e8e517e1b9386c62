/*
 * Draws the keyboard in the standard way and then paints over chosen keys with custom backgrounds,
 * text labels and icons. Each key is looked up by its first code in four sparse tables that are
 * filled once at construction. The state table holds a pair of icons, and the one drawn depends on
 * the key's on flag, which gives the shift key distinct lower- and upper-case images.
 */
package com.zalnera.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.List;

/**
 * @Description: keyboard view
 *
 */
public class PPKeyboardView extends KeyboardView {

	/**
	 * Text drawn centred on the key, keyed by the key's primary code.
	 */
	private final SparseArray<String> labels = new SparseArray<String>();
	/**
	 * Background drawable per code; a value of 0 means a plain keyboard-colour fill, and codes
	 * that are absent are not painted.
	 */
	private final SparseIntArray keyBackgrounds = new SparseIntArray();
	private final SparseIntArray keyIcons = new SparseIntArray();
	/**
	 * Two icons per code, [off, on], picked by key.on.
	 */
	private final SparseArray<int[]> keyStateIcons = new SparseArray<int[]>();
	private Paint textPaint = new Paint();
	private Rect textBounds = new Rect();

	public PPKeyboardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PPKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initKeyResources();
	}
	
	private void initKeyResources() {
		Resources resources = getResources();
		labels.put(-2, resources.getString(R.string.key_symbol));
		labels.put(resources.getInteger(R.integer.code_abc), resources.getString(R.string.key_abc));
		labels.put(resources.getInteger(R.integer.code_next), resources.getString(R.string.key_next));
		labels.put(resources.getInteger(R.integer.code_more), resources.getString(R.string.key_more));
		labels.put(resources.getInteger(R.integer.code_space), resources.getString(R.string.key_space));
		labels.put(-3, resources.getString(R.string.key_back));
		labels.put(resources.getInteger(R.integer.code_send), resources.getString(R.string.key_send));
		keyBackgrounds.put(-2, R.drawable.keyboard_key_press_bg);
		keyBackgrounds.put(resources.getInteger(R.integer.code_abc), R.drawable.keyboard_key_press_bg);
		keyBackgrounds.put(resources.getInteger(R.integer.code_next), R.drawable.keyboard_key_press_bg);
		keyBackgrounds.put(-5, R.drawable.keyboard_key_press_bg);
		// A value of 0 makes drawKeyBackground fill this key with keyboard_bg_color instead of
		// loading a drawable.
		keyBackgrounds.put(-4, 0);
		keyBackgrounds.put(-3, R.drawable.keyboard_key_special_bg);
		keyBackgrounds.put(resources.getInteger(R.integer.code_send), R.drawable.keyboard_key_press_bg);

		keyIcons.put(-5, R.drawable.keyboard_delete);
		keyIcons.put(-4, R.drawable.keyboard_down);
		// Code -1 shows the lower-case icon while off and the upper-case icon while on.
		keyStateIcons.put(-1, new int[] { R.drawable.keyboard_lower_case, R.drawable.keyboard_upper_case });
	}
	
	private void drawIconKey(Canvas canvas, Keyboard.Key key, int iconId) {
		Drawable drawable = getResources().getDrawable(iconId);
		if (drawable == null)
			return;
		
		int iconWidth = drawable.getIntrinsicWidth();
		int iconHeight = drawable.getIntrinsicHeight();
		
		// Centres the icon in the key: with key.x 10, width 100 and an icon 40 wide, left is
		// 10+30=40 and right is 10+70=80.
		int left = key.x + (key.width - iconWidth) / 2;
		int top = key.y + (key.height - iconHeight) / 2;
		int right = key.x + (key.width + iconWidth) / 2;
		int bottom = key.y + (key.height + iconHeight) / 2;
		
		drawable.setBounds(left, top, right, bottom);
		drawable.draw(canvas);
	}
	
	private void drawTextKey(Canvas canvas, Keyboard.Key key, String text) {
		if (TextUtils.isEmpty(text))
			return;
		
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		
		// Key -3 has the special background, so its text is white; every other label uses the
		// keyboard text colour.
		if(key.codes[0] == -3)
			textPaint.setColor(Color.WHITE);
		else
			textPaint.setColor(getResources().getColor(R.color.keyboard_key_text_color));
			
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.key_words_text_size));
		
		int tx = key.x + key.width / 2;
		
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		
		// Puts the baseline half the text height below the key centre so the glyphs sit roughly
		// centred: with key.y 0, height 80 and bounds height 20, ty is 50.
		int ty = key.y + key.height / 2 + textBounds.height()/2;
		canvas.drawText(text, tx, ty, textPaint);
	}
	
	private void drawKeyBackground(Canvas canvas, Keyboard.Key key, int resId) {
		Drawable drawable;
		if(resId==0)
			drawable = new ColorDrawable(getResources().getColor(R.color.keyboard_bg_color));
		else
			drawable = getResources().getDrawable(resId);
			
		if (drawable == null)
			return;
		
		// Every key with a nonzero code is drawn using its drawable's pressed/checked state.
		if (key.codes[0] != 0) {
			int[] pressedState = { android.R.attr.state_pressed, android.R.attr.state_checkable,
					android.R.attr.state_checked };
			drawable.setState(pressedState);
		}
		drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
		drawable.draw(canvas);
	}
	
	public void drawKey(Canvas canvas, Keyboard.Key key) {
		if (key.codes == null || key.codes.length == 0)
			return;
		
		// The default of -1 separates a missing entry from the valid value 0, which means a plain
		// colour fill.
		int bgResId = keyBackgrounds.get(key.codes[0], -1);
		if (bgResId >= 0) {
			drawKeyBackground(canvas, key, bgResId);
		}
		
		String labelText = labels.get(key.codes[0]);
		if (!TextUtils.isEmpty(labelText)) {
			drawTextKey(canvas, key, labelText);
		}
		
		int iconResId = keyIcons.get(key.codes[0], -1);
		if (iconResId >= 0) {
			drawIconKey(canvas, key, iconResId);
		}
		
		// Background, label, icon and state icon are drawn in that order, so each layer paints
		// over the ones before it.
		if (keyStateIcons.get(key.codes[0]) != null) {
			int[] stateIcons = keyStateIcons.get(key.codes[0]);
			if (stateIcons != null && stateIcons.length == 2) {
				iconResId = key.on ? stateIcons[1] : stateIcons[0];
				drawIconKey(canvas, key, iconResId);
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// The superclass draws the standard keys first, and the custom layers are painted on top
		// of them.
		super.onDraw(canvas);
		
		Keyboard keyboard = getKeyboard();
		List<Keyboard.Key> keys = keyboard.getKeys();
		if (keys != null && !keys.isEmpty()) {
			for (Keyboard.Key key : keys) {
				drawKey(canvas, key);
			}
		}
	}
}
