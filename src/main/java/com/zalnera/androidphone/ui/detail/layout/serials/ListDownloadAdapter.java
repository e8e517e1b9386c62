/*
 * Supplies the rows of the episode list in ShortDramaDownloadView. It reads the episodes, playing
 * episode, selection indices, channel and a per-position download state array from that view's
 * fields. Each row shows the title (highlighted when it is the playing episode and no group is
 * selected), an icon for the download state, and a badge chosen from string codes on the channel
 * and episode. Download states are looked up through DetailHelper once per position and kept in
 * the view's array, so the array must be at least as long as the episode list.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

public class ListDownloadAdapter extends BaseAdapter {
		
	final ShortDramaDownloadView view;
	protected ListDownloadAdapter(ShortDramaDownloadView view) {
    	this.view = view;
    }
	@Override
	public int getCount() {
		// 手机剧只有一列
		return view.videos==null ? 0 : view.videos.size();
	}

	@Override
	public Object getItem(int position) {
		return view.videos==null ? null : view.videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShortDramaViewHolder holder;
		// Recycled rows reuse the holder stored in the tag. New rows are inflated without a parent
		// and their children are looked up once.
		if(convertView == null){
			convertView = LayoutInflater.from(view.context).inflate(R.layout.serials_item_short_video, null);
			holder = new ShortDramaViewHolder(view);
			holder.title = (TextView)convertView.findViewById(R.id.text);
			holder.downloadIcon = (ImageView)convertView.findViewById(R.id.download_icon);
			holder.badge = (ImageView)convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}else{
			holder = (ShortDramaViewHolder) convertView.getTag();
		}
		final VideoItem video = view.videos.get(position);
		holder.title.setText(video.getTitle());
		// A negative entry marks a position that has not been looked up yet, and the result is
		// written back. For example, an entry of -1 at position 4 is replaced by the looked-up
		// state, and the next bind of position 4 reads it directly without calling DetailHelper.
		if (view.downloadStates[position] < 0) {
			view.downloadStates[position] = DetailHelper.getDownloadStatus(view.context, video);
		}
		final int state = view.downloadStates[position];
		
		holder.title.setBackgroundResource(R.drawable.serial_item_bg);			
		holder.title.setTextColor(view.context.getResources().getColor(R.color.serial_item));
		
		// This is a reference comparison, and selectedGroup and selectedSubGroup must both be -1
		// for the highlight.
		if(view.currentVideo!=null && view.currentVideo==video
				&& view.selectedGroup==-1 && view.selectedSubGroup==-1){
			holder.title.setBackgroundResource(R.drawable.serial_item_bg_playing);
			holder.title.setTextColor(view.context.getResources().getColor(R.color.default_bule_color));
		}else{
			holder.title.setBackgroundResource(R.drawable.serial_item_bg);
			holder.title.setTextColor(view.context.getResources().getColor(R.color.serial_item));
		}

		// 对于正在下载或已下载的分集,展示下载图标
		if(state == 2){
			holder.downloadIcon.setVisibility(View.VISIBLE);
			holder.downloadIcon.setBackgroundResource(R.drawable.downloading);
		} else if(state == 1){
			holder.downloadIcon.setVisibility(View.VISIBLE);
			holder.downloadIcon.setBackgroundResource(R.drawable.downloaded);
		} else {
			// Any state other than 2 or 1 hides the icon, so a recycled row never keeps a stale
			// one.
			holder.downloadIcon.setVisibility(View.GONE);
		}
		
		// The first branch needs a non-null channel whose vt equals "21" and an episode whose vip
		// equals "1". Literal-first equals means a null field simply fails the test. Failing that,
		// a contentType of "1" shows the other badge, and anything else hides the badge.
		if(null != view.channel && "21".equals(view.channel.vt) && "1".equals(video.vip)) {
			holder.badge.setBackgroundResource(R.drawable.vip_drama);
			holder.badge.setVisibility(View.VISIBLE);
		} else if("1".equals(video.contentType)){
			holder.badge.setBackgroundResource(R.drawable.prevue_drama);
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}

		return convertView;
	}
};
