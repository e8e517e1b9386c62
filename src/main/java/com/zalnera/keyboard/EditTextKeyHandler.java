/*
 * Applies keys from the custom keyboard to one EditText: code -5 deletes the selection or the
 * character before the cursor, and any other code inserts keyText or replaces the selection with
 * it.
 */
package com.zalnera.keyboard;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

final class EditTextKeyHandler implements KeyListener {
	
	final EditText editText;
	
	EditTextKeyHandler(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onKey(int keyCode, String keyText) {
		// The wrapper dispatches every key to all bound handlers, so this focus check keeps
		// unfocused fields from being edited.
		if(editText.hasFocus()) {
			Editable editable = editText.getText();
			int start = Selection.getSelectionStart(editable);
			int end = Selection.getSelectionEnd(editable);
			if (keyCode == -5) {
				if (editable != null && editable.length() > 0) {
					if (end > start) { //删选中字符
						editable.delete(start, end);
						Selection.setSelection(editable, start);
					} else if (start > 0) { //删前面字符
						editable.delete(start - 1, start);
					}
				}
			} else { //插入字符
				if (end > start) { //替换选中字符
					editable.replace(start, end, keyText);
					Selection.setSelection(editable, start + keyText.length());
				} else { //光标处插入
					editable.insert(start, keyText);
				}
			}
		}
	}

}
