/*
 * ViewSwitcher calls makeView to build its child rows. Each call inflates live_msg_item with the
 * previewer's context and no parent, and stores a MessageHolder with the avatar and message views
 * as the tag, so code that fills a row can read them from there.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

/** Makes the chat preview's message rows, each with its holder as tag. */
class ViewFactory implements ViewSwitcher.ViewFactory {
    final MessagePreviewer previewer;

    ViewFactory(MessagePreviewer previewer) {
        this.previewer = previewer;
    }

    @Override
    public View makeView() {
        View view = View.inflate(previewer.context, R.layout.live_msg_item, null);
        MessageHolder holder = new MessageHolder();
        holder.avatar = (AsyncImageView) view.findViewById(R.id.avatar);
        holder.message = (TextView) view.findViewById(R.id.message);
        view.setTag(holder);
        return view;
    }
}
