/*
 * Switches the comment view to the new tab. It colours the new tab blue, or red when redStyle is
 * set, and greys the hot tab.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;

import com.zalnera.hebdai.xkj.androidphone.R;

class NewTabClickListener implements View.OnClickListener {

    final DetailCommentView commentView;

    NewTabClickListener(DetailCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        if(!commentView.redStyle){
            commentView.newTab.setTextColor(commentView.activity.getResources().getColor(R.color.detail_blue));
        } else {
            commentView.newTab.setTextColor(commentView.activity.getResources().getColor(R.color.detail_red));
        }
        commentView.hotTab.setTextColor(commentView.activity.getResources().getColor(R.color.detail_light_black));
        // Set before refresh, because the load callbacks read isNewMode to decide which cursor to
        // store.
        commentView.isNewMode = true;
        commentView.refresh();
    }
}
