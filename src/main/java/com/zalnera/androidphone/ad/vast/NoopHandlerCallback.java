/*
 * Handler callback used when AdPlayManager gets no handler: it reports every message as handled
 * and does nothing with it.
 */
package com.zalnera.androidphone.ad.vast;

import android.os.Handler;
import android.os.Message;

class NoopHandlerCallback implements Handler.Callback{

    final AdPlayManager owner;
    
    NoopHandlerCallback(final AdPlayManager owner){
        this.owner = owner;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }
}
