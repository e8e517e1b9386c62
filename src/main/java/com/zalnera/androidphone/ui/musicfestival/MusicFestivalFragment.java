/*
 * Holds an empty container whose content becomes a new comment fragment for each festival video
 * id. The id may arrive before or after the view exists. setFestivalId stores it and builds the
 * comments right away only when the view exists and the fragment is added. Otherwise onCreateView
 * builds them from the stored id.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The festival page under the player: the comments of the festival video. The comment list is
 * made once the video's id is known (after the detail loads), because its comments are asked for
 * by that id.
 */
public class MusicFestivalFragment extends Fragment {

    private View rootView;
    private FestivalCommentFragment commentFragment;
    /**
     * -1 means no id yet; onCreateView only builds comments for ids above 0.
     */
    private long festivalId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        // The container gets this id so that the transaction in showComments can put the comment
        // fragment into it.
        rootView.setId(R.id.festival_comment_container);
        // A comment fragment that already exists is not made again when the view is created anew.
        if (festivalId > 0 && commentFragment == null) {
            showComments();
        }
        return rootView;
    }

    /** The video whose comments show; the same id again keeps the list as it is. */
    public void setFestivalId(long id) {
        // Calling with 5 twice while a list exists does nothing the second time. With no list yet,
        // the same id still goes on and builds one.
        if (id == festivalId && commentFragment != null) {
            return;
        }
        festivalId = id;
        if (rootView != null && isAdded()) {
            showComments();
        }
    }

    private void showComments() {
        commentFragment = new FestivalCommentFragment();
        commentFragment.setVideoId(festivalId);
        // replace drops whatever comment fragment was in the container. commitAllowingStateLoss
        // lets the change run even after the activity's state has been saved.
        getFragmentManager().beginTransaction()
                .replace(R.id.festival_comment_container, commentFragment).commitAllowingStateLoss();
    }

    /** The screen turned: the comment page's dialogs and popups are closed. */
    public void refreshCommentPage() {
        if (commentFragment != null) {
            commentFragment.dismissDialogs();
        }
    }
}
