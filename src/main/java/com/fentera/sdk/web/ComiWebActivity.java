/*
 * Shows one web page under a title bar with a back button, with a progress strip, a shadow and a
 * tap-to-retry error screen, all built in code. onCreate reads the URL and title from the
 * launching intent and creates a main-thread Handler. It then builds the views, registers itself
 * as the web view's callback listener together with a ComiSDKJs bridge built around the Handler,
 * and loads the URL. The Handler's messages either open another instance of this activity or ask
 * the SDK API for a details or reader page. The page callbacks switch between the web view and the
 * error layer and drive the progress bar, and onDestroy detaches both listeners before releasing
 * the web view.
 */
package com.fentera.sdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fentera.comi.web.core.ComiCoreWebView;
import com.fentera.comi.web.core.IComiCoreWebInterface;
import com.fentera.sdk.ComiSDK;
import com.fentera.sdk.openapi.IComiAPI;
import com.fentera.sdk.tools.LayoutTool;
import com.fentera.sdk.tools.ResourceTool;

import org.json.JSONException;
import org.json.JSONObject;

public class ComiWebActivity extends Activity implements IComiCoreWebInterface, View.OnClickListener {

    /**
     * Set once from the intent in onCreate. The error layer's retry tap reloads this same URL.
     */
    private String 					mUrl 				= null;
    private String 					mTitle 				= null;
    private ComiCoreWebView 		mCoreWebView 		= null;
    private TextView 				mTxtTitle 			= null;
    private RelativeLayout 			mLayoutError 		= null;
    private ImageView 				mImgBack 			= null;
    private ProgressBar 			mProgressLoading 	= null;

    /**
     * Bound to the main looper, so startActivity and the SDK calls made for its messages run on
     * the UI thread. It is nulled in onDestroy.
     */
    private Handler					mHandler			= null;

