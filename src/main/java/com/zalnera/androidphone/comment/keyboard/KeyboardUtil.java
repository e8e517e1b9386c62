package com.zalnera.androidphone.comment.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Static holder for keyboard and panel heights. Every cached value uses 0 to mean "not loaded
 * yet", so each field is read again until it becomes nonzero.
 */
public class KeyboardUtil
{
	/**
	 * The height of the keyboard.
	 */
	private static int keyboardHeight = 0;
	/**
	 * The minimum panel height.
	 */
	private static int minPanelHeight = 0;
	/**
	 * The maximum panel height.
	 */
	private static int maxPanelHeight = 0;

	/**
	 * Gets the height of the keyboard.
	 * <br/>
	 * If keyboard height is not configured before, then it will return default height.
	 * @return the height of the keyboard.
	 */
	public static int getKeyboardHeight(Context context)
	{
		// Zero means not loaded yet. If the stored height really is 0, the store is read again on
		// every call.
		if (keyboardHeight == 0)
		{
			Resources resources = context.getResources();
			int minHeight = getMinPanelHeight(resources);
			// The minimum panel height is the fallback when no height has been stored.
			keyboardHeight = KeyboardHeightStore.getKeyboardHeight(context, minHeight);
		}
		return keyboardHeight;
	}

	/**
	 * Shows the soft keyboard.
	 * @param inputView The view on which the keyboard is shown.
	 */
	public static void showKeyboard(View inputView)
	{
		inputView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputView, 0);
	}

	/**
	 * Saves the height of the keyboard to store.
	 * @param context The context used to save the height.
	 * @param height the height to save.
	 * @return true if the new height is successfully saved; otherwise false.
	 */
	public static boolean saveKeyboardHeight(Context context, int height)
	{
		boolean result = false;
		// Saves only when the height has changed and is not negative. A repeated or negative
		// height returns false and leaves the cache as it was.
		if (keyboardHeight != height && height >= 0)
		{
			// The cache is updated before the store write, so it keeps the new height even if the
			// save fails.
			keyboardHeight = height;
			Log.d("KeyBordUtil", String.format("save keyboard: %d", height));
			result = KeyboardHeightStore.saveKeyboardHeight(context, height);
		}
		return result;
	}

	/**
	 * Gets the panel height used for displaying.
	 * @param context The context used
	 * @return the panel height
	 */
	public static int getPanelHeight(Context context)
	{
		Resources resources = context.getResources();
		// Clamps the keyboard height to the min and max panel heights. For example, with min 200,
		// max 400 and keyboard 500, the result is 400.
		return Math.min(getMaxPanelHeight(resources), Math.max(getMinPanelHeight(resources), getKeyboardHeight(context)));
	}

	/**
	 * Hides the soft keyboard.
	 */
	public static void hideKeyboard(View inputView)
	{
		InputMethodManager inputManager = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus is cleared first, then the window token is used to hide the soft input.
		inputView.clearFocus();
		inputManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
	}

	/**
	 * Gets the minimum height of panel.
	 * @param resources The resources
	 * @return the minimum panel height
	 */
	public static int getMinPanelHeight(Resources resources)
	{
		// A resource size of 0 would be read again on every call.
		if (minPanelHeight == 0)
		{
			minPanelHeight = resources.getDimensionPixelSize(R.dimen.min_panel_height);
		}
		return minPanelHeight;
	}

	/**
	 * Gets the maximum height of panel.
	 * @param resources The resources
	 * @return the maximum panel height
	 */
	public static int getMaxPanelHeight(Resources resources)
	{
		if (maxPanelHeight == 0)
		{
			maxPanelHeight = resources.getDimensionPixelSize(R.dimen.max_panel_height);
		}
		return maxPanelHeight;
	}
}
