/*
 * Plays the item of a tapped row in the selection panel by checking its runtime type and calling
 * the matching host method, then closes all the controller's dialogs.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveEvent;

/**
 * A row chosen in the selection panel: the row's item (an episode, a downloaded file, a local
 * file or a live match) is played, and the panel closes.
 */
class SelectItemClickListener implements AdapterView.OnItemClickListener {
	final BasePlayerController controller;

	SelectItemClickListener(BasePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		PlayerCallback player = controller.playerCallback;
		// With no host or no item nothing happens, and the dialogs stay open.
		if (player == null || item == null) {
			return;
		}
		if (item instanceof Video) {
			player.playVideo((Video) item);
		} else if (item instanceof DownloadInfo) {
			player.playDownload((DownloadInfo) item);
		} else if (item instanceof LiveEvent) {
			player.onLiveChannelSelected((LiveEvent) item);
		} else if (item instanceof Uri) {
			// A Uri is handed over in its string form.
			player.playUrl(item.toString());
		}
		// Reached for any non-null item, even one of no known type, which closes the dialogs
		// without playing anything.
		controller.dismissAllDialogs();
	}
}
