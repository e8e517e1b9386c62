/*
 * Sends text, images and web pages to WeChat through the SDK's IWXAPI. Each send builds a
 * WXMediaMessage, wraps it in a SendMessageToWX.Req with a time-based transaction tag and the
 * mapped scene, and returns 11 when sendReq returns true and 12 otherwise. shareImageUrl returns
 * -1 instead when its thumbnail download fails. The scene field set by the constructor picks the
 * title rules and the SDK scene value. Thumbnails are scaled to 88 pixels wide and PNG-encoded
 * through WeixinBitmapUtils. Friend, user and redirect methods return null.
 */
package com.zalnera.androidphone.ui.share.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnera.androidphone.ui.share.ShareParams;
import com.zalnera.androidphone.ui.share.ShareArticle;
import com.zalnera.androidphone.ui.share.ShareFriendList;
import com.zalnera.androidphone.ui.share.ShareUser;
import com.zalnera.androidphone.ui.share.ShareChannel;
import com.zalnera.hebdai.xkj.androidphone.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinShare extends ShareChannel {
	
	/**
	 * Created with the app id and signature checking off.
	 */
	public IWXAPI api;		
	private Context context;	
    /**
     * Thumbnail source for sendWebpage; set it before calling shareWebpage or
     * shareWebpageWithoutTitle.
     */
    public String thumbUrl;
	/**
	 * shareImageUrl downloads this field for the thumbnail, not its imageUrl parameter.
	 */
	public String imageUrl;
	public boolean useTitle = true;
	/**
	 * Title used by shareWebpage, which passes isTitle true.
	 */
	public String defaultTitle;
	public String defaultText = "";
	/**
	 * Channel from the constructor, 0 by default; getScene and getName interpret it.
	 */
	private int scene;
	
	public WeixinShare(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("weixin_token", Context.MODE_PRIVATE);
		this.ctx = context;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
		this.scene = 0;
		
	}
	
	public WeixinShare(Context context,int channel) {
		this(context);
		this.scene = channel;		
	}
	
	/**
	 * Images at least 88 wide are scaled to width 88 with the aspect ratio kept. For example,
	 * 400x300 becomes 88x66 (300/400*88). Narrower images come back as the same object, which
	 * callers check before recycling.
	 */
	private Bitmap scaleThumb(Bitmap bitmap){
		Bitmap thumb = bitmap;
		if (bitmap == null) {
			thumb = null;
		} else {
			int THUMB_SIZE = 88;
			if (bitmap.getWidth() >= THUMB_SIZE) {
				thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
						(int) ((float) bitmap.getHeight() / bitmap.getWidth()
								* THUMB_SIZE), true);
			}
		}
		return thumb;
	}
	
	/**
	 * Tags each request with the type plus the current millisecond count, e.g. "img" followed by
	 * the millis.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public Boolean isAvailable() {
		// Unavailable only when getApiSupportLevel is -1, which happens when getWXAppSupportAPI
		// returns 0.
		int supportLevel = getApiSupportLevel();
		return supportLevel == -1 ? false
				: true;
	}
	
	private int getScene(){
		// scene 1 sends with SDK scene 0; any other value, including the default 0 and 2, sends
		// with SDK scene 1.
		return scene == 1?0:1;
	}	
	
	/**
	 * With isTitle, the title is defaultTitle. Otherwise scene 1 uses the inherited getShareTitle
	 * and other scenes use the title argument. The description is always the title argument.
	 */
	public int sendWebpage(String url,String title,boolean isTitle) {							
  		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (isTitle){
			msg.title = defaultTitle;
		}else{
			if(scene == 1){				
				msg.title = getShareTitle();					
			}else{
				msg.title = title;				
			}
		}
		msg.description = title;		
		Bitmap thumb = scaleThumb(WeixinBitmapUtils.downloadBitmap(thumbUrl));
		// The scaled thumbnail is recycled after encoding; a failed download falls back to the
		// share icon.
		msg.thumbData =  WeixinBitmapUtils.toPngBytesOrDefault(context, thumb, true);		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = getScene();
		boolean bln = api.sendReq(req);		
		return bln?11:12;
	}
	
	@Override
	public int shareItem(ShareParams item) {
		int ret = 12;
  		WXWebpageObject webpage = new WXWebpageObject();
		ShareArticle article = item.getArticle();
		if(article!=null){
			webpage.webpageUrl = item.getUrl();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			if(scene == 1){				
				msg.title = article.title;
				msg.description = article.description;
			}else{
				msg.title = article.title;		
			}
			Bitmap thumb = scaleThumb(WeixinBitmapUtils.downloadBitmap(article.imageUrl));
			msg.thumbData =  WeixinBitmapUtils.toPngBytesOrDefault(context, thumb, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = getScene();
			boolean bln = api.sendReq(req);	
			if(bln){
				ret = 11;
			}
		}									
		return ret;
	}

	@Override
	public int shareImage(String path,String title) {		
  		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(path);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;				
		// The full image goes by file path; this decode only feeds the thumbnail and stops an
		// unreadable file before sending.
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) {
			return 12;
		}
		Bitmap thumb = scaleThumb(bmp);
		// small images are used as their own thumbnail and must stay alive
		if (thumb != bmp)
			bmp.recycle();		
		msg.thumbData = WeixinBitmapUtils.toPngBytes(thumb,true);		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = getScene();
		boolean bln = api.sendReq(req);		
		return bln? 11:12;
	}

	@Override
	public int shareImageUrl(String imageUrl, String title) {
		WXImageObject imgObj = new WXImageObject();
		imgObj.imageUrl = imageUrl;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;				
		Bitmap bmp = WeixinBitmapUtils.downloadBitmap(this.imageUrl);
		int ret = -1;		
		// A failed download returns -1 here, not 12 as in the other send methods.
		if(bmp==null){
			return ret;
		}
		Bitmap thumb = scaleThumb(bmp);
		// small images are used as their own thumbnail and must stay alive
		if (thumb != bmp)
			bmp.recycle();		
		msg.thumbData = WeixinBitmapUtils.toPngBytes(thumb,true);		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = getScene();
		boolean bln = api.sendReq(req);		
		return bln? 11:12;
	}

	@Override
	public int shareWebpageWithoutTitle(String link, String title) {
		return sendWebpage(link,title, false);
	}

	public int getApiSupportLevel() {		
		// Returns -1 when the SDK reports 0, 1 when the value reaches 553779201, and 0 for
		// anything in between.
		int supportApi = api.getWXAppSupportAPI();
		return
		supportApi>=553779201 ? 1 : 
			(supportApi==0 ? -1:0);
	}

	@Override
	public int shareWebpage(String link, String title) {		
		return sendWebpage(link,title,true);
	}
	@Override
	public int shareText(String comment) {		
		WXTextObject textObj = new WXTextObject();
		textObj.text = comment;	
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;		
		// The text doubles as the description so the message has a summary.
		msg.description = comment;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = getScene();
		boolean bln =  api.sendReq(req);
		return bln? 11:12;
	}
	@Override
	public int getShareType() {		
		return 0;
	}


	@Override
	public String getUserName(ShareUser user) {
		return null;
	}

	
	@Override
	public String getRedirectUrl() {
		return null;
	}

	@Override
	public int getMaxLength() {
		return 140;
	}

	@Override
	public ShareFriendList getFriends(int count, int cursor, int page) {
		return null;
	}


	@Override
	public ShareFriendList searchFriends(String key, int count, int cursor,
			int page) {
		return null;
	}


	@Override
	public String getName() {		
		// Scene 2 shows the weixin_to_timeline label; every other scene shows share_weixin.
		return scene==2? ctx.getString(R.string.weixin_to_timeline):ctx.getString(R.string.share_weixin);
	}
	
}
