/*
 * Opens a recommendation when an item in the recommendation list is clicked. The item taken is the
 * one at the view's playingPosition, and that position is recorded first. If any of the item's
 * channel types is a VR type, the VR player starts. Otherwise the channel detail page opens. In
 * both cases the hosting activity is finished, except that the VR path keeps a
 * VideoPlayerFragmentActivity open.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelType;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.androidphone.error.ChannelTypeChecker;
import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.utils.ActivityRouter;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
   final PlayerRecommendView recommendView;

   RecommendItemClickListener(PlayerRecommendView playerRecommendView) {
      recommendView = playerRecommendView;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The same source value is passed to the VR player and to the detail page as view_from.
      int from = 28;
      int playPosition = recommendView.playingPosition;
      // A null list or an out-of-range position makes the click do nothing.
      if (recommendView.recommendList != null && playPosition < recommendView.recommendList.size()
            && playPosition >= 0) {
    	  RelatedItem relatedItem = recommendView.recommendList.get(playPosition);
         ChannelInfo channelInfo = new ChannelInfo(relatedItem.getVid());
         // The played position is recorded before the screen changes, so the view's data is
         // updated on either path.
         recommendView.setPlayedPositionAndUpdateData(playPosition, relatedItem);

         if (relatedItem.getChannelTypes() != null) {
            // The first VR channel type found wins, and the return skips the detail page entirely.
            for (ChannelType skip : relatedItem.getChannelTypes()) {
               if (ChannelTypeChecker.isVrType("" + skip.getId())) {
                  ActivityRouter.playVrVideo(recommendView.getContext(), "vod",
                        "", relatedItem.getVid() + "", relatedItem.getTitle(), from, "");
                  // A VideoPlayerFragmentActivity host stays alive under the VR player, while any
                  // other activity host is finished.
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
         // Only this list path adds show_player; the tagged-view listener leaves it out.
         intent.putExtra("show_player", 0);
         recommendView.getContext().startActivity(intent);
         // Finishing the host after the start means Back from the detail page does not return to
         // it.
         if (recommendView.getContext() instanceof Activity) {
             ((Activity) recommendView.getContext()).finish();
         }
      }
   }
 }
