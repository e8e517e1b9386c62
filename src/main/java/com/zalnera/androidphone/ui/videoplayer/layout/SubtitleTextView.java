/*
 * Shows timed subtitles over video as outlined text. setDataSource starts an asynchronous
 * SimpleSubTitleParser for each new source and registers a SubtitleParseCallback that receives
 * this view, and seeks reach the parser only once the prepared flag is set. The player drives
 * startSubtitles and stopSubtitles through onVideoStart and onVideoStop, which start a
 * SubtitleThread and clear the running flag. The fields are package-visible, and the thread,
 * handler and callback are each constructed with this view, so they share its state.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.pplive.media.subtitle.SimpleSubTitleParser;
import android.pplive.media.subtitle.SubTitleSegment;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalnera.player.PlayerEngine;
import com.zalnera.player.VideoSurfaceHelper;

public class SubtitleTextView extends TextView implements VideoSurfaceHelper {

	boolean running;
	private SubtitleThread ticker;
    Handler handler = new SubtitleHandler(this);
    String lastDataSource;
    boolean visible;
    boolean enabled;
    private int strokeWidth = 0;
    PlayerEngine player;
    String dataSource;
    SimpleSubTitleParser parser;
    Paint strokePaint;
    SubTitleSegment currentItem;
    boolean prepared;
    /** Ticker state: the text was cleared last, and the current cue still waits to be shown. */
    boolean cleared;
    boolean needDisplay;

   	public SubtitleTextView(Context context, AttributeSet attrs) {
	   super(context, attrs);
	   setVisibility(GONE);
	   visible = true;
	   enabled = false;
	   prepared = false;
	   // strokePaint is the TextView's own paint, so the changes onDraw makes to it alter how each
	   // super.onDraw call draws.
	   strokePaint = getPaint();
	   strokeWidth = 5;
   }
   
    public void setDataSource(String dataSource) {
    	// A repeated source is ignored, so each new path is prepared once. A null source only
    	// resets lastDataSource and keeps the old parser, so the next non-null path is always
    	// reloaded.
    	if (lastDataSource == null || !lastDataSource.equals(dataSource)) {
	    	lastDataSource = dataSource;
	    	if (dataSource != null) {
		    	this.prepared = false;
		    	this.dataSource = dataSource;
		    	parser = new SimpleSubTitleParser();
		    	setupPreparedListener();
		    	parser.setDataSource(dataSource);
		    	parser.prepareAsync();
	    	}
    	}
    }
    
    private void setupPreparedListener() {
    	if (parser != null) {
    		final SimpleSubTitleParser current = parser;
	    	parser.setOnPreparedListener(new SubtitleParseCallback(this, current));
    	}
    }
    
    public void startSubtitles() {
		this.running = true;
		// stop the previous ticker before starting a new one
		if (ticker != null) {
			// The old ticker is only flagged, not joined, so it can run briefly alongside the new
			// one.
			ticker.stopRequested = true;
		}
		ticker = new SubtitleThread(this);
		ticker.start();
    }


	@Override
	public void seekSubtitle(int pos) {
	   	long position = pos;
		seekSubtitle(position);
	}
   
   
   public void seekSubtitle(long msec) {
   	// Seeks made before preparation finishes are dropped, not queued.
   	if (!prepared ||
   		parser == null) {
   		return;
   	}
   	parser.seekTo(msec);
   }
   
    public void stopSubtitles() {
    	running = false;
    }
    
    public SimpleSubTitleParser getParser() {
    	return parser;
    }


	@Override
	public void setVideoVideo(PlayerEngine videoView) {
		this.player = videoView;    }


	// draws the text a second time as a thick black outline, then a third time as a white fill
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    	// Both the text colour and the paint colour are set, because TextView draws with its
    	// current text colour.
    	setTextColor(Color.BLACK);
    	strokePaint.setColor(Color.BLACK);
    	strokePaint.setStrokeWidth(strokeWidth);
    	strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    	strokePaint.setFakeBoldText(true);
    	super.onDraw(canvas);
    	setTextColor(Color.WHITE);
    	strokePaint.setColor(Color.WHITE);
    	strokePaint.setStrokeWidth(0);
    	strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    	strokePaint.setFakeBoldText(false);
    	super.onDraw(canvas);
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
    	running = false;
	}
	@Override
	public void onVideoStart() {
		startSubtitles();
	}
	@Override
	public void onVideoStop() {
		stopSubtitles();
	}
	public String getDataSource() {
		return dataSource;
	}
    
}
