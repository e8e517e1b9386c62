/*
 * Dialog showing a picture with a confirm button and an optional more-info button, configured from
 * a Bundle of args. onCreate inflates the layout, finds the views, applies the args, then binds
 * the listeners; this order matters because the last two steps use the views found first. Each
 * button reports to the package-visible callback and then dismisses the dialog.
 */
package com.zalnera.androidphone.ui.mvip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

public class MvipDialog extends Dialog {

    /**
     * Package-visible so the two click listeners can reach it; may be null, which the listeners
     * check.
     */
    MvipDialogCallback callback;
    private Context context;
    private TextView confirmView;
    private TextView moreInfoView;
    private Bundle args;
    private AsyncImageView imageView;
    private RelativeLayout.LayoutParams imageParams;

    public MvipDialog(Context context, MvipDialogCallback callback, Bundle args) {
        super(context, R.style.Theme_NoTitleBarDialog);
        this.callback = callback;
        this.args = args;
        this.context = context;
    }

    private void bindListeners() {

        confirmView.setOnClickListener(new MvipDialogConfirmListener(this));
        moreInfoView.setOnClickListener(new MvipDialogMoreInfoListener(this));
    }

    private void applyArguments() {
        // Null args leave the layout defaults: cancelable, default button text, inflated more-info
        // visibility and no image URL.
        if (args == null)
            return;

        // A missing key reads as false, so the dialog is non-cancelable unless the args opt in
        // with true.
        if (!args.getBoolean("touch_out_side_cancel")) {
            setCancelable(false);
        }

        String backUrl = args.getString("dialog_backgroud");
        int defaultBack = args.getInt("dialog_default_backgroud", -1);
        String dialogConfirmText = args.getString("dialog_confirm_text");
        imageView.setRoundCornerImageUrl(backUrl, defaultBack, 12);

        boolean showMoreInfo = args.getBoolean("show_more_info_button");
        if (showMoreInfo) {
            moreInfoView.setVisibility(View.VISIBLE);
        } else {
            moreInfoView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dialogConfirmText)) {
            confirmView.setText(dialogConfirmText);
        }

        imageParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        int width = args.getInt("dialog_width");
        // A size outside 1 to the screen size keeps the layout value; a missing key reads as 0 and
        // is skipped too. For example, 900 on a 1080-wide display is applied, 1200 is not.
        if (width > 0 && width <= context.getResources().getDisplayMetrics().widthPixels) {
            imageParams.width = width;
        }

        int height = args.getInt("dialog_height");
        if (height > 0 && height <= context.getResources().getDisplayMetrics().heightPixels) {
            imageParams.height = height;
        }
    }

    private void findViews() {
        imageView = (AsyncImageView)findViewById(R.id.mvip_config_image);
        confirmView = (TextView)findViewById(R.id.mvip_dialog_confirm);
        moreInfoView = (TextView)findViewById(R.id.mvip_more_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvip_dialog_layout);
        findViews();
        applyArguments();
        bindListeners();
    }
}
