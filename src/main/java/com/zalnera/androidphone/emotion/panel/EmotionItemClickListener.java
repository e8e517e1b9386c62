/*
 * Routes a grid tap by position: the delete key calls onDelete, and any other cell passes its code
 * from the adapter to onEmotionSelected.
 */
package com.zalnera.androidphone.emotion.panel;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.androidphone.emotion.input.EmotionInputHandler;

/**
 * A tap in the emotion panel: an emotion goes into the input, the delete key deletes.
 */
class EmotionItemClickListener implements AdapterView.OnItemClickListener {
    final EmotionGridAdapter adapter;
    final EmotionInputHandler handler;

    EmotionItemClickListener(EmotionGridAdapter adapter, EmotionInputHandler handler) {
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no handler, taps are ignored, so the panel can show without an input attached.
        if (handler == null) {
            return;
        }
        if (adapter.isDeleteKey(position)) {
            handler.onDelete();
        } else {
            handler.onEmotionSelected((String) adapter.getItem(position));
        }
    }
}
