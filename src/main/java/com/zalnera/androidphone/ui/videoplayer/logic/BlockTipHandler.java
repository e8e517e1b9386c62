/*
 * Turns any message from BlockTipController, whatever its what code, into one call to the
 * controller's TipListener, setting tipShown so later messages do nothing.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.os.Handler;
import android.os.Message;

class BlockTipHandler  extends Handler {
	final BlockTipController owner;
	BlockTipHandler(BlockTipController owner){
		this.owner = owner;
	}
    @Override
    public void handleMessage(Message msg) {
    	if(owner.listener!=null&&!owner.tipShown){
    		owner.tipShown = true;
    		owner.listener.onTipShown();
    	}
    }
}
