/*
 * Shows the DLNA render devices held in the static DMCUIReceiver.renderers list and lets the user
 * pick or rescan them. initViews builds the adapter over that list and calls refreshDevices.
 * refreshDevices switches between the list and an empty message, resizes the list and ends any
 * refresh animation. Clicks on the refresh area and on the empty text both go to
 * DlnaRefreshClickListener, which is given this widget. The refreshing flag and the animation
 * fields are package-visible.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.androidphone.ui.ms.dmc.DMCRenderListAdapter;
import com.zalnera.androidphone.ui.ms.dmc.DMCUIReceiver;
import com.zalnera.hebdai.xkj.androidphone.R;

public class VideoDLNAWidget extends VideoBaseWidget {

    private ListView deviceList;
    private DMCRenderListAdapter deviceAdapter;

    View refreshButton;
    TextView emptyView;
    private View refreshLayout;
    Animation refreshAnimation;
    boolean refreshing = false;
    /**
     * 搜索按钮
     */
    private View.OnClickListener refreshClickListener = new DlnaRefreshClickListener(this);

    public VideoDLNAWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void refreshDevices() {
        // A null list and an empty list are handled alike. Either way, the refresh animation is
        // cleared and refreshing is reset at the end.
        if (DMCUIReceiver.renderers == null
                || DMCUIReceiver.renderers.size() == 0) {
            deviceList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(context
                    .getText(R.string.detail_no_dlna_devices));
        } else {
            deviceList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            deviceAdapter.notifyDataSetChanged();
            updateListHeight();
        }

        refreshButton.clearAnimation();
        refreshing = false;
    }
    // sizes the list to 50dp per device
    private void updateListHeight() {
        if (deviceList != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) deviceList
                    .getLayoutParams();
            int count = deviceList.getAdapter().getCount();
            if (count > 0) {
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                // The list is sized to show every row without scrolling: 3 devices at density 2
                // give 50*3*2=300 pixels. With no rows, the earlier size is kept.
                int height = (int) (50 * count * getContext().getResources().getDisplayMetrics().density);
                params.height = height;
                deviceList.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void initViews() {
        deviceList = (ListView) findViewById(R.id.dlna_device_list);
        // The adapter receives the list object held in renderers at this moment, so later
        // notifyDataSetChanged calls show changes made to that same object.
        deviceAdapter = new DMCRenderListAdapter(context, DMCUIReceiver.renderers, R.layout.video_dlna_list_item);
        deviceList.setAdapter(deviceAdapter);

        refreshButton = findViewById(R.id.refresh_button);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnClickListener(refreshClickListener);
        emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setOnClickListener(refreshClickListener);

        TextView help1 =  (TextView)findViewById(R.id.dmc_help_title_1);
        help1.setTextColor(getResources().getColor(R.color.white));
        TextView help2 =   (TextView)findViewById(R.id.dmc_help_title_2);
        help2.setTextColor(getResources().getColor(R.color.white));

        refreshDevices();
    }

    public DMCRenderListAdapter getRemoteListAdapter() {
        return deviceAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        deviceList.setOnItemClickListener(listener);
    }

    public void setSeletedUUID(String uuid) {
        // Calls made before initViews are ignored.
        if (this.deviceAdapter != null) {
            deviceAdapter.setSelectedUUID(uuid);
        }
    }
}
