/*
 * Static helpers that keep the system IME from showing for an EditText and attach that field to a
 * PPKeyboardWrapper.
 */
package com.zalnera.keyboard;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * @Description: soft keyboard helper
 *
 */
public class SoftKeyboardHelper {
	
	/**
	 * Hides any open IME using the field's window token, then stops the IME from reopening on
	 * focus through EditText's setShowSoftInputOnFocus, whose name depends on the API level. Below
	 * API 14, or when the method is missing, the input type is set to TYPE_NULL. editText must not
	 * be null, since it is dereferenced.
	 */
	public static void hideSystemKeyboard(Context context, EditText editText) {
		if(context == null)
			return;
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		if(imm != null) {
			if(imm.isActive()) {
	    		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);		                
	    	}
	    	String methodName = null;
	         if (Build.VERSION.SDK_INT >= 16) {
	             methodName = "setShowSoftInputOnFocus"; // API >= 16
	         } else if (Build.VERSION.SDK_INT >= 14) {
	             methodName = "setSoftInputShownOnFocus"; // 14 <= API <= 15
	         }       
	         if (TextUtils.isEmpty(methodName)) {
	        	 editText.setInputType(InputType.TYPE_NULL);
	         } else {
	             try {
	                 // Java reflection
	                 Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
	                 setShowSoftInputOnFocus.setAccessible(true);
	                 // Passing false means focusing the field no longer brings up the IME. Any
	                 // other throwable is printed and the field is left unchanged.
	                 setShowSoftInputOnFocus.invoke(editText, false);
	             } catch (NoSuchMethodException e) {
	                 // Method not available, fall back to disabling input
	            	 editText.setInputType(InputType.TYPE_NULL);
	             } catch (Throwable e) {
	                 // Catch all possible throwables from reflection attempt and just log it
	                 e.printStackTrace();
	             }
	         }    
		}
	}

	/**
	 * Does nothing if any of context, wrapper or editText is null. Otherwise a tap shows the
	 * wrapper, and a key handler for this field joins the wrapper's listener list; each call adds
	 * another handler.
	 */
	public static void bindKeyboard(Context context, PPKeyboardWrapper keyboardWrapper, EditText editText, OnEditTouchListener listener) {
		if(context == null || keyboardWrapper == null || editText == null)
			return;
		
		editText.setOnTouchListener(new EditTextTouchListener(context, editText, keyboardWrapper, listener));
		keyboardWrapper.addListener(new EditTextKeyHandler(editText));
		
	}
}
