/*
 * Timer job that, while the view's running flag is set, steps index through 1, 2, 1, 2 and posts
 * one message carrying it to the view's handler on each tick.
 */
package cn.com.zalrivik.venvy.iva;

import android.os.Message;

import java.util.TimerTask;

final class CycleTask extends TimerTask {
	final IvaView2 view;
	CycleTask(IvaView2 ivaView){
		this.view = ivaView;
	}

	@Override
	public void run() {
		if(view.running){
			if(view.index==2){
				view.index=0;
			}
			view.index++;
			Message message = new Message();
			message.what=view.index;
			view.handler.sendMessage(message);
		}
	}

}
