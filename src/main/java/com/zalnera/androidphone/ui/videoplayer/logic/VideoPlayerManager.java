/*
 * Holds the single current player fragment for the process and provides static helpers for quality
 * labels, for fetching a speed value from the play-info service, and for counting DLNA operations.
 * fetchSpeed sends a GET request and parses the XML reply with SpeedXmlHandler.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.Context;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.utils.LocalProxyUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * manage individual VideoPlayerFragment
 * 
 */
public final class VideoPlayerManager {
	/**
	 * Created lazily by getInstance with a double-checked lock on the class.
	 */
	private static VideoPlayerManager instance;
	private VideoPlayerFragment fragment;
	
	public static VideoPlayerManager getInstance(){
		if (instance == null) {
			synchronized (VideoPlayerManager.class) {
				if (instance == null) {
					instance = new VideoPlayerManager();
				}
			}
		}
		return instance;
	}
	
	private VideoPlayerManager(){
	}
	
	public void setFragment(VideoPlayerFragment fragment){
		this.fragment = fragment;
	}
	
	public VideoPlayerFragment getFragment(){
		return fragment;
	}
	
	/**
	 * Clears only when the caller is the fragment held, so a fragment that was already replaced
	 * cannot remove its successor.
	 */
	public void clearFragment(VideoPlayerFragment fragment) {
		if (this.fragment == fragment) {
			this.fragment = null;
		}
	}
	
	/**
	 * Maps 3, 2, 1 and 22 to their labels and every other value to the low label; a null context
	 * gives null.
	 */
	public static String getQualityName(int quality, Context context) {
		if (context == null) {
			return null;
		}
		if (quality == 3) {
			return context.getString(R.string.player_quality_bd);
		} else if (quality == 2) {
			return context.getString(R.string.player_quality_high);
		} else if (quality == 1) {
			return context.getString(R.string.player_quality_middle);
		} else if (quality == 22) {
			return context.getString(R.string.player_quality_dubi);
		}
		return context.getString(R.string.player_quality_low);
	}
	
	/**
	 * Returns null for a null sign or context, an empty reply, or any request or parse error.
	 */
	public static String fetchSpeed(String sign, Context context){
		if(sign==null||context==null){
			return null;
		}
		String url = LocalProxyUtils.getPlayInfoUrl() + sign;
		String speed = null;
		try {
			BaseLocalModel model = HttpUtils.httpGet(context, url, null, 30000, false, null, false, null, null, 0, false);
	        if(model!=null&&model.getData()!=null){
	        	SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// external entities in the response are never loaded
				xr.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				SpeedXmlHandler handler = new SpeedXmlHandler();
				xr.setContentHandler(handler);
				InputSource inputSource = new InputSource(new StringReader(model.getData()));
				xr.parse(inputSource);
				// Holds the value attribute of the last speed element, or null if there is none.
				speed = handler.getSpeed();
	        }
		} catch (Exception e) {
		}
		return speed;
	}

	/**
	 * Counts operations up to 10, and from then on each call sets the log flag instead: a stored 9
	 * becomes 10, and the next call turns logging on with the count left at 10.
	 */
	public static void recordDlnaOperate(Context context){
		int count = ConfigUtil.getDlnaOperate(context);
		if(count<10){
			ConfigUtil.increaseDlnaOprate(context, count+1);
		}else{
			ConfigUtil.setDlnaLog(context, true);
		}
	}
	
}
