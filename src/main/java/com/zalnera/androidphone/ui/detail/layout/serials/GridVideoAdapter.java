/*
 * Supplies the cells of the episode grid in NumDramaSerialsDetailView. On every call it reads that
 * view's episode list, playing episode, selection indices, page index and channel straight from
 * its fields, so the owning view must update those fields before calling notifyDataSetChanged.
 * Each cell shows the title, tinted to mark the playing or already played episode, plus a badge
 * picked from a play state computed by DetailHelper. Tapping the title goes to an
 * ItemClickListener bound to that episode.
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

public class GridVideoAdapter extends BaseAdapter{
	/**
	 * The owning view is shared, not copied, so changes to its fields show up on the next redraw.
	 */
	final NumDramaSerialsDetailView view;

	protected GridVideoAdapter(NumDramaSerialsDetailView view) {
		this.view = view;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, and that keeps getView from being reached while the list
		// is null, because getView reads the list without a check.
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
		NumDramaViewHolder holder;
		if(convertView == null){
			// The view is inflated without a parent. The holder is created once per new cell and
			// stored in the tag, so recycled cells skip the findViewById lookups.
			convertView = LayoutInflater.from(view.context).inflate(R.layout.serials_item2, null);
			holder = new NumDramaViewHolder(view);
			holder.title = (TextView)convertView.findViewById(R.id.text);
			holder.badge = (ImageView)convertView.findViewById(R.id.icon);
			holder.downloadIcon = (ImageView)convertView.findViewById(R.id.download_icon);
			convertView.setTag(holder);
		}else {
			holder = (NumDramaViewHolder) convertView.getTag();
		}
		VideoItem video = view.videos.get(position);
		holder.title.setText(video.getTitle());
		// The listener is set on every bind, not only on inflate, because a recycled cell may now
		// show a different episode and the old listener would point at the wrong one.
		holder.title.setOnClickListener(new ItemClickListener(GridVideoAdapter.this, video));
		// The playing highlight uses reference equality and applies only when no group or subgroup
		// is selected (both -1). Otherwise a played episode gets the grey styling and the rest get
		// the normal one.
		if(view.currentVideo!=null && video==view.currentVideo 
				&& view.selectedGroup==-1 && view.selectedSubGroup==-1){
			holder.title.setBackgroundResource(R.drawable.serial_item_bg_playing);
			holder.title.setTextColor(view.context.getResources().getColor(R.color.default_bule_color));
		}else if (video.getPlayRecord().isPlayed()) {
			// 播放过显示灰色
			holder.title.setBackgroundResource(R.drawable.serial_item_bg);
			holder.title.setTextColor(view.context.getResources().getColor(R.color.serial_item_played));
		} else {
			holder.title.setBackgroundResource(R.drawable.serial_item_bg);
			holder.title.setTextColor(view.context.getResources().getColor(R.color.serial_item));
		}
		// With no playing episode, 0 is passed in place of its vid. Values 1 to 4 each pick a
		// badge drawable and show the badge. Any other value hides it, which also clears a badge
		// left on a recycled cell.
		int videoPlayState = DetailHelper.getVideoPlayState(video, (view.currentVideo == null ? 0 : view.currentVideo.getVid()), view.pageIndex, position, view.channel);
		if (videoPlayState == 3){
			holder.badge.setBackgroundResource(R.drawable.new_drama);
			holder.badge.setVisibility(View.VISIBLE);
		}else if (videoPlayState == 1){
			holder.badge.setBackgroundResource(R.drawable.vip_drama);
			holder.badge.setVisibility(View.VISIBLE);
		}else if (videoPlayState == 2){
			holder.badge.setBackgroundResource(R.drawable.prevue_drama);
			holder.badge.setVisibility(View.VISIBLE);
		}else if (videoPlayState == 4){
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setBackgroundResource(R.drawable.notice_icon);
		}else{
			holder.badge.setVisibility(View.GONE);
		}
		return convertView;
	}

}
