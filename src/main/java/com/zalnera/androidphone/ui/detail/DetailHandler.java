/*
 * Main-thread handler that applies the loaders' results to the detail fragment's rows. It holds
 * the fragment weakly and drops messages once the fragment is gone. Most cases carry a request
 * number in obj or arg1 and act only when it equals the fragment's current counter for that load,
 * so an older reply cannot overwrite newer rows. The codes match those posted by MovieInfoLoader
 * (2, 3), DetailDataCallback (5), CatalogLoader (6), EpisodeIntroLoader (7, 8), CommentInfoLoader
 * (10, 11) and CommentRecommendLoader (12, 13).
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.data.model.AppRecommendList;
import com.zalnera.android.data.model.EpisodeIntro;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.androidphone.ui.detail.model.item.DetailItem;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class DetailHandler extends Handler {

    /**
     * Weak so a queued message does not keep a destroyed fragment reachable.
     */
    private final WeakReference<ChannelDetailFragment> fragmentRef;

    public DetailHandler(ChannelDetailFragment fragment) {
        this.fragmentRef = new WeakReference<ChannelDetailFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        final ChannelDetailFragment fragment = fragmentRef.get();
        if (msg == null || fragment == null) {
            return;
        }
        DetailItem item;
        switch (msg.what) {
            // Movie-info failure: clears the movie row, but only for the latest video request.
            case 2:
                int seqId = (Integer) msg.obj;
                if (seqId == fragment.videoRequestSeq) {
                    item = null;
                    fragment.setItemRow(item);
                }
                break;
            // Movie-info success: shows lastChannelDetail as a type-3 row, or clears the row if
            // the loader stored null.
            case 3:
                seqId = (Integer) msg.obj;
                if (seqId == fragment.videoRequestSeq) {
                    if (null != fragment.lastChannelDetail) {
                        item = new DetailItem(3);
                        item.setChannelDetail(fragment.lastChannelDetail);
                        fragment.setItemRow(item);
                    } else {
                        fragment.setItemRow(null);
                    }
                }
                break;
            // Playlist status result, matched against statusRequestSeq. A non-null playlist always
            // ends with setPlaylistItem and a refresh; a null playlist clears row F and the
            // playlist item.
            case 4:
                seqId = (Integer) msg.obj;
                if (seqId == fragment.statusRequestSeq) {
                    item = new DetailItem(0);
                    if (fragment.playlist != null) {
                        ArrayList<RecommendItem> allVideos =
                                DetailHelper.collectAllVideos(fragment.playlist);
                        if (allVideos != null && allVideos.size() > 0) {
                            // For detail type 2 when isChannelVideo is false, the videos become
                            // VIP segments and row F is not touched; otherwise they fill row F as
                            // a type-14 item.
                            if (fragment.detailType == 2
                                    && !fragment.isChannelVideo) {
                                fragment.setSegments(allVideos);
                                fragment.showVipList();
                            } else {
                                item.setType(14);
                                item.setItems(allVideos);
                                fragment.setItemRowF(item);
                            }
                            fragment.refreshAdapter();
                        } else {
                            fragment.setItemRowF(item);
                        }
                        fragment.setPlaylistItem(fragment.playlist);
                        fragment.refreshAdapter();
                    } else {
                        fragment.setItemRowF(null);
                        fragment.setPlaylistItem(null);
                        fragment.refreshAdapter();
                    }
                }
                break;
            // Related-content result; nothing happens while rootView is null or when obj differs
            // from commentRequestSeq.
            case 5:
                if (fragment.rootView != null) {
                    seqId = (Integer) msg.obj;
                    if (seqId != fragment.commentRequestSeq) {
                        break;
                    }
                    fragment.setTopicInfo(fragment.topicInfo);
                    // Long-video channels split topic items into non-tag (list A) and tag (list B)
                    // recommendations; other channels assign all items to list A.
                    if (DetailHelper.isLongVideoType(fragment.channelType)) {
                        fragment.relatedListA =
                                DetailHelper.filterNonTagRecItems(fragment.topicInfo);
                        fragment.relatedListB =
                                DetailHelper.filterTagRecItems(fragment.topicInfo);
                    } else {
                        fragment.relatedListA = (ArrayList) fragment.topicInfo.getItems();
                    }
                    DetailItem relatedItem = new DetailItem(0);
                    DetailItem relatedItemB = new DetailItem(0);
                    // If either list has items, row C gets type 6, or type 7 for long video, and
                    // row B gets type 21 when list B has items. For example, a long video with
                    // only tag items gives row B type 21 holding list B, and row C type 7 with no
                    // items set. With both lists empty, rows B and C are empty type-0 items.
                    if ((!(fragment.relatedListA == null || fragment.relatedListA
                            .isEmpty())) ||
                            (!(fragment.relatedListB == null || fragment.relatedListB
                                    .isEmpty()))) {
                        if (!DetailHelper.isLongVideoType(
                                fragment.channelType)) {
                            relatedItem.setType(6);
                        } else {
                            relatedItem
                                    .setType(7);
                        }
                        if (!(fragment.relatedListB == null || fragment.relatedListB.isEmpty())) {
                            relatedItemB.setType(21);
                            relatedItemB.setItems(fragment.relatedListB);
                        }
                        fragment.setItemRowB(relatedItemB);
                        if(!(fragment.relatedListA == null || fragment.relatedListA.isEmpty())) {
                            relatedItem.setItems(fragment.relatedListA);
                        }
                        fragment.setItemRowC(relatedItem);
                    } else {
                        fragment.setItemRowB(relatedItemB);
                        fragment.setItemRowC(relatedItem);
                    }
                }
                break;
            case 6:
                // tagList is replaced by randomSample(tagList, 8). If the result is non-empty it
                // becomes a type-17 item in row 12, replaced in place; otherwise row 12 stays
                // unchanged.
                fragment.tagList = DetailHelper.randomSample(fragment.tagList, 8);
                if (fragment.tagList != null && fragment.tagList.size() > 0) {
                    item = new DetailItem(17);
                    item.setItems(fragment.tagList);
                    fragment.itemList.remove(12);
                    fragment.itemList.add(12, item);
                    fragment.refreshAdapter();
                }
                break;
            case 7:
                // Episode intro replies carry no request number, so each is applied; message 8
                // clears the play info.
                fragment.setPlayInfo((EpisodeIntro) msg.obj);
                break;
            case 8:
                fragment.setPlayInfo(null);
                break;
            // Status failure: for the latest status request, clears row F and the playlist item.
            case 9:
                seqId = (Integer) msg.obj;
                if (seqId == fragment.statusRequestSeq) {
                    fragment.setItemRowF(null);
                    fragment.setPlaylistItem(null);
                    fragment.refreshAdapter();
                }
                break;
            // Pay info, matched by arg1 against payRequestSeq.
            case 10:
                if (msg.arg1 == fragment.payRequestSeq) {
                    CommentInfo commentInfo = (CommentInfo) msg.obj;
                    boolean isPay = false;
                    if (commentInfo != null) {
                        // True only for paid content not yet bought: isPay true with isBought
                        // false gives true, while isBought true gives false; null info counts as
                        // free.
                        isPay = !commentInfo.isBought() && commentInfo.isPay();
                    }
                    fragment.setAdapterFlagB(isPay);
                    fragment.showFreeList();
                    fragment.refreshAdapter();
                }
                break;
            // A failed pay lookup is treated like free content.
            case 11:
                if (msg.arg1 == fragment.payRequestSeq) {
                   fragment.setAdapterFlagB(false);
                   fragment.showFreeList();
                   fragment.refreshAdapter();
                }
                break;
            // Recommend-list replies, matched by arg1 against sendRequestSeq; message 13 clears
            // the promotion card.
            case 12:
                if (msg.arg1 == fragment.sendRequestSeq) {
                    fragment.setPromotionCard((AppRecommendList) msg.obj);
                }
                break;
            case 13:
                if (msg.arg1 == fragment.sendRequestSeq) {
                    fragment.setPromotionCard(null);
                }
                break;
            default:
                break;
        }
    }
}
