/*
 * Static helpers for the emotion panel. init clears the given layout first, then rebuilds it with
 * a fresh grid wired to an adapter and click listener, sized to the screen width and an optional
 * height, so calling it again replaces the old panel. The other helpers show or hide the keyboard
 * for an input and measure a child view.
 */
package com.zalnera.androidphone.emotion.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zalnera.androidphone.emotion.input.EmotionInputHandler;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The emotion panel under a comment input: a grid of the emotions and a delete key, filling the
 * given layout at the given height; picks go to the input handler.
 */
public class EmotionPanel {

    public static void init(Context context, RelativeLayout layout, int height, int screenWidth,
            EmotionInputHandler handler) {
        layout.removeAllViews();
        View panel = LayoutInflater.from(context).inflate(R.layout.emotion_layout, layout, false);
        GridView grid = (GridView) panel.findViewById(R.id.emotion_grid);
        // A cell is an icon plus its spacing. The column count is how many whole cells fit the
        // screen width, at least one: for example, 1080 / (72 + 18) = 12.
        int cell = context.getResources().getDimensionPixelSize(R.dimen.emotion_size)
                + context.getResources().getDimensionPixelSize(R.dimen.emotion_distance);
        grid.setNumColumns(Math.max(1, screenWidth / Math.max(cell, 1)));
        EmotionGridAdapter adapter = new EmotionGridAdapter(context);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new EmotionItemClickListener(adapter, handler));
        layout.addView(panel, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // A height of 0 or less leaves the layout's height as it was; setLayoutParams is called
        // again so the changed height is applied.
        if (height > 0 && layout.getLayoutParams() != null) {
            layout.getLayoutParams().height = height;
            layout.setLayoutParams(layout.getLayoutParams());
        }
    }

    public static void hideSoftInput(InputMethodManager im, EditText editText) {
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showSoftInput(InputMethodManager im, EditText editText) {
        editText.requestFocus();
        im.showSoftInput(editText, 0);
    }

    /** The height of root's child with the id: as laid out, or as measured when not laid out. */
    public static int getChildHeight(View root, int id) {
        View child = root.findViewById(id);
        if (child == null) {
            return 0;
        }
        if (child.getHeight() > 0) {
            return child.getHeight();
        }
        // When the child has no height yet, for example before its first layout pass, it is
        // measured with no limits to get the height it wants.
        child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return child.getMeasuredHeight();
    }
}
