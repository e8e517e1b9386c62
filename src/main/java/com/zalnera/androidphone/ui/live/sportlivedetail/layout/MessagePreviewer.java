/*
 * Small chat preview strip that slides text up through a ViewSwitcher and takes every touch so the
 * whole strip acts as one click target. start and stop drive a TickHandler by posting and removing
 * message 0. showNextMessage fills the next child through the MessageHolder kept in its tag. On
 * its first call it shows a default line with the online avatar.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.zalnera.androidphone.danmu.data.DanmuParams;
import com.zalnera.hebdai.xkj.androidphone.R;

public class MessagePreviewer extends RelativeLayout {

	ViewSwitcher switcher;
    Context context;
    MessageSource messages;
    DanmuParams tracker;

    boolean firstRun = true;

    public MessagePreviewer(Context context) {
        this(context, null);
    }

    public MessagePreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.live_msg_previewer, this);
        switcher = (ViewSwitcher) findViewById(R.id.viewer);
        switcher.setInAnimation(context, R.anim.slide_in_from_bottom);
        switcher.setOutAnimation(context, R.anim.slide_out_to_top);
        // showNextMessage reads a MessageHolder from each child's tag, so the views this factory
        // builds must carry one.
        switcher.setFactory(new ViewFactory(this));
        setOnClickListener(new PreviewClickListener(this));
        handler = new TickHandler(this);
    }

    /**
     * &amp; is replaced last so that text like "&amp;lt;" becomes "&lt;" and not "<". Null input
     * is returned as it is.
     */
    final String unescapeHtml(String msg) {
    	// replaceAll takes regular expressions, but none of these entity strings holds a special
    	// character, so each matches literally. Any exception returns the text as far as it got.
    	try {
        if (msg != null && msg.contains("&")) {
            msg = msg.replaceAll("&quot;", "\"");
            msg = msg.replaceAll("&apos;", "'");
            msg = msg.replaceAll("&lt;", "<");
            msg = msg.replaceAll("&gt;", ">");
            msg = msg.replaceAll("&nbsp;", " ");
            msg = msg.replaceAll("&amp;", "&");
        }
    	} catch (Exception e) {
			
		}
    	return msg;
    }

    /**
     * Only the first call does anything: it shows the default greeting and clears firstRun, so
     * later calls return with no change.
     */
    final void showNextMessage() {
        if(firstRun){
            MessageHolder holder = (MessageHolder) switcher.getNextView().getTag();
            holder.avatar.setCircleImageUrl(null, R.drawable.avatar_online);
            holder.message.setText(context.getString(R.string.live_chatpreviewer_default));
            switcher.showNext();
            firstRun = false;
            return;
        }

    }

    private Handler handler;

    /**
     * Removing any pending tick first means calling start twice still leaves a single message 0
     * queued.
     */
    public void start() {
        stop();
        handler.sendEmptyMessage(0);
    }

    public void stop() {
        handler.removeMessages(0);
    }

    /**
     * Returning true keeps touches away from the children, so taps reach this view's own click
     * listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
