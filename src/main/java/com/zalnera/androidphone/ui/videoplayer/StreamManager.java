/*
 * Runs every playback start against a native streaming SDK through one shared instance, which
 * holds the open stream handle, a flag recording whether the SDK has been configured, and a play
 * session used for error statistics. playVod, playLive and playItem each build a map of request
 * parameters and pass it to openStreaming, which configures the SDK on first use and turns the map
 * into a player URL. Each play method then checks the response for errors, parses its play info
 * into a PlayInfo and picks a player class. The resulting URL and stream handle go to the caller's
 * callback or listener, and releaseStream later stops that handle on a background thread.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.pplive.media.MeetSDK;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.RequestParams;
import com.zalnera.android.data.StatisticsManager;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.PlaySession;
import com.zalnera.android.data.model.Stream;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoFormat;
import com.zalnera.android.data.qos.PlayInfoRequestLegacy;
import com.zalnera.android.data.qos.QosParams;
import com.zalnera.android.data.report.ErrorReport;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.download.provider.Helpers;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.PackageUtils;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.ui.f.SpeedTestPrefs;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.device.CpuInfo;
import com.zalnera.player.ZalneRaPlayerImpl;
import com.zalnera.sdk.MediaSDK;
import com.zalnera.streamingsdk.PPStreamingSDK;

import java.io.File;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamManager {
    /**
     * Handle returned by the last openStreaming call; any value above zero counts as an open
     * stream, and releaseStream resets it to 0.
     */
    private long streamHandle;
    /**
     * Set only after PPStreamingSDK.setConfig returns without throwing, so a failed configuration
     * is tried again on the next open or next-stream request.
     */
    private boolean configured = false;
    /**
     * Reset before each open and marked failed by reportError before the failure event is sent, so
     * statistics describe the current play attempt only.
     */
    private PlaySession session = new PlaySession();
    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the one
     * way to reach it and all callers share the handle and configured flag.
     */
    private static StreamManager instance = new StreamManager();
    private static String configPrefix = "pptv://config?";
    private static String playerPrefix = "pptv://player?";
    
    private StreamManager() {
    }
    
    /**
     * Parses the JSON text in responseinfo.playInfo through PlayInfoRequestLegacy; the extra
     * bundle supplies the type, vvid and sv values that the play methods put into it before
     * calling.
     */
    private PlayInfo createBoxPlay(Context context,PPStreamingSDK.ResponseInfo responseinfo,Bundle extra) {
        PlayInfoRequestLegacy requestboxplaylegacy = new PlayInfoRequestLegacy(context, extra);
        PlayInfo boxplay = requestboxplaylegacy.parsePlayInfo(responseinfo.playInfo);
        return boxplay;
    }
    
    public static synchronized StreamManager getInstance(){
    	return instance;
    }
    
    /**
     * Asks the SDK for the next stream on the already open handle, with reasonType 1 and the
     * format id as a decimal string. When the SDK is not yet configured it only configures it and
     * returns the empty response, whose blank playUrl makes playLive and playItem fall back to
     * openStreaming.
     */
    private  synchronized  PPStreamingSDK.ResponseInfo getNextStreaming(Context context,int ft) {
        PPStreamingSDK.NextStreamingInfo nextStreamingInfo=new PPStreamingSDK.NextStreamingInfo();
        nextStreamingInfo.reasonType=1;
        nextStreamingInfo.param=String.valueOf(ft);
        PPStreamingSDK.ResponseInfo outParam  = new PPStreamingSDK.ResponseInfo();
        if(!configured) {
            configureStreaming(context);
            LogUtils.debug("stream unconfig in getNext");
        } else
            PPStreamingSDK.getNextStreaming(streamHandle, nextStreamingInfo, outParam);
        return outParam;
    }

    /**
     * Builds the full player URL from the caller's pairs plus account, carrier, backup host and
     * extra request parameters, then opens the stream. playType 1 is passed for on-demand playback
     * and 2 for live, and only the carrier branch reads it. Synchronized together with
     * configureStreaming and getNextStreaming on the shared instance, so two opens cannot
     * interleave their handle updates.
     */
    private synchronized PPStreamingSDK.ResponseInfo openStreaming(Context context, HashMap<String, String> keyValuePairs, int playType) {
        if(!configured)
            configureStreaming(context);
        PPStreamingSDK.ResponseInfo outParam  = new PPStreamingSDK.ResponseInfo();
        
        StringBuilder playUrl=new StringBuilder();

        playUrl.append(playerPrefix);
        // first pair goes in as is, every further pair is joined with '&'
        Iterator<Map.Entry<String, String>> iterator = keyValuePairs.entrySet().iterator();
        if (iterator.hasNext()){
            Map.Entry<String, String>entry =iterator.next();
            playUrl.append(entry.getKey()+"="+entry.getValue());
        }
        while (iterator.hasNext()){
            Map.Entry<String, String>entry =iterator.next();
            playUrl.append("&"+entry.getKey()+"="+entry.getValue());
        }
        
        // Logged-in users send a URL-encoded username and a userType of 1 for VIP or 0 otherwise;
        // anonymous users always send userType 0.
        if (AccountPreferences.getLogin(context)) {
            playUrl.append("&username=" + URLEncoder.encode(AccountPreferences.getUsername(context)));
            if (AccountPreferences.isVip(context)) {
                playUrl.append("&userType=1");
            } else {
                playUrl.append("&userType=0");
            }
        } else {
            playUrl.append("&userType=0");
        }

        // For the carrier channel a live request (playType 2) passes "1" as the UnicomParams type
        // and any other play type passes null; UnicomParams.toString is appended straight after
        // the channel flag.
        if(DataSettings.isUnicom(context)){
    		String unicomType = null;
    		if(playType == 2){
    			unicomType = "1";
    		}
            UnicomParams unicomParams = new UnicomParams(context,null,unicomType);
            playUrl.append("&isUnicomChannel=1");
            if(unicomParams != null) {
                playUrl.append(unicomParams.toString());
            }
        }else{
            playUrl.append("&isUnicomChannel=0");
        }
        
        if (AccountPreferences.isTeleComUser(context)) {
            playUrl.append("&pkg=telecom.package");
        }
        
        playUrl.append("&cdncataIds=210660");

        playUrl.append("&cdnfts=22");
        
        // backup hosts are joined with '|'
        String[] back_epgUrls = ConfigUtil.getEpgUrls(context);
        String epgDomains = "";
        // Non-empty entries before the last are each followed by '|', and the last entry is added
        // without a separator if it is non-empty. For example {"a", "", "b"} becomes "a|b". With
        // no configured list, the EPG host and a fixed address are used instead.
        if(back_epgUrls!=null && back_epgUrls.length>0){
            for(int i=0,size=back_epgUrls.length;i<size-1;i++){
                if(!TextUtils.isEmpty(back_epgUrls[i]))
                    epgDomains+=back_epgUrls[i]+"|";
            }
            if(!TextUtils.isEmpty(back_epgUrls[back_epgUrls.length-1])){
                epgDomains+=back_epgUrls[back_epgUrls.length-1];
            }
        }else{
        	epgDomains = DataCommon.getDomainEPGHost(context)+"|"+"203.0.113.226";
        }
        playUrl.append("&detailBackupIP="+epgDomains);

        
        // Play backup hosts are joined by the same rule as the EPG hosts above, with a fixed
        // three-host list used when the configuration returns null or an empty array.
        String[] back_playUrls = ConfigUtil.getPlayUrls(context);
        String playDomains = "";
        if(back_playUrls!=null && back_playUrls.length>0){
            for(int i=0,size=back_playUrls.length;i<size-1;i++){
                if(!TextUtils.isEmpty(back_playUrls[i]))
                    playDomains+=back_playUrls[i]+"|";
            }
            if(!TextUtils.isEmpty(back_playUrls[back_playUrls.length-1])){
                playDomains+=back_playUrls[back_playUrls.length-1];
            }
        }else{
        	playDomains = "play.api.video.example|play.api.webcdn.video.example|203.0.113.252";
        }
        playUrl.append("&playBackupIP="+playDomains);
        
        playUrl.append(RequestParams.getExtraParams(context));
        // The replaceAll keeps the login token value out of the log by replacing everything after
        // "token=" up to the next '&' with asterisks.
        LogUtils.error("~~stream open param === " + playUrl.toString().replaceAll("token=[^&]*", "token=***"));
        // The session is reset before the SDK call so that a failure reported for this open is not
        // merged with the previous attempt.
        session.reset();
        // The returned handle replaces the shared one; this is the value later handed to playUri
        // or playUrl and stopped by releaseStream.
        streamHandle= PPStreamingSDK.openStreaming(playUrl.toString(),outParam);
        if (outParam!=null) {
            LogUtils.error("~~stream open result  playUrl  === " + outParam.playUrl);
            LogUtils.error("~~stream open result  bipInfo  === "+outParam.bipInfo);
        }
        PPStreamingSDK.freeMemory();
        return outParam;
    }
    
    private String getPlayUrl(PPStreamingSDK.ResponseInfo responseinfo) {
        LogUtils.debug("stream playurl"+ responseinfo.playUrl);
        return responseinfo.playUrl;
    }
    
    /**
     * Looks up the segm4u array in the "play" object of the play info and returns the first entry
     * of the wanted type as JSON text. A non-negative ft also requires a matching "ft" field,
     * while a negative ft accepts the first entry of that type. Returns an empty string on a parse
     * error, a missing array or no match.
     */
    private String findSegment(PPStreamingSDK.ResponseInfo responseinfo,int ft,String url) {
    	boolean chooseM3u8 = url.contains("vflvs");
        JSONObject playinfo_obj;
        JSONArray segm_array;
        try{
        	// "vflvs" urls take the flv segment, all others the mp4 one
        	boolean selectFlv = !chooseM3u8;
            playinfo_obj=new JSONObject(responseinfo.playInfo).getJSONObject("play");
            if (playinfo_obj.optJSONArray("segm4u")!=null){
                segm_array = playinfo_obj.getJSONArray("segm4u");
                for (int i = 0; i < segm_array.length(); i++) {
                	JSONObject obj = segm_array.getJSONObject(i);
                	if((selectFlv && "mp4".equals(obj.optString("type"))) || (!selectFlv && "flv".equals(obj.optString("type")))){
                		// Example: with ft 2 and entries of the wanted type with ft 1 then ft 2,
                		// the second entry is returned; with ft -1 the first one is.
                		if (ft >= 0 && obj.optInt("ft")==ft){
                			return obj.toString();
                		}else if (ft < 0){
                			return obj.toString();
                		} 
                	}
				}
            }
        }catch (JSONException e){
            LogUtils.error("~~stream playinfo error"+e.toString());
            LogUtils.error("~~stream playinfo error no segm4u");
            return "";
        }
        LogUtils.error("~~stream playinfo error no segm4u");
        return "";
    }
    
    /**
     * Sends a one-time "config" URL describing the app, platform, release channel, player engine
     * version and device to the SDK, and sets the library, log paths and CPU architecture as
     * static SDK fields before setConfig. The configured flag is checked again inside the
     * synchronized method, so concurrent first calls configure only once.
     */
    private  synchronized  void configureStreaming(Context context) {
       if(!configured) {
           StringBuilder configbuilder = new StringBuilder();
           configbuilder.append(configPrefix);
           configbuilder.append("appplt=" + "aph" + "&");
           configbuilder.append("appver=" + PackageUtils.getVersionName(context) + "&");
           configbuilder.append("appid=" + context.getPackageName() + "&");
           configbuilder.append("platform=" + DataCommon.platform + "&");
           configbuilder.append("tunnel=" + DataService.getReleaseChannel() + "&");
           configbuilder.append("version=4&");
           configbuilder.append("k_ver=" + AppHelper.getPlayerEngineVersion(context) + "&");
           configbuilder.append("gslbversion=2&");
           configbuilder.append("auth=YOUR_AUTH_KEY&");
           configbuilder.append("issupportvirtual=1&");
           try {
               // OS version and model are URL-encoded because they can contain spaces; if encoding
               // throws, both fields are skipped and the rest of the config string is still built.
               configbuilder.append("osv=" +java.net.URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8") + "&");
               configbuilder.append("deviceType=" +java.net.URLEncoder.encode(android.os.Build.MODEL, "UTF-8") + "&");
           } catch(Exception e) {
        	   LogUtils.error("encode exception");
           }
           configbuilder.append("mac=" + NetworkUtils.getMacAddress(context) + "&");
           configbuilder.append("imei=" + UUIDDatabaseHelper.getInstance(context).getUUID() + "&");
           configbuilder.append("systemNumber=0");
           String configStr = configbuilder.toString();
           // The auth value is masked in the log output the same way the token is masked in
           // openStreaming.
           LogUtils.error("~~stream config param" + configStr.replaceAll("auth=[^&]*", "auth=***"));
           try {
               File cacheDir  = context.getCacheDir();
               String logPath = cacheDir.getAbsolutePath();
               // The native library directory is taken as the "lib" folder next to the app's cache
               // directory, which is its parent data directory.
               String libPath = cacheDir.getParentFile().getAbsolutePath() + "/lib";
               PPStreamingSDK.cpuArch = CpuInfo.getCpuArch();
               PPStreamingSDK.libPath = libPath;
               PPStreamingSDK.logPath = logPath;
               PPStreamingSDK.logOn = false;
               PPStreamingSDK.setConfig(configStr);
               configured = true;
           } catch(Exception e) {
        	   LogUtils.error(e.toString(),e);
           }
       }
    }

    /**
     * Classifies SDK error codes as playback errors for reportError. Example: 4224 falls in
     * 4222..4226 and returns true, while 427 matches no range and returns false.
     */
    private boolean isPlayErrorCode(int error_code) {
        if ((error_code >= 420 && error_code <= 426) || (error_code >= 4222 && error_code <= 4226)
                || (error_code >= 4322 && error_code <= 4326) || (error_code >= 4721 && error_code <= 4726)
        	|| error_code == 475 ) {
            return true;
        }

        return false;
    }
    
    private String getBipInfo(PPStreamingSDK.ResponseInfo responseinfo) {
        LogUtils.debug("stream bip:" + responseinfo.bipInfo);
        return responseinfo.bipInfo;
    }

    /**
     * A handle of 0, as set by releaseStream, or a negative value counts as no open stream.
     */
    private boolean isStreamOpen(){
        return streamHandle > 0;
    }
    
	/**
	 * Reads the "ft" query value from a play URL after URL-decoding it. Example: "…m3u8?ft=2&k=1"
	 * gives start just after "ft=", end at the next '&', substring "2" and result 2. With no '&'
	 * after it the rest of the string is parsed, and null input, no "ft=", or "ft=" at the very
	 * end all give -1.
	 */
	public int parseFt(String url) {
		int ft = -1;
		if (url != null) {
			String videoUrl = URLDecoder.decode(url);
			int startindex = -1,endindex = -1;
			if(videoUrl.contains("ft=")){
				startindex = videoUrl.indexOf("ft=");
				startindex+=3;
				if(startindex < videoUrl.length()){
					if(videoUrl.indexOf("&",startindex) != -1){
						endindex = videoUrl.indexOf("&",startindex);
						ft = ParseUtil.parseInt(""+videoUrl.substring(startindex,endindex));
					}else{
						ft = ParseUtil.parseInt(""+videoUrl.substring(startindex,videoUrl.length()));
					}
				}
			}
		}
		return ft;
	}
    
    /**
     * Starts on-demand playback for a series id and video id, reporting results only through the
     * PlayCallback. Every failure path calls callback.onError(0), and success ends with setFt,
     * setBoxPlay, setPlayer, setDacHelper and playUri.
     */
    public void playVod(Context context, long sid, long vid, String viewFrom, int ft, PlayCallback callback) {
    	// A missing video id falls back to the series id, so both sid and vid are sent for the
    	// same item.
    	if(vid <= 0){
    		vid = sid;
    	}
    	PlaybackStatsReporter dacHelper = new PlaybackStatsReporter();
		// Only P2P play modes "1", "4" and "5" use ZalneRaPlayerImpl; every other mode passes a
		// null player.
		int usePlayer = 1;
		try {
			int cpuArchNumber = MeetSDK.getCpuArchNumber();
			if (null != dacHelper) {
				dacHelper.cpuArch = Integer.toString(cpuArchNumber);
			}
			String ppType = PlayInfo.getPpType(context);
			Bundle extra = new Bundle();
			String vvid = UUID.randomUUID().toString();
			if(null != callback) {
				callback.setVvid(vvid);
			}
			if (!TextUtils.isEmpty(ppType)) {
				extra.putString("type", ppType);
				extra.putString("vvid", vvid);
			}
			extra.putString("sv", DataService.getLocalVersionName(context));
			int defaultFt = DownloadHelper2.getDefaultFt(context);
			// Format 3 is kept only for VIP accounts; others are lowered to 2. An explicit ft
			// argument then wins, and so does ft whenever no default is stored. Example: stored
			// default 3, non-VIP, ft -1 gives 2; ft 1 gives 1 in every case.
			if(defaultFt == 3 && !AccountPreferences.isVip(context)){
				defaultFt = 2;
			}
			if(defaultFt == -1||ft!=-1){
				defaultFt = ft;
			}
			LogUtils.error("ft:"+defaultFt);
			boolean isstartedp2psdk = Helpers.startP2PEngine(context);
			// Mode 1 is chosen on a mobile network when the 3G P2P setting is 1, and otherwise
			// whenever the general P2P setting is 1; it is sent as curp2pnetmode.
			int mode = 0;
			if(NetworkUtils.isMobileNetwork(context) && 1 == ConfigUtil.get3GP2pNetMode(context)) {
				mode = 1;
			} else if(1 == ConfigUtil.getP2pNetMode(context)){
				mode = 1;
			}
			String playmode = ConfigUtil.getP2PPlaymode(context);
			if ("1".equals(playmode)||"5".equals(playmode)||"4".equals(playmode)) {
				usePlayer = 1;
			} else {
				usePlayer = 0;
			}
			String param = null;
			HashMap<String, String> keyValuePairs = new HashMap<String, String>();
			keyValuePairs.put("ppType", ppType);
			if(!TextUtils.isEmpty(AccountPreferences.getLoginToken(context))){
				keyValuePairs.put("token", AccountPreferences.getLoginToken(context));
			}
			keyValuePairs.put("cp", "" + 1);
			if (sid > 0) {
				keyValuePairs.put("sid", sid + "");
			}
			if (vid > 0) {
				keyValuePairs.put("vid", vid + "");
				SpeedTestPrefs.setVideoId(context, vid);
			}
			keyValuePairs.put("playType", "" + 1);
			if (defaultFt != -1){
				keyValuePairs.put("ft", defaultFt + "");
			}
			// playMode is "0" only when the configured P2P play mode is exactly "0", and "1" for
			// any other mode.
			String isUseM3u8 = ConfigUtil.getP2PPlaymode(context)
					.equals("0") ? "0" : "1";
			keyValuePairs.put("playMode", isUseM3u8 + "");
			keyValuePairs.put("isstartedp2psdk", (isstartedp2psdk ? 1 : 0)+"");
			String p2pType = NetworkUtils.isMobileNetwork(context) ? "3g"
					: "wifi";
			keyValuePairs.put("accessType", p2pType);
			keyValuePairs.put("limitDuration",ConfigUtil.getDuration(context)+ "");
			keyValuePairs.put("type", "ppvod2");
			keyValuePairs.put("playProtocol", "m3u8|mp4");
			// The request needs the local HTTP port of the media SDK; a negative port aborts with
			// onError(0) before any stream is opened.
			short port = MediaSDK.getPort("http");
			if (port < 0) {
			    callback.onError(0);
				return;
			} else {
				keyValuePairs.put("port", port + "");
				keyValuePairs.put("curp2pnetmode", mode + "");
				keyValuePairs.put("m3u8Softfts", "3|2|1|0");
				keyValuePairs.put("isaudio", "0");
				keyValuePairs.put("vvid", vvid);
				keyValuePairs.put("virtualmode", java.net.URLEncoder.encode("1"));
				keyValuePairs.put("viewfrom", viewFrom);
				PPStreamingSDK.ResponseInfo responseinfo = null;
				if(param != null && !TextUtils.isEmpty(responseinfo.playUrl)){
				}else{
					responseinfo = openStreaming(context, keyValuePairs, 1);
				}
				if (responseinfo == null) {
				    callback.onError(0);
					return;
				}
				// A positive error code parsed from the response's bip info means the open failed,
				// and playback stops before any play info is parsed.
				StreamError mStreamError = new StreamError(getBipInfo(responseinfo));
				if (mStreamError != null && ParseUtil.parseInt(mStreamError.getErrorCode()) > 0) {
				    callback.onError(0);
					return;
				}
				if (responseinfo.playInfo != null && responseinfo.playUrl != null ) {
					String videoUrl = getPlayUrl(responseinfo);
					// The format actually served can differ from the one requested, so a format
					// found in the returned URL replaces defaultFt before it is passed to setFt.
					if(parseFt(videoUrl) > -1){
						defaultFt = parseFt(videoUrl);
					}
					callback.setFt(defaultFt);
					PlayInfo playObject = createBoxPlay(context,responseinfo,extra);
					if ( playObject != null) {
						callback.setBoxPlay(playObject);
						// The raw play info is also handed to the media SDK under the channel id
						// and ppType, alongside the parsed object given to the callback.
						MediaSDK.setPlayInfo(playObject.channel.id, ppType, playObject.getRawPlayInfo());
						if (videoUrl != null && usePlayer==1) {
							if (dacHelper != null) {
								dacHelper.playerType = "2";
							}
							callback.setPlayer(ZalneRaPlayerImpl.class);
						}else{
							if (dacHelper != null) {
								dacHelper.playerType = "0"; 
							}							
							callback.setPlayer(null);							 
						}
						if (videoUrl != null && videoUrl.contains("m3u8?")) {
							if (dacHelper != null) {
								dacHelper.protocolType = "2";
							}
						} else if (videoUrl != null && videoUrl.contains("mp4?")) {
							if (dacHelper != null) {
								dacHelper.protocolType = "0";
							}
						}
						if (null != dacHelper) {
							dacHelper.p2pStarted = isstartedp2psdk;
						}
						if(TextUtils.isEmpty(videoUrl)){
						    callback.onError(0);
							return;
						}
						callback.setDacHelper(dacHelper);
						callback.playUri(Uri.parse(videoUrl), streamHandle);
					} else {
					    callback.onError(0);
						return;
					}
				} else {
				    callback.onError(0);
					return;
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			callback.onError(0);
		}
    }
    
    /**
     * Starts live or replay playback of channel sid, reporting through the PlaybackListener.
     * Failures call onQualityChanged, with 440 for a bad port and 0 otherwise. When the listener
     * has a pending ad stop for the same channel and a stream is open, the next stream is
     * requested on the existing handle before a new open is tried.
     */
    public void playLive(Context context, long sid, String date, String beginClock, String endClock, int watchtime, int ft, String viewFrom, boolean isPause, PlaybackListener listener) {
    	PlaybackStatsReporter dacHelper = listener.getDACHelper();
		try {
    		// A non-positive channel id stops here; the quality callback gets 0 only when a
    		// listener exists.
    		if(listener == null||sid<=0) {
				LogUtils.error("get play livevideo error " + sid);
    		    if(listener != null) {
	                listener.onQualityChanged(0);
    		    }
                return;
            }
            LogUtils.error("ft:"+ft);
            long beginLongTime=0,endLongTime=0;
    		// A replay window is computed only when not paused and date, begin and end clocks are
    		// all given; parse failures are swallowed and leave the times at 0.
    		if(!isPause && !TextUtils.isEmpty(beginClock) && !TextUtils.isEmpty(endClock) && !TextUtils.isEmpty(date)){
    			try {
    				beginLongTime = ParseUtil.parseDate(date+" "+beginClock, "yyyy-MM-dd HH:mm:ss").getTime();
    				endLongTime = ParseUtil.parseDate(date+" "+endClock, "yyyy-MM-dd HH:mm:ss").getTime();
    				// Example: clocks 10:00:00 to 11:00:00 already past give a live duration of
    				// 3600000 ms; in live mode with watchtime 600000 the begin moves to 10:50:00.
    				// A window whose end is still in the future is zeroed, so the stream plays
    				// live.
    				if (System.currentTimeMillis()>endLongTime){
                        listener.setLiveDuration((int)(endLongTime - beginLongTime));
                        if(listener.isLiveMode() && watchtime > 0){
                            beginLongTime = endLongTime - watchtime;
                        }
    				}else{
    					beginLongTime=endLongTime=0;
    				}
				} catch (Exception e) {
				}
			}
    		// Done before the parameters are built, so the listener's seek offset is in step with
    		// the window just set.
    		listener.syncSeekOffset();
    		String videoUrl=null;
    		short port  = 0;
    		boolean isstartedp2psdk = Helpers.startP2PEngine(context);
			boolean isUnicom = DataSettings.isUnicom(context);
            // The carrier channel uses its own type and the "rtsp-es" protocol, which in turn
            // makes the port lookup below use the RTSP port instead of HTTP.
            String type = DataSettings.isUnicom(context) ? "ppliveunicom" : "zalnera3";
            HashMap<String, String> keyValuePairs = new HashMap<String, String>();
            keyValuePairs.put("cp", "1");
            keyValuePairs.put("ppType", PlayInfo.getPpType(context));

            if(!TextUtils.isEmpty(AccountPreferences.getLoginToken(context))){
                keyValuePairs.put("token", AccountPreferences.getLoginToken(context));
            }
            keyValuePairs.put("sid", sid + "");
            SpeedTestPrefs.setVideoId(context, sid);
            keyValuePairs.put("playType", "" + 2);
            if (ft!=-1){
                keyValuePairs.put("ft", "" + ft);
            }
            keyValuePairs.put("playMode", "1");
            keyValuePairs.put("isstartedp2psdk", (isstartedp2psdk ? 1 : 0)+"");

            String p2pType = NetworkUtils.isMobileNetwork(context) ? "3g" : "wifi";
            keyValuePairs.put("accessType", p2pType);
            keyValuePairs.put("limitDuration", ConfigUtil.getDuration(context)+"");
            keyValuePairs.put("type", type);
            String protocol = "m3u8";
    		if(isUnicom){
    			protocol = "rtsp-es";
    		}
    		keyValuePairs.put("playProtocol", protocol);
    		if (protocol.contains("rtsp")) {
				port = MediaSDK.getPort("rtsp");
			} else{
				port = MediaSDK.getPort("http");
			}
            if(port>=0){
                keyValuePairs.put("port", port+"");
            } else {
                LogUtils.error("bad port " + port);
                if(dacHelper != null) {
                    dacHelper.setErrorCode("440");
                }
                listener.onQualityChanged(440);
                return;
            }
            keyValuePairs.put("curp2pnetmode", 1+"");
            keyValuePairs.put("m3u8Softfts", "");

    		String playBeginTime = null;
    		String playEndTime = null;
    		// Times are sent in seconds, and beginTime and endTime are added only as a pair; a
    		// zeroed window sends neither.
    		if (beginLongTime!=0){
                playBeginTime=beginLongTime/1000+"";
    		}
    		if(endLongTime!=0) {
                playEndTime = endLongTime/1000+"";
    		}
            if(!TextUtils.isEmpty(playBeginTime) && !TextUtils.isEmpty(playEndTime)) {
                keyValuePairs.put("beginTime", playBeginTime);
                keyValuePairs.put("endTime", playEndTime);
            }

            // Seek value in seconds: a paused resume uses watchtime. Otherwise live mode or the
            // carrier channel uses watchtime, or the whole window length when watchtime is 0; e.g.
            // a 3600000 ms window gives seekTime 3600.
            if (isPause && watchtime!=0) {
                keyValuePairs.put("seekTime", watchtime/1000+"");
            } else if (listener.isLiveMode() || DataSettings.isUnicom(context)){
                keyValuePairs.put("seekTime", (watchtime!=0?watchtime:(int)(endLongTime-beginLongTime))/1000+"");
            }
			
            keyValuePairs.put("isaudio", listener.isLiveMode() ? "1" : "0");
            keyValuePairs.put("vvid", listener.getVvid());
            keyValuePairs.put("viewfrom", viewFrom);
	        String advtime = null;

	    	if (listener.init())
	    		advtime = "30";
	        // advtime "30" is sent only when listener.init() returns true and there is a non-empty
	        // replay window; plain live playback never sends it.
	        if (endLongTime-beginLongTime==0){
	        	advtime = null;
	        }
	        if(advtime != null && !advtime.equals(""))
	            keyValuePairs.put("advtime", advtime);
	        
    		PlayInfo boxplay = listener.getBoxPlay();
    		PPStreamingSDK.ResponseInfo responseinfo = null;
    		
    		try {
                // Reusing the open handle needs all of: a pending ad stop, a known box play whose
                // channel id equals sid, and an open stream. The pending flag is cleared right
                // after the request, and also in the catch block when the SDK throws.
                if(listener.isAdStopPending() && boxplay != null && ParseUtil.parseLong(boxplay.channel.id) == sid && isStreamOpen()){
                    responseinfo = getNextStreaming(context, ft);
                    listener.clearAdStopPending();
                }
    			// A null response or a blank play URL, including the empty response returned
    			// before configuration, falls back to opening a new stream with play type 2.
    			if(responseinfo == null || TextUtils.isEmpty(responseinfo.playUrl)){
                    responseinfo = openStreaming(context, keyValuePairs, 2);
    			}
	            if (responseinfo == null) {
	                LogUtils.error("get boxplay error");
	                listener.onQualityChanged(0);
	                return;
	            }
	            videoUrl = getPlayUrl(responseinfo);
	            if(parseFt(videoUrl) > -1){
	            	ft = parseFt(videoUrl);
	            }
	            // Unlike playItem, a bip error here always reaches the listener as 0; the real
	            // code goes only to reportError and the stats reporter.
	            StreamError mStreamError = new StreamError(getBipInfo(responseinfo));
	            if (mStreamError != null && ParseUtil.parseInt(mStreamError.getErrorCode()) > 0) {
	                if(dacHelper != null && mStreamError.getErrorCode() != null && !mStreamError.getErrorCode().equals("")){
	                	reportError(context,mStreamError);
	                	dacHelper.setErrorCode(mStreamError.getErrorCode());
	                }
	                listener.onQualityChanged(0);
	                return;
	            }
	            // ppType is rebuilt for a phone client from the account's user type instead of
	            // using PlayInfo.getPpType, and goes with the vvid into the bundle for parsing.
	            String ppType1 = PlayInfo.buildPpType("phone.android", false, Account.getUserType(context), false,context);
	            Bundle extra1 = new Bundle();
	            if (!TextUtils.isEmpty(listener.getVvid())
	                    && !TextUtils.isEmpty(ppType1)) {
	                extra1.putString("type", ppType1);
	                extra1.putString("vvid", listener.getVvid());
	            }
	            extra1.putString("sv", DataService.getLocalVersionName(context));
	            boxplay = createBoxPlay(context,responseinfo,extra1);
	            if(boxplay != null) {
                    listener.onBoxPlayInfo(boxplay);
                }
    		}catch(Exception e) {
                listener.clearAdStopPending();
                LogUtils.error("~~stream sdk crash" + e.toString());
    		}
    		if(listener.isLiveMode()){
                // Audio-only always uses ZalneRaPlayerImpl; playerType is set to "2" only below API
                // 11.
                if(Build.VERSION.SDK_INT < 11){
                	if(dacHelper != null) {
    	                dacHelper.playerType = "2";
    	            }
        			listener.setPlayer(ZalneRaPlayerImpl.class);
                }else{
                    listener.setPlayer(ZalneRaPlayerImpl.class);
                }
            } else if(videoUrl != null && videoUrl.contains("m3u8?")){
                if(dacHelper != null) {
                    dacHelper.playerType = "2";
                }
    			listener.setPlayer(ZalneRaPlayerImpl.class);
            } else{
                if(dacHelper != null) {
                    dacHelper.playerType = "0";
                }
    			listener.setPlayer(null);
            }
            if(isUnicom){
                if(dacHelper != null) {
                    dacHelper.protocolType = "1";
                }
            } else if (videoUrl != null && videoUrl.contains("m3u8?")) {
                if(dacHelper != null) {
                    dacHelper.protocolType = "2";
                }
            } else if (videoUrl != null && videoUrl.contains("mp4?")) {
                if(dacHelper != null) {
                    dacHelper.protocolType = "0";
                }
            }
            if(dacHelper != null) {
                dacHelper.p2pStarted = isstartedp2psdk;
            }
            
            // Playback goes ahead only with parsed play info, a known format and a format entry
            // for it; otherwise the handle goes to setBoxplayError and the quality callback gets
            // 0.
            VideoFormat streamObject = boxplay != null ? boxplay.getFormat(ft) : null;
    		if (boxplay == null|| ft == -1 || streamObject == null) {
    		    LogUtils.error("boxPlay == null||ft == -1");
    			listener.setBoxplayError(streamHandle);
    			listener.onQualityChanged(0);
    		} else {
    			int cpuArchNumber = MeetSDK.getCpuArchNumber();
    			if(dacHelper != null) {
    		        dacHelper.cpuArch = Integer.toString(cpuArchNumber);
    				dacHelper.setPhase(40);
    			}
    			// The quality reported is the one parsed from the served URL when present, else
    			// the requested ft.
    			listener.setQuality(ft);

        		Stream stream = boxplay.getStream(ft);

                if(TextUtils.isEmpty(videoUrl)) {
                    if(dacHelper != null) {
                        dacHelper.setErrorCode("1");
                    }
                    listener.onQualityChanged(0);
                } else {
                	if(stream != null){
                		if(dacHelper != null){
                			dacHelper.streamHost = stream.host;
                		}
                	}
                    // The stream host of the chosen format is recorded for statistics before the
                    // URL and the shared handle are handed to the listener.
                    listener.playUrl(videoUrl, streamHandle);
                }
    		}
    	} catch (Exception e) {
    		// Reporting is wrapped in its own try because listener callbacks may throw again; such
    		// a second failure is ignored and only the first is logged.
    		try {
			    if (dacHelper != null) {
			        dacHelper.setErrorCode("1");
			    }
			    listener.onQualityChanged(0);
    		}catch (Exception e2) {

    		}
    		LogUtils.error("live video error->" + e);
        }
    }
    

    /**
     * Starts on-demand playback of one item, covering normal, virtual (externally hosted) and
     * cloud videos. It first makes sure channel detail with a video list is available, then
     * resolves which video to play. It builds the request parameters and opens or continues a
     * stream, ending with playUriFromPosition on the listener.
     */
    public void playItem(Context context, PlayItem playItem, int ft, PlaybackListener listener) {
    	PlaybackStatsReporter dacHelper = listener.getDACHelper();
    	try {
			int cpuArchNumber = MeetSDK.getCpuArchNumber();
			if (null != dacHelper) {
				dacHelper.cpuArch = Integer.toString(cpuArchNumber);
			}
			if (playItem.video != null
					&& playItem.video.isEntertainment()
					&& playItem.video.isVirtual()) {
				if (null != dacHelper) {
					dacHelper.virtualFlag = "0";
					dacHelper.siteId = String.valueOf(playItem.video.getSiteId());
					dacHelper.vid = playItem.video.getVid();
				}
			}
			ChannelDetail mMamboChannel = null;
			if(playItem.channelInfo instanceof ChannelDetail){
				mMamboChannel = (ChannelDetail) playItem.channelInfo;
			}
			// Cloud play skips the channel detail check; other items need a channel with a
			// non-empty video list, fetched by vid when absent.
			if (!listener.isCloudPlay()) {
				if (mMamboChannel == null||mMamboChannel.getVideoList()==null||mMamboChannel.getVideoList().isEmpty()){
				    if (dacHelper != null) {
				        dacHelper.setPhase(20);
				    }
					// Fetches detail at most twice and stops at the first result with videos; an
					// exception records 411 and moves on to the next try.
					for (int j = 0,limit = 2; j < limit; j++) {
						try {
							mMamboChannel = DataService.get(context).getChannelDetailByVid(playItem.channelInfo.getVid());
						} catch (Exception e) {
							LogUtils.error(e.toString(), e);
							if (dacHelper != null) {
								dacHelper.setErrorCode("411");
							}
						}
						if(mMamboChannel!=null && mMamboChannel.getVideoList()!=null && !mMamboChannel.getVideoList().isEmpty()){
							playItem.channelInfo=mMamboChannel;
							break;
						}else {
							LogUtils.error("获取详情失败");
						}
					}
				}
				// Error 412 means no channel detail was obtained and 410 means detail came back
				// with an empty video list.
				if (mMamboChannel == null || mMamboChannel.getVideoList()==null ||mMamboChannel.getVideoList().isEmpty()) {
					LogUtils.error("获取详情错误");
					int errorType = 412;
					if(mMamboChannel!=null){
						errorType = 410;
					}
					if (dacHelper != null) {
						dacHelper.setErrorCode("" + errorType);
					}
					listener.onQualityChanged(0);
					return;
				}
			}
			// With no video given, the first video of the channel is used. A virtual video is kept
			// as given. Otherwise the channel's copy with the same vid is used, or the first video
			// when that vid is not in the list.
			Video mVideo = playItem.video;
			if (mVideo == null) {
				if (null != mMamboChannel) {
					playItem.video = mMamboChannel.getVideoList().get(0);
					mVideo = playItem.video;
				}
			} else {
				if (null != mVideo && mVideo.isVirtual()) {
					mVideo = playItem.video;
				} else if (null != mMamboChannel) {
					mVideo = mMamboChannel.findVideo(mVideo.getVid());
					if (null == mVideo) {
						mVideo = mMamboChannel.getVideoList().get(0);
					}
					playItem.video = mVideo;
				}
			}
			// 获取vid失败
			if (playItem.video == null) {
				LogUtils.error("playItem.video == null");
				if (null != dacHelper) {
					dacHelper.setErrorCode("411");
				}
				listener.onQualityChanged(0);
				return;
			} else {
				if (null != playItem.video && playItem.video.isVirtual()) {
					if (null != dacHelper) {
						dacHelper.virtualFlag = "0";
						dacHelper.siteId = String.valueOf(playItem.video.getSiteId());
						dacHelper.vid = playItem.video.getVid();
					}
				} else {
					if (null != dacHelper) {
						dacHelper.virtualFlag = "1";
					}
				}
			}
			// The listener's previous box play is read here only to decide at the ad-stop check
			// below whether the open stream can be continued.
			PlayInfo boxplay = listener.getBoxPlay();
			String ppType = PlayInfo.getPpType(context);
			if(listener.isCloudPlay()) {
				ppType = "phone.android.cloudplay";
			}
			Bundle extra = new Bundle();
			if (!TextUtils.isEmpty(listener.getVvid()) && !TextUtils.isEmpty(ppType)) {
				extra.putString("type", ppType);
				extra.putString("vvid", listener.getVvid());
			}
			extra.putString("sv", DataService.getLocalVersionName(context));
			int lastSelectFt = listener.getLastFtSelect();
			// The requested ft is used when the item asks for it and ft is 22, or when the
			// listener has no previous choice (-1); otherwise the last format the user picked is
			// kept.
			if(playItem != null && (playItem.useRequestedFt && ft == 22) || lastSelectFt == -1){
				lastSelectFt = ft;
			}
			LogUtils.error("ft:"+lastSelectFt);
			boolean isstartedp2psdk = Helpers.startP2PEngine(context);
			int mode = 0;
			if(NetworkUtils.isMobileNetwork(context) && 1 == ConfigUtil.get3GP2pNetMode(context)) {
				mode = 1;
			} else if(1 == ConfigUtil.getP2pNetMode(context)){
				mode = 1;
			}
			String playmode = ConfigUtil.getP2PPlaymode(context);
			boolean userPlayer = false;
			if ("1".equals(playmode)||"5".equals(playmode)||"4".equals(playmode)) {
				userPlayer = true;
			} else {
				userPlayer = false;
			}
			HashMap<String, String> keyValuePairs = new HashMap<String, String>();
			keyValuePairs.put("ppType", ppType);
			int cp = 1;
			// Cloud play sends cp 2 with its play code and always adds the token key, even when it
			// is empty; other items send cp 1 and a token only when one is stored.
			if (listener.isCloudPlay()) {
				cp = 2;
				keyValuePairs.put("token", AccountPreferences.getLoginToken(context));
				keyValuePairs.put("playStr", playItem.channelInfo.getPlayCode());
			} else if(!TextUtils.isEmpty(AccountPreferences.getLoginToken(context))){
				keyValuePairs.put("token", AccountPreferences.getLoginToken(context));
			}
			keyValuePairs.put("cp", "" + cp);
			long sid = playItem.channelInfo.getVid();
			if (sid>0) {
				keyValuePairs.put("sid", sid + "");
				String vid = "";
				// For virtual videos the id sent as vid is the external id; an empty one aborts
				// with 430. Normal videos send their numeric vid.
				if (playItem.video.isVirtual()) {
					vid = playItem.video.extid;
				} else {
					vid = "" + playItem.video.vid;
				}
				if (playItem.video.isVirtual() && (vid == null || "".equals(vid))) {
					LogUtils.debug("~~ stream bad virtual channel extid " + vid);
					if (null != dacHelper) {
						dacHelper.setErrorCode("430");
					}
					listener.onQualityChanged(430);
					return;
				} else {
					keyValuePairs.put("vid", vid);
					SpeedTestPrefs.setVideoId(context, ParseUtil.parseLong(vid));
				}
			} else {
				LogUtils.debug("~~ stream bad sid " + sid);
				listener.onQualityChanged(0);
				return;
			}
			keyValuePairs.put("playType", "" + 1);
			if (lastSelectFt != -1){
				keyValuePairs.put("ft", lastSelectFt + "");
			}
			String isUseM3u8 = ConfigUtil.getP2PPlaymode(context)
					.equals("0") ? "0" : "1";
			keyValuePairs.put("playMode", isUseM3u8 + "");
			keyValuePairs.put("isstartedp2psdk", (isstartedp2psdk ? 1 : 0)+"");
			String p2pType = NetworkUtils.isMobileNetwork(context) ? "3g"
					: "wifi";
			keyValuePairs.put("accessType", p2pType);
			keyValuePairs.put("limitDuration",ConfigUtil.getDuration(context)+ "");
			keyValuePairs.put("type", "ppvod2");
			keyValuePairs.put("playProtocol", "m3u8|mp4");
			short port = MediaSDK.getPort("http");
			if (port < 0) {
				LogUtils.error("bad port " + port);
				if (null != dacHelper) {
					dacHelper.setErrorCode("440");
				}
				listener.onQualityChanged(440);
				return;
			} else {
				keyValuePairs.put("port", port + "");
				keyValuePairs.put("curp2pnetmode", mode + "");
				keyValuePairs.put("m3u8Softfts", "3|2|1|0");
				keyValuePairs.put("isaudio", listener.isLiveMode() ? "1" : "0");
				// Virtual videos also carry their URL (URL-encoded, as v_url), site id and virtual
				// id, each added only when non-empty.
				String extUrl = null;
				if(playItem.video.isVirtual()){
					extUrl = playItem.video.url;
				}
				if (!TextUtils.isEmpty(extUrl)) {
				    keyValuePairs.put("v_url", java.net.URLEncoder.encode(extUrl));
				}
				keyValuePairs.put("vvid", listener.getVvid());
				keyValuePairs.put("virtualmode", java.net.URLEncoder.encode("1"));
				
				// for entertainment
				String virtualSiteId = null;
				if(playItem.video.isVirtual()){
					virtualSiteId = ""+playItem.video.siteId;
				}
				if (!TextUtils.isEmpty(virtualSiteId)) {
				    keyValuePairs.put("siteid", virtualSiteId);
				}
				String virtualId = null;
				if(playItem.video.isVirtual()){
					virtualId = ""+playItem.video.vid;
				}
				if (!TextUtils.isEmpty(virtualId)) {
				    keyValuePairs.put("virtualid", virtualId);
				}
				// for entertainment
				
				//for channelInfo
				String cataId = null;
				// Category and video type come from the channel detail and are omitted when it is
				// absent, as in cloud play without detail.
				if(mMamboChannel != null){
					cataId = mMamboChannel.cataId;
				}
				if (!TextUtils.isEmpty(cataId)) {
				    keyValuePairs.put("cataId", cataId);
				}
				
				String vtype = null;
				if(mMamboChannel != null){
					vtype = mMamboChannel.getType();
				}
				if (!TextUtils.isEmpty(vtype)) {
				    keyValuePairs.put("videoType", vtype);
				}
				// for channelInfo
				
				keyValuePairs.put("viewfrom", playItem.viewFrom);
                String advtime = null;
				if (listener.init()) {
					advtime = "30";
				}
		        if(advtime != null && !advtime.equals(""))
		            keyValuePairs.put("advtime", advtime);
		            
		        PPStreamingSDK.ResponseInfo responseinfo = null;
		        // Continuing the stream requires a pending ad stop and a previous box play whose
		        // channel id equals this item's vid; the flag is cleared once the request is made.
		        if (listener.isAdStopPending() && null != boxplay && ParseUtil.parseInt(boxplay.channel.id) == playItem.video.getVid()){
		            responseinfo = getNextStreaming(context, ft);
		            listener.clearAdStopPending();
		        }

		        if (responseinfo == null || TextUtils.isEmpty(responseinfo.playUrl)) {
		            responseinfo = openStreaming(context, keyValuePairs, 1);
        		}
				if (responseinfo == null) {
					LogUtils.error("get responseinfo error");
					listener.onQualityChanged(0);
					return;
				}
				StreamError mStreamError = new StreamError(getBipInfo(responseinfo));
				if (mStreamError != null && ParseUtil.parseInt(mStreamError.getErrorCode()) > 0) {
					if(dacHelper != null && mStreamError.getErrorCode() != null && !mStreamError.getErrorCode().equals("")){
						reportError(context,mStreamError);
						dacHelper.setErrorCode(mStreamError.getErrorCode());
					}
					// Here the parsed bip error code itself goes to the listener, whereas playLive
					// reports 0.
					listener.onQualityChanged(ParseUtil.parseInt(mStreamError.getErrorCode()));
					return;
				}
				if (responseinfo.playInfo != null && responseinfo.playUrl != null ) {
					String videoUrl = getPlayUrl(responseinfo);
					if(parseFt(videoUrl) > -1){
						lastSelectFt = parseFt(videoUrl);
					}
					listener.setQuality(lastSelectFt);
					// A virtual recorded stream hands the matching segment JSON to the media SDK
					// under the virtual id; other virtual URLs set no play info. Non-virtual items
					// need parsed play info, and without it playback stops with 0.
					if(playItem.video.isVirtual()){
						if(videoUrl!=null && videoUrl.contains("record.m3u8")){
							String virtualDownload = findSegment(responseinfo, lastSelectFt, videoUrl);
							LogUtils.error("~~sdk segm4u"+virtualDownload);
							MediaSDK.setPlayInfo(mVideo.getVirtualID(), "phone.android", virtualDownload);
						}
					}else{
						PlayInfo playObject = createBoxPlay(context,responseinfo,extra);
						if (playObject  == null) {
							LogUtils.error("~~boxplay is null");
							listener.onQualityChanged(0);
							return;
						}
						listener.onBoxPlayInfo(playObject);
						MediaSDK.setPlayInfo(playObject.channel.id, ppType, playObject.getRawPlayInfo());
					}
					// prepareUrl is called only for non-virtual recorded streams, before the
					// player class is chosen.
					if(!playItem.video.isVirtual() && !TextUtils.isEmpty(videoUrl) && videoUrl.contains("record.m3u8")){
						listener.prepareUrl(videoUrl);
					}
					if(listener.isLiveMode()){
		                if (Build.VERSION.SDK_INT < 11) {
		                    if (dacHelper != null) {
		                        dacHelper.playerType = "2";
		                    }
		        			listener.setPlayer(ZalneRaPlayerImpl.class);
		                } else {
		                    listener.setPlayer(ZalneRaPlayerImpl.class);
		                }
		            } else if (videoUrl != null && userPlayer) {
                        if (dacHelper != null) {
                            dacHelper.playerType = "2";
                        }
		                listener.setPlayer(ZalneRaPlayerImpl.class);
		            } else {
			            if (dacHelper != null) {
			                dacHelper.playerType = "0"; 
			            }
						listener.setPlayer(null);
		            }
					
					if (videoUrl != null && videoUrl.contains("m3u8?")) {
						if (dacHelper != null) {
							dacHelper.protocolType = "2";
						}
					} else if (videoUrl != null && videoUrl.contains("mp4?")) {
						if (dacHelper != null) {
							dacHelper.protocolType = "0";
						}
					}
					
					if (null != dacHelper) {
						dacHelper.p2pStarted = isstartedp2psdk;
					}
					
					// An empty play URL is recorded as 420 for statistics but reported to the
					// listener as 0.
					if(TextUtils.isEmpty(videoUrl)){
						LogUtils.error("TextUtils.isEmpty(videoUrl)");
						if (null != dacHelper) {
							dacHelper.setErrorCode("420");
						}
						listener.onQualityChanged(0);
						return;
					}
					// Playback starts with the URL and the handle just opened or continued.
					listener.playUriFromPosition(Uri.parse(videoUrl), streamHandle);
				} else {
					LogUtils.error("get boxplay error");
					listener.onQualityChanged(0);
					return;
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			try {
				if (null != dacHelper) {
					dacHelper.setErrorCode("1");
				}
				listener.onQualityChanged(0);
			} catch (Exception e2) {

			}
		}
    }

    /**
     * Marks the session failed and, for detail errors (410–414) or playback errors, sends a
     * failure event and a QoS error report. Any other code returns right after marking the
     * session, so nothing is sent.
     */
    public void reportError(Context context,StreamError streamerror){
    	session.setFailed(true);
    	ErrorType errorType = ErrorType.DetailError;
    	if(ParseUtil.parseInt(streamerror.code) >= 410 && ParseUtil.parseInt(streamerror.code) <= 414){
    		errorType = ErrorType.DetailError;
    	}else if(isPlayErrorCode(ParseUtil.parseInt(streamerror.code))){
    		errorType = ErrorType.PlayError;
    	}else{
    		return;
    	}
    	StatisticsManager.onEvent(15, session);
        if (context != null) {
            String server_domain = null;
            try {
                server_domain = streamerror.getServerHost();
                // The server host is replaced by its first resolved address when lookup succeeds;
                // on failure the host name stays, or null if reading it threw.
                InetAddress[] ips = InetAddress.getAllByName(server_domain);
                if (ips != null && ips.length > 0) {
                    server_domain = ips[0].getHostAddress();
                }
            } catch (Exception e) {
            	LogUtils.error(e.toString().trim());
            }
            try {
                ErrorReport re = new ErrorReport(QosParams.get(context));
                re.type = 1 + "";
                String qos_request = null;
                String url = streamerror.detailUrl;
                // Detail errors report the detail URL and playback errors the play URL.
                if(errorType == ErrorType.DetailError){
                	url = streamerror.detailUrl;
                }else{
                	url = streamerror.playUrl;
                }
                // Nine fields joined by "::" — error id, URL, domain, server address, detail,
                // message and three empty fields; nulls become empty strings so the field count
                // stays fixed.
                qos_request = String.format("%s::%s::%s::%s::%s::%s::%s::%s::%s", streamerror.errorId,
                		url == null?"":url, streamerror.domain != null ? streamerror.domain : "",
                        server_domain != null ? server_domain : "",
                		streamerror.detail != null ? streamerror.detail : "",
                        streamerror.message != null ? streamerror.message : "", "", "", "");
                re.content = qos_request;
                LogUtils.error("+++error resquest->"+re.content);
                LogUtils.error("streamsdk_errorcode:"+streamerror.code);
                StatisticsManager.getInstance(context)
                        .sendReport(re);
            } catch (Exception e) {
            	LogUtils.error(e.getMessage());
            }
        }
    }
    
    /**
     * Clears the shared handle before stopping it, so isStreamOpen is false right away and later
     * calls cannot reuse it. The native stop runs on a new thread through StopStreamTask, and only
     * for a positive handle.
     */
    public void releaseStream(){
        long streamhanle = streamHandle;
        streamHandle = 0;
        if (streamhanle>0)
            new Thread(new StopStreamTask(this,streamhanle)).start();
    }
}
