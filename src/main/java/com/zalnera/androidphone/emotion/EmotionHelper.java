/*
 * Maps emotion codes to drawable ids through two parallel arrays that share one index. It also
 * turns comment strings into styled text: getEmotionText colours the name prefix, and
 * applyEmotions replaces each known bracket code with an image span. Codes are found by a regex
 * and then looked up, so bracketed text that is not in the table stays plain text.
 */
package com.zalnera.androidphone.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emotions that comments carry as codes such as "[微笑]", and their pictures. Text with codes
 * is shown with each known code drawn as its picture.
 */
public class EmotionHelper {

    /**
     * Matches 1 to 8 characters between square brackets with no bracket inside, so in "[[微笑]" only
     * the inner "[微笑]" matches.
     */
    static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");
    /**
     * Must keep the same length and order as ICONS, since index i of one pairs with index i of the
     * other.
     */
    private static final String[] CODES = { "[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[点赞]", "[爱心]" };
    private static final int[] ICONS = { R.drawable.emotion_01, R.drawable.emotion_02, R.drawable.emotion_03,
            R.drawable.emotion_04, R.drawable.emotion_05, R.drawable.emotion_06, R.drawable.emotion_07,
            R.drawable.emotion_08 };

    public static int getEmotionCount() {
        return CODES.length;
    }

    public static String getCode(int index) {
        return CODES[index];
    }

    public static int getIcon(int index) {
        return ICONS[index];
    }

    /** The picture of a code, or 0 when the code is not an emotion. */
    public static int findIcon(String code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code)) {
                return ICONS[i];
            }
        }
        return 0;
    }

    /**
     * Draws the known codes at or after start in text as pictures of the emotion size.
     */
    public static void applyEmotions(Context context, Spannable text, int start) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.emotion_size);
        Matcher m = CODE.matcher(text);
        while (m.find()) {
            // Matches that begin before start are skipped, so earlier text gets no new image
            // spans.
            if (m.start() < start) {
                continue;
            }
            int icon = findIcon(m.group());
            if (icon != 0) {
                Drawable d = context.getResources().getDrawable(icon);
                d.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * A comment line: the names before contentStart are coloured (as two names when
     * secondNameStart is 0 or more: the author before it, the one replied to after it), and the
     * emotions of the content after it are drawn.
     */
    public static CharSequence getEmotionText(Context context, String text, int contentStart, int secondNameStart) {
        SpannableString result = new SpannableString(text);
        // Clamps the content start into 0..length, so a negative value colours nothing and a value
        // past the end colours the whole text.
        int end = Math.max(0, Math.min(contentStart, text.length()));
        int color = context.getResources().getColor(R.color.comment_name_color);
        // A second-name start outside 0..end falls back to one coloured run; contentStart 10 with
        // secondNameStart 4 gives the runs 0–4 and 4–10.
        if (secondNameStart >= 0 && secondNameStart <= end) {
            colour(result, 0, secondNameStart, color);
            colour(result, secondNameStart, end, color);
        } else {
            colour(result, 0, end, color);
        }
        applyEmotions(context, result, end);
        return result;
    }

    private static void colour(SpannableString text, int start, int end, int color) {
        if (end > start) {
            text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
