/*
 * Opens a recommendation when a tagged view is clicked, using the index stored in the view's tag.
 * That position is recorded first. A VR channel type sends the item to the VR player; any other
 * item opens the channel detail page. The host activity is then finished, except that the VR path
 * keeps a VideoPlayerFragmentActivity open.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelType;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.androidphone.error.ChannelTypeChecker;
import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.utils.ActivityRouter;

class RecommendViewClickListener implements View.OnClickListener {
   final PlayerRecommendView recommendView;

   RecommendViewClickListener(PlayerRecommendView playerRecommendView) {
      recommendView = playerRecommendView;
   }

   @Override
   public void onClick(View v) {
      // A view without a tag is ignored.
      Object tag = v.getTag();
      int from = 28;
      if (tag != null) {
         // The tag must be an Integer. A tag of any other type throws ClassCastException at this
         // cast.
         int playPosition = (Integer) tag;
         // A null list or an index outside the list makes the click do nothing.
         if (recommendView.recommendList != null && playPosition < recommendView.recommendList.size()
               && playPosition >= 0) {
        	 RelatedItem relatedItem = recommendView.recommendList.get(playPosition);
            ChannelInfo channelInfo = new ChannelInfo(relatedItem.getVid());
            recommendView.setPlayedPositionAndUpdateData(playPosition, relatedItem);
            // The first VR channel type found sends the item to the VR player and returns before
            // the detail page is built.
            if (relatedItem.getChannelTypes() != null) {
               for (ChannelType skip : relatedItem.getChannelTypes()) {
                  if (ChannelTypeChecker.isVrType("" + skip.getId())) {
                     ActivityRouter.playVrVideo(recommendView.getContext(), "vod",
                           "", relatedItem.getVid() + "", relatedItem.getTitle(), from, "");
                     if(recommendView.getContext() instanceof Activity && !(recommendView.getContext() instanceof VideoPlayerFragmentActivity)){
                         ((Activity)recommendView.getContext()).finish();
                     }
                     return;
                  }
               }
            }
            Intent intent = new Intent(recommendView.getContext(), ChannelDetailActivity.class);
            intent.putExtra("detail", channelInfo);
            intent.putExtra("view_from", from);
            // Unlike the list listener, no show_player extra is added here.
            recommendView.getContext().startActivity(intent);
            if (recommendView.getContext() instanceof Activity) {
                ((Activity) recommendView.getContext()).finish();
            }
         }
      }
   }
 }
