/*
 * Lists a programme's stars from the owning view's data. On a tap it lays a StarDetailView over
 * the page through the view's ActionListener. The detail view is built once, stored on the owning
 * view and reused. Each tap reloads it for the tapped star, and closing it hands it back through
 * the same listener.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.android.data.model.StarItem;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.listener.CloseListener;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The stars of a programme, each a round picture and a name; a tap lays the star's detail over
 * the page, and its title bar takes it away again.
 */
class DramaStarAdapter extends BaseAdapter {

    final DramaStarView view;

    DramaStarAdapter(DramaStarView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        // No data yet means an empty list rather than a failure.
        return view.data == null ? 0 : view.data.size();
    }

    @Override
    public Object getItem(int position) {
        return view.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are not re-inflated. Image, name and click listener are all reset below,
        // so nothing from the previous star remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(view.context).inflate(R.layout.star_item, null);
        }
        final StarItem star = view.data.get(position);
        ((AsyncImageView) convertView.findViewById(R.id.star_image)).setCircleImageUrl(star.imageUrl,
                R.drawable.avatar_online);
        ((TextView) convertView.findViewById(R.id.star_name)).setText(star.name);
        // A new listener per bind captures this position's star, so a recycled cell opens the
        // right one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStar(star);
            }
        });
        return convertView;
    }

    final void openStar(StarItem star) {
        // With no host to show the panel, the tap does nothing and no detail view is built.
        if (view.listener == null) {
            return;
        }
        if (view.detailView == null) {
            view.detailView = new StarDetailView(view.context);
            // The close listener is attached only when the panel is created. It always releases
            // the single stored detail view.
            view.detailView.setCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    view.listener.onViewReleased(view.detailView);
                }
            });
        }
        // Each tap reloads the panel, even for the same star as before, using the view's current
        // star type.
        view.detailView.loadStar(star.id, view.starType);
        view.listener.onViewPressed(view.detailView);
    }
}
