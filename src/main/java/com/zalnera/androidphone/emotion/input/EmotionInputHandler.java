/*
 * Edits the EditText's text in place. Insertion replaces the selection with a code and re-runs
 * image spans from that point. Deletion removes a whole known code when the cursor sits right
 * after it.
 */
package com.zalnera.androidphone.emotion.input;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import com.zalnera.androidphone.emotion.EmotionHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts what the emotion panel picks into an input: an emotion's code at the cursor, drawn as its
 * picture; the delete key takes away the emotion or character before the cursor.
 */
public class EmotionInputHandler {

    private static final Pattern CODE_AT_END = Pattern.compile("\\[[^\\[\\]]{1,8}\\]$");
    protected final EditText editText;

    public EmotionInputHandler(EditText editText) {
        this.editText = editText;
    }

    public void onEmotionSelected(String code) {
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // The selection ends may come in either order or be -1, so clamping to 0 and taking min
        // and max gives a valid range.
        text.replace(Math.min(start, end), Math.max(start, end), code);
        EmotionHelper.applyEmotions(editText.getContext(), text, Math.min(start, end));
        Selection.setSelection(text, Math.min(start, end) + code.length());
    }

    public void onDelete() {
        Editable text = editText.getText();
        int cursor = editText.getSelectionStart();
        if (cursor <= 0) {
            return;
        }
        // Looks only at the text before the cursor and needs a code that ends exactly there; with
        // "ab[微笑]" and the cursor at 6, from becomes 2 and the whole code is deleted.
        Matcher m = CODE_AT_END.matcher(text.subSequence(0, cursor));
        int from = cursor - 1;
        if (m.find() && EmotionHelper.findIcon(m.group()) != 0) {
            from = m.start();
        }
        text.delete(from, cursor);
    }
}
