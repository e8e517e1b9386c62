/*
 * Container that inflates the letter keyboard view and the symbol keyboard, attaches their action,
 * touch and symbol listeners (each given this wrapper), and fans every key press out to the
 * registered KeyListeners. Parsed Keyboard layouts are cached by XML resource id. Shift state
 * lives here, and toggleCase changes the labels and codes of the displayed keys in place.
 */
package com.zalnera.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * @Description: keyboard wrapper
 *
 */
public class PPKeyboardWrapper extends FrameLayout {

	PPKeyboardView keyboardView;
	PPSymbolKeyboard symbolKeyboard;
	int keyboardMode;
	/**
	 * True while letter keys show upper case; toggleCase reads it and then flips it.
	 */
	private boolean shifted = false;
	
	/**
	 * Parsed layouts keyed by their XML resource id.
	 */
	SparseArray<Keyboard> keyboards = new SparseArray<Keyboard>();
	int currentKeyboardId = R.xml.keyboard_abc;
	
	private ArrayList<KeyListener> listeners = null;
	private OnNextListener nextListener = null;
	
	public PPKeyboardWrapper(Context context) {
		this(context, null);
	}
	
	public PPKeyboardWrapper(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PPKeyboardWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// In a layout-editor preview, inflation and listener wiring are skipped.
		if(!isInEditMode()) {
			initViews();
			initListeners();
		}
	}
	
	/**
	 * Every listener receives every key; handlers such as EditTextKeyHandler filter for
	 * themselves.
	 */
	final void dispatchKey(int keyCode, String keyText) {
		if(listeners != null && !listeners.isEmpty()) {
			for(KeyListener listener : listeners) {
				if(listener != null)
					listener.onKey(keyCode, keyText);
			}
		}
	}
	
	private void initViews() {
		Context context = getContext();
		LayoutInflater.from(context).inflate(R.layout.keyboard_wrapper, this);
		
		keyboardView = (PPKeyboardView) findViewById(R.id.keyboard);
		symbolKeyboard = (PPSymbolKeyboard) findViewById(R.id.keyboard_symbol);
		
		// Uses the cached layout if one exists and parses it from XML only on a miss.
		Keyboard keyboard = keyboards.get(currentKeyboardId);
		if(keyboard == null) {
			keyboard = new Keyboard(getContext(), currentKeyboardId);
			keyboards.put(R.xml.keyboard_abc, keyboard);
		}
		keyboardView.setKeyboard(keyboard);		
	}
	
	private void initListeners() {
		keyboardView.setOnKeyboardActionListener(new KeyboardActionListener(this));
		keyboardView.setOnTouchListener(new KeyboardTouchListener(this));
		symbolKeyboard.setSymbolKeyboardClickListener(new SymbolKeyboardListener(this));
	}
	
	final void hide() {
		setVisibility(View.GONE);
	}
	
	final void notifyNext() {
		if(nextListener != null)
			nextListener.onNext();
	}
	
	final void toggleCase() {
		if (keyboardView != null && keyboardView.getKeyboard() != null) {
			Keyboard currentKeyboard = keyboardView.getKeyboard();
			if (currentKeyboard.getKeys() != null) {
				for (Keyboard.Key key : currentKeyboard.getKeys()) {
					if (!TextUtils.isEmpty(key.label) && Character.isLetter(key.label.charAt(0))) {
						if (shifted)
							key.label = key.label.toString().toLowerCase();
						else
							key.label = key.label.toString().toUpperCase();
						// Moves the code by 32, the ASCII gap between cases. When shifting up, 'a'
						// (97) becomes 'A' (65), and unshifting adds the 32 back.
						key.codes[0] = key.codes[0] + (shifted ? 1 : -1) * 32;
					}
				}

				// The flag is flipped only after the loop, so every key is changed in the same
				// direction.
				shifted = !shifted;
			}
		}
	}
	
	public void clearListeners() {
		if(listeners != null)
			listeners.clear();
	}	
	
	public void addListener(KeyListener keyListener) {
		if(listeners == null)
			listeners = new ArrayList<KeyListener>();
		// contains compares with equals, so only an identical listener is rejected; each
		// bindKeyboard call adds a new handler.
		if(!listeners.contains(keyListener))
			listeners.add(keyListener);
	}
	
	public void setOnNextListener(OnNextListener listener) {
		nextListener = listener;
	}
}
