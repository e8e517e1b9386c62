/*
 * Updates the season view's commentator label when the commentator picker dialog closes. It uses
 * the name of the commentator that the view now reports as current, and reaches all view state
 * through the click listener that created it. Any exception during the lookup or the formatting is
 * caught and logged, and the label is left as it was.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.DialogInterface;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.Commentator;
import com.zalnera.hebdai.xkj.androidphone.R;

class CommentatorDismissListener implements DialogInterface.OnDismissListener {
    final SeasonDialogClickListener parent;

    CommentatorDismissListener(SeasonDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String commentatorFormat = this.parent.seasonView.context.getString(R.string.commentator);
        try {
            Commentator currentCommentator = this.parent.seasonView.findCurrentCommentator(this.parent.seasonView.commentators);
            this.parent.seasonView.commentatorText.setText(String.format(commentatorFormat, currentCommentator.name));
        }
        catch (Exception e) {
            LogUtils.error("illegalFormatExecption : commentator");
        }
    }
}
