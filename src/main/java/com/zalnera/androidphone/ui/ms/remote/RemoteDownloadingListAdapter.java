/*
 * Binds a list of DownloadInfo records to recycled row views that show an icon, a title, a status,
 * speed, size and a progress bar. The list is swapped in as a whole through setDownloads, and a
 * null list counts as empty. Each row's status text and icon come from the record's control code
 * through the two lookup methods. The delete-mode flag is read only while rows are built.
 */
package com.zalnera.androidphone.ui.ms.remote;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * 下载中的列表
 */
public class RemoteDownloadingListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * List shown by the adapter; null until setDownloads is called, and getCount reports 0 while
     * it is null.
     */
    private ArrayList<DownloadInfo> downloads;
    private boolean deleteMode;

    public RemoteDownloadingListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Maps a control code to a string resource: 0 wait, 1 start, 2 paused, 3 finish, 4 error, 6
     * pausing. Any other code yields 0, so callers must not pass that result straight to setText.
     * Public and static, so it can be used without an adapter.
     */
    public static int getStatusText(int control) {
        return (control == 1 ? R.string.download_status_start :
                (control == 0 ? R.string.download_status_wait :
                        (control == 6 ? R.string.download_status_pausing :
                                (control == 2 ? R.string.download_status_paused :
                                        (control == 4 ? R.string.download_status_error :
                                                (control == 3 ? R.string.download_status_finish : 0))))));
    }

    /**
     * Codes 2 and 4 share the pause icon, and 1 gets the run icon. Every other code, including 3
     * and 6, keeps the wait icon, so a pausing row (6) shows the "pausing" text with the wait
     * icon.
     */
    private int getStatusIcon(int control) {
        int resId = R.drawable.download_wait;
        switch (control) {
            case 1:
                resId = R.drawable.download_run;
                break;
            case 2:
            case 4:
                resId = R.drawable.download_pause;
                break;
        }
        return resId;
    }

    /**
     * @param downloads the downloads to set
     */
    public void setDownloads(ArrayList<DownloadInfo> downloads) {
        // The adapter keeps the list it is given rather than a copy, so later changes by the
        // caller appear on the next redraw.
        this.downloads = downloads;
        notifyDataSetChanged();
    }


    public void setDeleteMode(boolean deleteMode) {
        // No notifyDataSetChanged here, so the change shows only when rows are next rebuilt, for
        // example after setDownloads.
        this.deleteMode = deleteMode;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return downloads != null ? downloads.size() : 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return downloads != null ? downloads.get(position) : null;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder holder;
        // Rows are reused: a new view is inflated and its child views are cached in a holder only
        // the first time; later calls read the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.downloading_list_item, null);
            holder = new DownloadViewHolder();
            holder.folderIcon = (AsyncImageView) convertView.findViewById(R.id.download_icon_folder);
            holder.icon = (AsyncImageView) convertView.findViewById(R.id.download_icon);
            holder.slot = (AsyncImageView) convertView.findViewById(R.id.download_slot);
            holder.appIcon = (AsyncImageView) convertView.findViewById(R.id.download_app_icon);
            holder.title = (TextView) convertView.findViewById(R.id.download_title);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_progress);
            holder.progressText = (TextView) convertView.findViewById(R.id.download_progress_text);
            holder.controlImage = (ImageView) convertView.findViewById(R.id.download_control_img);
            holder.controlText = (TextView) convertView.findViewById(R.id.download_control_text);
            holder.sizeText = (TextView) convertView.findViewById(R.id.download_size);
            holder.speedText = (TextView) convertView.findViewById(R.id.download_speed);
            convertView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }

        // No null check on the list is needed here, because getCount returns 0 while it is null,
        // so getView is not called.
        DownloadInfo download = downloads.get(position);
        // A recycled row may still hold the previous record's images, text and visibility.
        // Everything is reset first so that branches below that skip a field, such as speed for
        // non-running rows, leave it blank.
        holder.appIcon.setVisibility(View.GONE);
        holder.icon.setVisibility(View.GONE);
        holder.slot.setVisibility(View.GONE);
        holder.folderIcon.setVisibility(View.GONE);
        holder.icon.setImageBitmap(null);
        holder.slot.setImageBitmap(null);
        holder.folderIcon.setImageBitmap(null);
        holder.appIcon.setImageBitmap(null);
        holder.title.setText("");
        holder.title.setMaxLines(2);
        holder.controlImage.setImageResource(R.drawable.download_delete);
        holder.controlText.setText("");
        holder.progressBar.setProgress(0);
        holder.progressText.setText("");
        holder.sizeText.setText("");
        holder.speedText.setText("");

        holder.controlImage.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressText.setVisibility(View.VISIBLE);
        holder.sizeText.setVisibility(View.VISIBLE);
        holder.speedText.setVisibility(View.VISIBLE);

        // 小图
        String iconUrl = download.channelImgurl;
        holder.icon.setVisibility(View.VISIBLE);
        // The default image is passed as the fallback while the URL loads or if it is missing.
        holder.icon.setImageUrl(iconUrl, R.drawable.default_img);
        // 标题
        holder.title.setText(download.mTitle);

        long totalBytes = download.mTotalBytes;
        int control = download.mControl;

        holder.controlImage.setImageResource(getStatusIcon(control));
        holder.controlText.setText(getStatusText(control));

        // Speed is shown only for running downloads (code 1); every other state leaves the speed
        // text blank from the reset.
        if (control == 1) {
            long speedBytes = download.mSpeedBytes;
            String speedString = Formatter.formatFileSize(context, speedBytes) + "/s";
            holder.speedText.setText(speedString);
        }

        ProgressBar pb = holder.progressBar;
        pb.setIndeterminate(false);
        pb.setProgress(0);
        StringBuffer sb = new StringBuffer();
        if (totalBytes > 0) {
            long currentBytes = download.mCurrentBytes;
            // Multiplying before dividing keeps the integer percentage exact enough: 25 bytes of
            // 200 gives 2500 / 200 = 12, so 12.5% truncates to 12%. The long math stays in range
            // for any realistic file size before the cast to int.
            int percent = (int) (currentBytes * 100 / totalBytes);
            sb.append(Formatter.formatFileSize(context, currentBytes)).append("/").append(
                    Formatter.formatFileSize(context, totalBytes));
            holder.sizeText.setText(sb.toString());
            pb.setIndeterminate(false);
            pb.setProgress(percent);

            holder.progressText.setText(percent + "%");
        } else {
            // With an unknown or zero total, no size or percent text is shown and the bar stays
            // empty, which also avoids dividing by zero.
            pb.setIndeterminate(false);
            pb.setProgress(0);
        }

        // Delete mode replaces the status icon set above with the delete icon, while the status
        // text stays.
        if (deleteMode) {
            holder.controlImage.setVisibility(View.VISIBLE);
            holder.controlImage.setImageResource(R.drawable.download_delete);
        }
        return convertView;
    }

}
