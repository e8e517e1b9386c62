/*
 * Shows a card's icon over a rounded, dark label holding its title, all built once in the
 * constructor from the CardItem. The label sits 25 dp right of and 5 dp below the 50 dp icon
 * square, and its 30 dp left padding keeps the text clear of the icon. The icon is added last, so
 * it draws on top of the label's left end. A null card leaves both the icon and the text empty.
 */
package cn.com.zalrivik.venvy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrivik.venvy.model.chat.CardItem;
import cn.com.zalrivik.venvy.util.DimenUtils;

public final class CardTitleView extends FrameLayout {
    private Context mContext;
    private CardItem card;
    private boolean selected = false;

    public CardTitleView(final Context context, final CardItem card1) {
        super(context);
        mContext = context;
        card = card1;
        ImageView iconImage = new ImageView(mContext);
        LayoutParams iconParams = new LayoutParams(DimenUtils.dip2px(mContext, 50), DimenUtils
                .dip2px(mContext, 50));
        iconParams.gravity = Gravity.TOP | Gravity.LEFT;
        iconImage.setLayoutParams(iconParams);
        if (card != null) {
            iconImage.setImageResource(card.getIconResId());
        }
        TextView titleView = new TextView(mContext);
        if (card != null) {
            String render = card.getTitle();
            if (!TextUtils.isEmpty(render)) {
                int len = render.length();
                // Titles of up to 10 characters are shown as they are. Longer ones are split into
                // two lines after the tenth character, and the second line is capped at characters
                // 10 to 19. Example: a 25-character title becomes its first 10 characters, a
                // newline, then the next 10, dropping the last 5; a 15-character title becomes 10,
                // a newline, then 5.
                if (len > 10) {
                    if (len > 20) {
                        len = 20;
                    }
                    render = new StringBuilder(String.valueOf(render.substring(
                            0, 10))).append("\n")
                            .append(render.substring(10, len)).toString();
                }
                titleView.setText(render);
            }
        }
        titleView.setMaxEms(20);
        // Two lines is enough for the single newline the split above can insert.
        titleView.setMaxLines(2);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        int stockColor = Color.parseColor("#C8000000");
        int fillColor = Color.parseColor("#C8000000");
        GradientDrawable gradientBg = new GradientDrawable();
        gradientBg.setColor(fillColor);
        float radius = DimenUtils.dip2px(mContext, 25);
        // The values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. The top-left corner stays square, both right corners round by 25
        // dp, and the bottom-left corner gets only a horizontal radius.
        gradientBg.setCornerRadii(new float[] { 0, 0, radius, radius,
                radius, radius, radius, 0 });
        gradientBg.setStroke(1, stockColor);
        titleView.setBackgroundDrawable(gradientBg);
        LayoutParams titleParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DimenUtils.dip2px(context, 40));
        iconParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With a 40 dp height and a 5 dp top margin, the label spans 5 to 45 dp, vertically
        // centred on the 50 dp icon.
        titleParams.setMargins(
                DimenUtils.dip2px(mContext, 25),
                DimenUtils.dip2px(mContext, 5), 0, 0);
        titleView.setLayoutParams(titleParams);
        // The icon covers 0 to 50 dp and the label starts at 25 dp, so 30 dp of left padding
        // starts the text 5 dp past the icon's right edge.
        titleView.setPadding(
                DimenUtils.dip2px(mContext, 30),
                DimenUtils.dip2px(mContext, 3),
                DimenUtils.dip2px(mContext, 15),
                DimenUtils.dip2px(mContext, 3));
        addView(titleView);
        // FrameLayout draws later children above earlier ones, so the icon overlaps the label.
        addView(iconImage);
    }

    /**
     * Returns the card given to the constructor, which may be null.
     */
    public final CardItem getCard() {
        return card;
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