    /**
     * Builds the whole view tree and stores the views that the callbacks need in fields. It must
     * run after mTitle is read, because the initial title is chosen here, and before onCreate uses
     * mCoreWebView. Children of the main layout draw in the order they are added, so the error
     * layer, progress bar and shadow all sit above the web view.
     */
    private void initView(Context context) {
        /*_layout_main*/
        RelativeLayout _layout_main = new RelativeLayout(context);
        LayoutParams _param_main = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        _layout_main.setLayoutParams(_param_main);
        setContentView(_layout_main);
        /*_end_layout_main*/

        /*_layout_nav*/
        RelativeLayout _layout_nav = new RelativeLayout(context);
        // The bar needs an id because the web view, error layer, progress bar and shadow are all
        // placed below it by that id.
        _layout_nav.setId(LayoutTool.generateViewId());
        LayoutParams _param_nav = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutTool.convertDP2PX(getApplicationContext(), 48));
        _param_nav.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        _layout_nav.setBackgroundColor(Color.argb(0xFF, 0xF8, 0xF8, 0xF8));
        _layout_nav.setLayoutParams(_param_nav);
        /*_txt_title*/
        mTxtTitle = new TextView(context);
        mTxtTitle.setId(LayoutTool.generateViewId());
        // Falls back to a fixed title when the intent carried none. onReceiveTitle later replaces
        // it with the page's own title.
        mTxtTitle.setText(TextUtils.isEmpty(mTitle) ? "可米酷漫画" : mTitle);
        mTxtTitle.setTextSize(16);
        mTxtTitle.setSingleLine(true);
        mTxtTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTxtTitle.setGravity(Gravity.CENTER);
        mTxtTitle.setTextColor(Color.argb(0xFF, 0x32, 0x32, 0x32));
        LayoutParams _param_title = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutTool.convertDP2PX(getApplicationContext(), 48));
        _param_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A margin of 48 dp on each side, equal to the back button's width, keeps the centred
        // title clear of the button and visually centred.
        _param_title.leftMargin = LayoutTool.convertDP2PX(getApplicationContext(), 48);
        _param_title.rightMargin = LayoutTool.convertDP2PX(getApplicationContext(), 48);
        mTxtTitle.setLayoutParams(_param_title);
        _layout_nav.addView(mTxtTitle);
        /*_img_back*/
        mImgBack = new ImageView(context);
        mImgBack.setId(LayoutTool.generateViewId());
        mImgBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams _param_back = new LayoutParams(LayoutTool.convertDP2PX(getApplicationContext(), 48), LayoutTool.convertDP2PX(getApplicationContext(), 48));
        _param_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Padding of 16 dp top and bottom inside the 48 dp box leaves a 16 dp tall area for the
        // icon, which CENTER_INSIDE scales down to fit.
        mImgBack.setPadding(0, LayoutTool.convertDP2PX(getApplicationContext(), 16), 0, LayoutTool.convertDP2PX(getApplicationContext(), 16));
        mImgBack.setBackgroundColor(Color.TRANSPARENT);
        mImgBack.setLayoutParams(_param_back);
        // The same file serves both states, so pressing changes nothing visually. If loading
        // fails, the button has no image but stays clickable.
        StateListDrawable Icon = ResourceTool.getStateListDrawableFromAssert(this.getApplicationContext(), "drawable-xxhdpi/common_btn_back.png", "drawable-xxhdpi/common_btn_back.png");
        if (Icon != null) {
            mImgBack.setImageDrawable(Icon);
        }
        mImgBack.setOnClickListener(this);
        _layout_nav.addView(mImgBack);
        _layout_main.addView(_layout_nav);
        /*_end_img_back_*/
        /*_end_txt_title_*/
        /*_layout_nav*end*/

        /*_core_web_view*/
        mCoreWebView = new ComiCoreWebView(context);
        mCoreWebView.setId(LayoutTool.generateViewId());
        LayoutParams _params_web_view = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Placed below the 48 dp nav bar, so the page begins under it rather than behind it.
        _params_web_view.addRule(RelativeLayout.BELOW, _layout_nav.getId());
        mCoreWebView.setLayoutParams(_params_web_view);
        _layout_main.addView(mCoreWebView);
        /*_end core web view*/

        /*_layout_error*/
        mLayoutError = new RelativeLayout(context);
        mLayoutError.setId(LayoutTool.generateViewId());
        LayoutParams _param_error = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        _param_error.addRule(RelativeLayout.BELOW, _layout_nav.getId());
        mLayoutError.setBackgroundColor(Color.WHITE);
        mLayoutError.setLayoutParams(_param_error);
        // Hidden until onPageError. It covers the same area as the web view and is added after it,
        // so it hides the page when shown. Its click listener turns any tap into a reload.
        mLayoutError.setVisibility(View.GONE);
        /*_icon_face*/
        ImageView _icon_face = new ImageView(context);
        _icon_face.setId(LayoutTool.generateViewId());
        LayoutParams _param_face = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _param_face.addRule(RelativeLayout.CENTER_IN_PARENT);
        _icon_face.setLayoutParams(_param_face);
        _icon_face.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        _icon_face.setPadding(0, 0, 0, LayoutTool.convertDP2PX(getApplicationContext(), 24));
        Drawable FaceIcon = ResourceTool.getDrawableFromAssert(this.getApplicationContext(), "drawable-xxhdpi/error_view_face_normal.png", false);
        if (FaceIcon != null) {
            _icon_face.setImageDrawable(FaceIcon);
        }
        mLayoutError.addView(_icon_face);
        /*_end_icon_face*/

        /*_txt_message*/
        TextView _txt_message = new TextView(context);
        _txt_message.setId(LayoutTool.generateViewId());
        LayoutParams _param_message = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _param_message.addRule(RelativeLayout.BELOW, _icon_face.getId());
        _param_message.addRule(RelativeLayout.CENTER_HORIZONTAL);
        _txt_message.setTextSize(16);
        _txt_message.setTextColor(Color.BLACK);
        _txt_message.setGravity(Gravity.CENTER);
        _txt_message.setText("三次元的网络不行呀\n╮(╯▽╰)╭");
        _txt_message.setLayoutParams(_param_message);
        mLayoutError.addView(_txt_message);
        /*_end_txt_message*/

        mLayoutError.setOnClickListener(this);
        _layout_main.addView(mLayoutError);
        /*_end_layout_error*/

        /*_progress_loading*/
        mProgressLoading = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressLoading.setId(LayoutTool.generateViewId());
        mProgressLoading.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams _params_loading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutTool.convertDP2PX(getApplicationContext(), 2));
        _params_loading.addRule(RelativeLayout.BELOW, _layout_nav.getId());
        mProgressLoading.setLayoutParams(_params_loading);
        // ClipDrawable reveals a horizontal slice of the solid colour from the start edge in
        // proportion to progress. With a max of 100, a progress of 40 fills 40% of the width.
        ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(Color.argb(0xFF, 0x73, 0xD6, 0xFF)), Gravity.START, ClipDrawable.HORIZONTAL);
        mProgressLoading.setProgressDrawable(clipDrawable);
        mProgressLoading.setMax(100);
        // Hidden until a main-frame page starts loading.
        mProgressLoading.setVisibility(View.GONE);
        _layout_main.addView(mProgressLoading);
        /*_end_progress_loading*/

        /*_shadow_nav*/
        int[] shadow_colors = new int[3];
        // The 2 dp shadow fades from alpha 0x50 through 0x14 to transparent under the nav bar. It
        // is added last, so it also draws over the progress strip.
        shadow_colors[0] = Color.argb(0x50, 0x00, 0x00, 0x00);
        shadow_colors[1] = Color.argb(0x14, 0x00, 0x00, 0x00);
        shadow_colors[2] = Color.argb(0x00, 0x00, 0x00, 0x00);
        GradientDrawable shadow_drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadow_colors);
        shadow_drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ImageView mImgShadow = new ImageView(context);
        mImgShadow.setId(LayoutTool.generateViewId());
        LayoutParams _params_shadow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutTool.convertDP2PX(getApplicationContext(), 2));
        _params_shadow.addRule(RelativeLayout.BELOW, _layout_nav.getId());
        mImgShadow.setImageDrawable(shadow_drawable);
        mImgShadow.setLayoutParams(_params_shadow);
        _layout_main.addView(mImgShadow);
        /*_end_shadow_nav*/
    }

    @Override
    public void onClick(View v) {
        // A tap on the error layer reloads the URL from the intent, not necessarily the page that
        // failed. The back button finishes only this instance, returning to whatever was below it.
        if (v == mLayoutError) {
            if (mCoreWebView != null) {
                mCoreWebView.loadUrl(mUrl);
            }
        } else if (v == mImgBack) {
            finish();
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either extra may be absent, which leaves its field null. A null title falls back to the
        // default text in initView.
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("intent_key_url");
            mTitle = getIntent().getStringExtra("intent_key_title");
        }

        // init handler
        mHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A message without a data bundle is ignored. Every case reads its JSON text from
                // the same bundle key, and msg.what picks the action.
                Bundle msg_data = msg.getData();
                if (msg_data != null) {
                    switch (msg.what) {
                        // Case 1 opens another instance of this activity for the given URL. The
                        // title is passed only when non-empty, so {"url":"x","title":""} opens a
                        // page with the default title.
                        case 1:
                        {
                            String json_params = msg_data.getString("bundle_key_json_params");
                            if (!TextUtils.isEmpty(json_params)) {
                                try {
                                    JSONObject jObj = new JSONObject(json_params);
                                    // optString returns an empty string for a missing key, so JSON
                                    // without "url" launches nothing.
                                    String url = jObj.optString("url");
                                    String title = jObj.optString("title");
                                    if (!TextUtils.isEmpty(url)) {
                                        Intent i = new Intent(ComiWebActivity.this, ComiWebActivity.class);
                                        i.putExtra("intent_key_url", url);
                                        if (!TextUtils.isEmpty(title)) {
                                            i.putExtra("intent_key_title", title);
                                        }
                                        startActivity(i);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                        case 2:
                        {
                            String json_params = msg_data.getString("bundle_key_json_params");
                            if (!TextUtils.isEmpty(json_params)) {
                                long cid = 0L;
                                try {
                                    JSONObject jObj = new JSONObject(json_params);
                                    // optLong gives 0 for a missing or non-numeric key, and
                                    // malformed JSON also leaves cid at 0. A cid of 0 is treated
                                    // as no id, so the API is not called.
                                    cid = jObj.optLong("comic_id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // launch comi client details page
                                IComiAPI api = ComiSDK.getComiAPI();
                                if (api != null && cid != 0) {
                                    api.startComiDetailsPageClient(cid);
                                }
                            }
                        }
                        break;
                        case 3:
                        {
                            String json_params = msg_data.getString("bundle_key_json_params");
                            if (!TextUtils.isEmpty(json_params)) {
                                long cid = 0L;
                                long eid = 0L;
                                try {
                                    JSONObject jObj = new JSONObject(json_params);
                                    cid = jObj.optLong("comic_id");
                                    eid = jObj.optLong("ep_id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // launch comi client reader page
                                IComiAPI api = ComiSDK.getComiAPI();
                                // Both ids must be non-zero. For example,
                                // {"comic_id":12,"ep_id":0} does nothing, and so does an SDK that
                                // returns no API object.
                                if (api != null && cid != 0L && eid != 0L) {
                                    api.startComiReaderPageClient(cid, eid);
                                }
                            }
                        }
                        break;
                        // Any other what code is ignored.
                        default:
                            break;
                    }
                }
            }
        };
        
        // Must come before the next lines, which dereference the mCoreWebView that initView
        // creates.
        initView(this);

        mCoreWebView.setCoreInterface(this);
        // The bridge holds mHandler and is exposed to page scripts under the name "comicool".
        mCoreWebView.setJSInterface(new ComiSDKJs(mHandler), "comicool");

        /* Load the web page */
        mCoreWebView.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        // Both references to this activity are cleared before the web view is destroyed and the
        // field dropped. The callbacks below null-check their views, and mCoreWebView is null from
        // here on.
        if (mCoreWebView != null) {
            mCoreWebView.setCoreInterface(null);
            mCoreWebView.setJSInterface(null, null);
            mCoreWebView.onWebViewDestroy();
            mCoreWebView = null;
        }
        // clear handler
        mHandler = null;
        super.onDestroy();
    }

    /**
     * LISTENER
     */
    @Override
    public void onPageStart(String url, boolean isSubFrame) {
        // Only a main-frame start resets the screen. Subframe loads leave the error layer and
        // progress bar as they are.
        if (!isSubFrame) {
            if (mLayoutError != null) {
                mLayoutError.setVisibility(View.GONE);
            }
            if (mCoreWebView != null) {
                mCoreWebView.setVisibility(View.VISIBLE);
            }
            if (mProgressLoading != null) {
                mProgressLoading.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadingProgress(int newProgress) {
        if (mProgressLoading != null) {
            // The value is read against the max of 100 set in initView.
            mProgressLoading.setProgress(newProgress);
        }
    }

    @Override
    public void onReceiveTitle(String title) {
        if (mTxtTitle != null) {
            // Overwrites the fallback or intent title with the title reported by the page.
            mTxtTitle.setText(title);
        }
    }

    @Override
    public void onPageError(int error_code, String description) {
        // Swaps the web view for the retry layer. The progress bar is left for onPageFinish to
        // hide.
        if (mLayoutError != null) {
            mLayoutError.setVisibility(View.VISIBLE);
        }
        if (mCoreWebView != null) {
            mCoreWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinish(String failingUrl, boolean isSubFrame) {

        // A main-frame finish shows the web view and hides the error layer.
        if (!isSubFrame) {
            if (mLayoutError != null) {
                mLayoutError.setVisibility(View.GONE);
            }
            if (mCoreWebView != null) {
                mCoreWebView.setVisibility(View.VISIBLE);
            }
        }

        // The progress bar hides on every finish, whether main frame or subframe.
        if (mProgressLoading != null) {
            mProgressLoading.setVisibility(View.GONE);
        }
    }
}
