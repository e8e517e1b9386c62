/*
 * Feeds one list with episode buttons followed by recommended trailer buttons, both built from the
 * same row layout. Positions below dramas.size() map to dramas (view type 0), and later ones map
 * to recommendItems at position minus that size (view type 1); either list may be null. getView
 * reads and writes selection state on the owning SerialsTextDarmaView. An episode click clears
 * selectedTrailerIndex and plays through videoClickListener, and a trailer click stores its index
 * within recommendItems and plays through dramaClickListener. Each row's highlight is worked out
 * from those fields on every bind.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.ui.detail.helper.BipTracker;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.detail.helper.DetailViewUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

class SerialsTextAdapter extends BaseAdapter {
    
    final SerialsTextDarmaView view;
    
    SerialsTextAdapter(SerialsTextDarmaView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        int videoSize = view.dramas != null ? view.dramas.size() : 0;
        int trailerSize = view.recommendItems != null ? view.recommendItems.size() : 0;
        return videoSize + trailerSize;
    }

    @Override
    public Object getItem(int position) {
        // With 3 dramas, position 4 returns recommendItems[1]; null comes back only for a position
        // past the dramas when there are no recommend items.
        int videoSize = view.dramas != null ? view.dramas.size() : 0;
        if (videoSize > position)
            return view.dramas.get(position);
        else if (view.recommendItems != null) 
            return view.recommendItems.get(position - videoSize);
        
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
        // Two types keep recycled rows within episodes or within trailers, though both inflate the
        // same layout and holder.
        return 2;
    }
    
    @Override
    public int getItemViewType(int position) {
        if (view.dramas != null && view.dramas.size() > position)
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SerialsViewHolder holder;
        if (convertView == null) {
            holder = new SerialsViewHolder();
            
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.serials_item_big, null);
            // An itemPadding of 0 falls back to 21; setPadding takes pixels.
            int rightPadding = view.itemPadding == 0 ? 21 : view.itemPadding;
            convertView.setPadding(0, 0, rightPadding, 0);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else
            holder = (SerialsViewHolder) convertView.getTag();
        
        switch (getItemViewType(position)) {
            case 0:
                final VideoItem videoItem = (VideoItem) view.dramas.get(position);
                String title = videoItem.getTitle();
                // An empty title or the literal text "null" shows the view's title instead; if
                // that is null too, the text keeps whatever a recycled row showed last.
                if (TextUtils.isEmpty(title) || "null".equals(title)) {
                    if (view.title != null) {
                        holder.text.setText(view.title);
                    }
                } else {
                    holder.text.setText(videoItem.getTitle());
                }
                holder.text.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Clearing the trailer index lets this episode take the playing highlight
                        // on the next bind; the listener gets -1 for both trailer and extra so it
                        // drops those selections as well.
                        view.selectedTrailerIndex = -1;
                        if (view.dramaClickListener != null) {
                            view.dramaClickListener.onTrailerSelected(-1);
                            view.dramaClickListener.onExtraSelected(-1);
                        }
                        if (view.videoClickListener != null) {
                            view.videoClickListener.onVideoPlay(v, videoItem);
                        }
                    }
                });
                
                
                // The highlight needs the very object held in currentDrama (identity, not equals),
                // and neither a trailer nor an extra may be selected.
                if (view.currentDrama != null && videoItem == view.currentDrama && view.selectedTrailerIndex == -1 && view.selectedExtraIndex == -1) {
                    holder.text.setBackgroundResource(R.drawable.serial_item_bg_playing);
                    holder.text.setTextColor(view.context.getResources().getColor(R.color.default_bule_color));
                } else {
                    holder.text.setBackgroundResource(R.drawable.serial_item_bg);
                    holder.text.setTextColor(view.context.getResources().getColor(R.color.serial_item));
                }

                // In layout mode 2 with a recommend list present, items where isVideoBegin is true
                // get the self_drama badge and skip the play-state lookup.
                if (videoItem.isVideoBegin() && view.recommendItems != null && view.layoutMode == 2) {
                    holder.icon.setBackgroundResource(R.drawable.self_drama);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    // The returned code picks the badge: 3 new_drama, 1 vip_drama, 2 prevue_drama,
                    // 4 notice_icon, and any other value hides the icon; the current vid passed is
                    // 0 when no drama is current.
                    int flag = DetailHelper.getVideoPlayState(videoItem, view.currentDrama == null ? 0 : view.currentDrama.getVid(), view.pageIndex, position, view.album);
                    if (flag == 3) {
                        holder.icon.setBackgroundResource(R.drawable.new_drama);
                        holder.icon.setVisibility(View.VISIBLE);
                    } else if (flag == 1) {
                        holder.icon.setBackgroundResource(R.drawable.vip_drama);
                        holder.icon.setVisibility(View.VISIBLE);
                    } else if (flag == 2) {
                        holder.icon.setBackgroundResource(R.drawable.prevue_drama);
                        holder.icon.setVisibility(View.VISIBLE);
                    } else if(flag==4){
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.icon.setBackgroundResource(R.drawable.notice_icon);
                    } else {
                        holder.icon.setVisibility(View.GONE);
                    }
                }
                break;
                
            case 1:
                int offset = view.dramas == null ? 0 : view.dramas.size();
                final RecommendItem item = (RecommendItem) view.recommendItems.get(position - offset);
                String title2 = item.title;
                // The label is the text inside the last parentheses, e.g. "Trailer (Part 2)" shows
                // "Part 2". With no "(" begin is -1, so "abc)" shows "abc"; with no ")" after the
                // last "(" the full title stays.
                int begin = title2.lastIndexOf("(");
                int end = title2.lastIndexOf(")");
                if(end > begin) {
                    title2 = title2.substring(begin + 1, end);
                }
                holder.text.setText(title2);
                holder.icon.setVisibility(View.GONE);
                // selectedTrailerIndex counts within recommendItems, so the episode count is taken
                // off the adapter position before comparing.
                if (view.selectedTrailerIndex == position - offset) {
                    holder.text.setBackgroundResource(R.drawable.serial_item_bg_playing);
                    holder.text.setTextColor(view.context.getResources().getColor(R.color.default_bule_color));
                } else {
                    holder.text.setBackgroundResource(R.drawable.serial_item_bg);
                    holder.text.setTextColor(view.context.getResources().getColor(R.color.serial_item));
                }
                final int p = position;
                final int offset1 = offset;
                holder.text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a playable Video from the recommend item's string fields;
                        // ParseUtil converts vid and duration.
                        Video video = new Video();
                        video.vid = ParseUtil.parseLong(item.vid);
                        video.title = item.title;
                        video.pv = item.pv;
                        video.durationSecond = ParseUtil.parseDouble(item.duration);
                        video.sloturl = item.sloturl;
                        // A trailer tapped while it is the first or last visible row and only
                        // partly shown scrolls the list one item toward it; rows strictly between
                        // those two never scroll.
                        int firstPos = view.listView.getFirstVisiblePosition();
                        int lastPos = view.listView.getLastVisiblePosition();
                        if (p <= firstPos || p >= lastPos) {
                            if (p == firstPos) {
                                if (!DetailViewUtil.isItemFullyVisible(view.listView, p, firstPos)) {
                                    view.listView.scrollByItems(-1);
                                }
                            } else if (p == lastPos) {
                                if (!DetailViewUtil.isItemFullyVisible(view.listView, p, firstPos)) {
                                    view.listView.scrollByItems(1);
                                }
                            }
                        }
                        // Stored as an index within recommendItems to match the bind-time
                        // comparison; the trailer is then played with 1 as the last argument, and
                        // a tracking event is sent.
                        view.selectedTrailerIndex = p - offset1;
                        if (view.dramaClickListener != null) {
                            view.dramaClickListener.onTrailerPlay(video, view.selectedTrailerIndex, 1);
                        }
                        BipTracker.track(view.context, "bip—ad—db—huaxkd");
                    }
                });
                break;
        }
        return convertView;
    }
}
