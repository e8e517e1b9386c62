/*
 * Receives the detail data result. A non-null result is stored as the fragment's topicInfo, and
 * message 5 is posted with channelType in obj, which DetailHandler applies only when it equals
 * commentRequestSeq. A null result sets rows B and C to the same empty type-0 item.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Message;

import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.androidphone.ui.detail.model.item.DetailItem;
import com.zalnera.androidphone.ui.detail.callback.DataCallback;

class DetailDataCallback implements DataCallback {

    final ChannelDetailFragment fragment;
    final int channelType;

    DetailDataCallback(ChannelDetailFragment fragment, int channelType) {
        this.fragment = fragment;
        this.channelType = channelType;
    }

    @Override
    public void onDataLoaded(DetailDataResult result) {
        if (result != null) {
            fragment.topicInfo = result;
            Message message = Message.obtain();
            message.obj = channelType;
            message.what = 5;
            fragment.playHandler.sendMessage(message);
        } else {
            DetailItem item = new DetailItem(0);
            fragment.setItemRowB(item);
            fragment.setItemRowC(item);
        }
    }
}
