/*
 * Fills the header of the person detail screen from a StarProfile and lets the user toggle the
 * full bio. setData loads the round avatar and the background image, then shows each text field
 * only when it has content. Tapping the arrow or its label swaps the visibility of the bio block
 * and the divider line.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.StarProfile;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.utils.ImageUrlHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * <p>人物详情头部信息</p>
 */
public class StarHeaderView extends LinearLayout implements View.OnClickListener {
    private Context context;

    private ImageUrlHelper imageHelper;

    // 演员头像
    private AsyncImageView starImage;

    // 查看全部演员信息
    private ImageView showAllImage;

    private TextView showAllText;

    // 演员姓名
    private TextView starName;

    //演员出生地
    private TextView birthplace;

    // 演员类型
    private TextView starType;

    //出生时间
    private TextView birthdate;

    //演员剧情简介
    private LinearLayout plotContainer;

    // 演员信息
    private TextView starInfoText;

    private AsyncImageView bgImage;

    private View maskBg;

    private View divider;

    public StarHeaderView(Context context) {
        super(context);
        this.context = context;
        imageHelper = new ImageUrlHelper(context);
        initView();
    }


    private void initView() {
        inflate(context, R.layout.star_header_view, this);
        starImage = (AsyncImageView) findViewById(R.id.star_image);
        showAllImage = (ImageView) findViewById(R.id.show_all_image);
        showAllText = (TextView) findViewById(R.id.show_all_text);
        starName = (TextView) findViewById(R.id.star_name);
        birthplace = (TextView) findViewById(R.id.birthplace);
        starType = (TextView) findViewById(R.id.star_type);
        birthdate = (TextView) findViewById(R.id.birthdate);
        plotContainer = (LinearLayout) findViewById(R.id.star_plot);
        starInfoText = (TextView) findViewById(R.id.star_info_text);
        bgImage = (AsyncImageView) findViewById(R.id.star_bg);
        divider = findViewById(R.id.line);
        maskBg = findViewById(R.id.mask_bg);
        // The mask over the background image is set to 70% opacity in code.
        maskBg.setAlpha(0.7f);

        showAllImage.setOnClickListener(this);
        showAllText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The arrow and its label toggle the same state. If the bio is visible it is hidden and
        // the divider is shown; otherwise the reverse happens, so exactly one of the two is
        // visible after a tap.
        if (v == showAllImage || v == showAllText) {
            // 展开或收起简介
            if (plotContainer.getVisibility() == View.VISIBLE) {
                plotContainer.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            } else {
                plotContainer.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    public void setData(StarProfile starDetail) {
        // A null profile leaves every view as it was inflated.
        if (starDetail == null) {
            return;
        }
        String name = starDetail.getName();
        String birth = starDetail.getBirthplace();
        String type = starDetail.getType();
        String date = starDetail.getBirthdate();
        String info = starDetail.getInfo();
        // The same image URL feeds both views. The avatar gets its cover suffix replaced via
        // DetailHelper and falls back to avatar_online, while the background gets a resolution
        // path from ImageUrlHelper.
        starImage.setCircleImageUrl(DetailHelper.replaceCoverSuffix(starDetail.getImageUrl()), R.drawable.avatar_online);
        bgImage.setImageUrl(imageHelper.applyResolutionPath(starDetail.getImageUrl()));

        // 简介
        if (!TextUtils.isEmpty(info) && !"null".equals(info)) {
            // This field and each one below are skipped when the value is empty, null or the
            // literal text "null". A skipped field keeps its earlier text and visibility, and the
            // bio arrow and label are made visible only when info text exists.
            showAllImage.setVisibility(VISIBLE);
            showAllText.setVisibility(VISIBLE);
            starInfoText.setText(info);
        }

        // 姓名
        if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
            starName.setVisibility(VISIBLE);
            starName.setText(name);
        }

        // 出生地
        if (!TextUtils.isEmpty(birth) && !"null".equals(birth)) {
            birthplace.setVisibility(VISIBLE);
            birthplace.setText("出生地：" + birth);
        }

        // 类型
        if (!TextUtils.isEmpty(type) && !"null".equals(type)) {
            starType.setVisibility(VISIBLE);
            starType.setText("类型：" + type);
        }

        // 出生年月
        if (!TextUtils.isEmpty(date) && !"null".equals(date)) {
            birthdate.setVisibility(VISIBLE);
            birthdate.setText("出生年月：" + date);
        }
    }

}
