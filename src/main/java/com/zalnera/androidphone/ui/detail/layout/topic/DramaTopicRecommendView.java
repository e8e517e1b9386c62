/*
 * Shows the first comment of a list: the avatar as a circular image, the trimmed content with a
 * quotation-mark drawable after its last character, and the user name when one is present. setData
 * does nothing for a null or empty list, leaving the previous content in place. Only the first
 * element is read, and further comments are ignored.
 */
package com.zalnera.androidphone.ui.detail.layout.topic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.model.topic.PlaylistItem;
import com.zalnera.androidphone.ui.detail.layout.DrawableSpan;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * 华语天碟：话题推荐
 */
public class DramaTopicRecommendView extends LinearLayout{

    private Context context;
    private AsyncImageView avatarView;
    private TextView nameView;
    private TextView contentView;

    public DramaTopicRecommendView(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(HORIZONTAL);

        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.drama_topic_recommend_view, this);
        avatarView = (AsyncImageView)findViewById(R.id.user_image);
        nameView = (TextView)findViewById(R.id.name);
        contentView = (TextView)findViewById(R.id.text);
        setBackgroundColor(0xfffafafa);
    }

    public void setData(ArrayList<PlaylistItem> comments) {

        if (comments == null || comments.isEmpty()) {
            return;
        }
        PlaylistItem item = comments.get(0);
        avatarView.setCircleImageUrl(item.getAvatarUrl(), R.drawable.avatar_online);
        String originalText = item.getContent().toString().trim();
        int originalLength = originalText.length();

        // A space is appended so the drawable span has one character to cover. Example: content
        // "Hi" has length 2, and the span covers index 2 to 3, which is the added space.
        SpannableString content = new SpannableString(originalText + " ");
        Drawable drawable = getResources().getDrawable(R.drawable.down_quotation);
        if (drawable != null) {
            // The image starts comment_distance pixels in from the left of its slot. It is a
            // square whose side is the middle_text dimension.
            drawable.setBounds(
                    getResources().getDimensionPixelSize(R.dimen.comment_distance), 0,
                    getResources().getDimensionPixelSize(R.dimen.comment_distance) + getResources().getDimensionPixelSize(R.dimen.middle_text),
                    getResources().getDimensionPixelSize(R.dimen.middle_text));
            DrawableSpan span = new DrawableSpan(drawable);
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start would join it. The
            // content is set once here, so the span covers only the space.
            content.setSpan(span, originalLength, originalLength + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        String nick = item.getUserName().toString().trim();
        // The literal string "null" is treated like an empty name and hides the name view.
        if (!TextUtils.isEmpty(nick) && !"null".equals(nick)) {
            nameView.setText(nick);
            nameView.setVisibility(VISIBLE);
        } else {
            nameView.setVisibility(GONE);
        }
        contentView.setText(content);
    }
}
