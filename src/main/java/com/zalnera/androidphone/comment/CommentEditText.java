/*
 * An EditText that clears IME_FLAG_NO_ENTER_ACTION each time an input connection is created.
 */
package com.zalnera.androidphone.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 编辑框，清除IME_FLAG_NO_ENTER_ACTION标志，使输入法显示动作键
 */
public class CommentEditText extends EditText {

	public CommentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		// Cleared after super fills outAttrs, since the superclass sets this flag for multi-line
		// fields and would otherwise overwrite the change.
		outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
		return connection;
	}

}
