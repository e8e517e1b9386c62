/*
 * Builds an activity holding an EditText above a hidden PPKeyboardWrapper and binds the two with
 * SoftKeyboardHelper.bindKeyboard. It then drives the keyboard with real touch events on key
 * centres. Every test starts from this layout. nexts counts calls to the next listener, which the
 * send key, the next key and the symbol panel's next button all reach.
 */
package com.zalnera.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The custom keyboard bound to an EditText, as a screen binds it. */
@RunWith(RobolectricTestRunner.class)
public class PPKeyboardTest {

    private PPKeyboardWrapper wrapper;
    private EditText editText;
    private int nexts;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(activity);
        wrapper = new PPKeyboardWrapper(activity);
        // Starts hidden; the touch test shows it is a touch on the EditText that makes it visible.
        wrapper.setVisibility(View.GONE);
        root.addView(editText);
        root.addView(wrapper);
        activity.setContentView(root);
        SoftKeyboardHelper.bindKeyboard(activity, wrapper, editText, null);
        // Set after binding. The counter is a field so the lambda can change it.
        wrapper.setOnNextListener(() -> nexts++);
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Meta state 0: the event carries no shift or other modifier flags.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Presses and lifts the key of the shown keyboard whose first code is given. */
    private void tap(int code) {
        PPKeyboardView view = wrapper.keyboardView;
        // Measured at an exact 320 px width and a free height, then laid out, before every tap,
        // because the shown keyboard can change between taps.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Aims at the key's centre, with key x and y taken relative to the view.
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
                view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
                return;
            }
        }
        // Reached when no key on the shown keyboard has that first code, which fails the calling
        // test.
        throw new AssertionError("no key " + code);
    }

    private int code(int id) {
        // Custom keys keep their codes as integer resources, so they are read here rather than
        // written as numbers.
        return wrapper.getResources().getInteger(id);
    }

    @Test
    public void touchingTheEditTextShowsTheCustomKeyboardInsteadOfTheSystemOne() {
        editText.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        editText.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        // The system input method stays off for the field while the custom keyboard is in use.
        assertFalse(editText.getShowSoftInputOnFocus());
    }

    @Test
    public void keysTypeIntoTheFocusedEditTextAndNextReachesItsListener() {
        editText.requestFocus();
        tap('q');
        // -1 is Keyboard.KEYCODE_SHIFT. After it the shown layout must contain 'Q', or tap fails.
        tap(-1);
        tap('Q');
        tap(code(R.integer.code_space));
        tap(code(R.integer.code_more));
        tap('1');
        tap('2');
        // -5 is Keyboard.KEYCODE_DELETE and removes the 2, leaving q, Q, space and 1.
        tap(-5);
        assertEquals("qQ 1", editText.getText().toString());
        tap(code(R.integer.code_send));
        tap(code(R.integer.code_abc));
        tap(code(R.integer.code_next));
        // One count comes from send and one from next; abc, tapped between them, adds none.
        assertEquals(2, nexts);
        wrapper.setVisibility(View.VISIBLE);
        // -4 is Keyboard.KEYCODE_DONE. The wrapper is made visible first so that hiding it can be
        // seen.
        tap(-4);
        assertEquals(View.GONE, wrapper.getVisibility());
    }

    @Test
    public void symbolKeyboardSwitchesCategoriesAndTypesItsItems() {
        editText.requestFocus();
        // -2 is Keyboard.KEYCODE_MODE_CHANGE, which here opens the symbol panel.
        tap(-2);
        PPSymbolKeyboard symbols = wrapper.symbolKeyboard;
        assertEquals(View.VISIBLE, symbols.getVisibility());
        View english = symbols.findViewById(R.id.keyboard_key_symbol_english);
        View chinese = symbols.findViewById(R.id.keyboard_key_symbol_chinese);
        // English is the category selected when the panel opens, and the two selections exclude
        // each other.
        assertTrue(english.isSelected());
        chinese.performClick();
        assertTrue(chinese.isSelected());
        assertFalse(english.isSelected());
        // The first commit's symbol strings are hidden (blank), so the grid gets its own here.
        symbols.symbolAdapter.setSymbols("@#");
        // Position 1 of "@#" is '#', which is typed into the field.
        symbols.symbolGrid.performItemClick(null, 1, 1);
        assertEquals("#", editText.getText().toString());
        symbols.findViewById(R.id.keyboard_key_symbol_next).performClick();
        assertEquals(1, nexts);
        symbols.findViewById(R.id.keyboard_key_symbol_back).performClick();
        assertEquals(View.GONE, symbols.getVisibility());
        // Reopens the symbol panel so its finish button is showing; finish then hides the whole
        // keyboard.
        tap(-2);
        wrapper.setVisibility(View.VISIBLE);
        symbols.findViewById(R.id.keyboard_key_symbol_finish).performClick();
        assertEquals(View.GONE, wrapper.getVisibility());
    }
}
