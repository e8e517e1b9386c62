/*
 * EditText that passes the back key to its hosting Activity before the input method sees it. It
 * also forces the soft keyboard open whenever its window gains focus while the field holds focus.
 */
package com.ixraren.boxcontroller.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputEditText  extends EditText {
    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    } 

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
    	boolean isProcessed = false;
    	
        // Both down and up back events are consumed, so the input method never handles back, and
        // only the down event reaches the Activity. The context must be an Activity or the cast
        // throws.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	if (event.getAction() == KeyEvent.ACTION_DOWN) {
        		((Activity)this.getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, event);
        	}
        	isProcessed = true;
        } else {
        	isProcessed = super.dispatchKeyEventPreIme(event);
        }
        
        return isProcessed;
    } 
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        if (hasWindowFocus && isFocused()) {
        	Log.i("InputEditText", "onWindowFocusChanged(),to show SoftInput");
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
        }
    }    
}
