/*
 * Loads an image url into the view through the one shared Universal Image Loader, which is set up
 * lazily with a downloader that passes each web url through ServerHosts.resolve. Every setter ends
 * in load. Load either cancels any pending task and shows the fallback, or builds display options
 * and starts the display. The options cover memory and disk caching, EXIF orientation,
 * placeholders and an optional circle or rounded displayer.
 */
package com.zalnera.android.util.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DisplayUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * An ImageView that shows the image at a url (http, file, "drawable://id" …) through Universal
 * Image Loader, with a placeholder while it loads and when it fails, cropped to a circle or with
 * rounded corners where asked. On mobile data with "no images on 3G" set, web images are not
 * fetched and the placeholder stays.
 */
public class AsyncImageView extends ImageView {

    /** Whether the device is on mobile data; the connectivity receiver keeps it current. */
    public static boolean mobileNetwork;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void setMobileNetwork(boolean mobile) {
        mobileNetwork = mobile;
    }

    public void setImageUrl(String url) {
        setImageUrl(url, 0);
    }

    /** defaultRes shows while loading and when there is no image; 0 or less for none. */
    public void setImageUrl(String url, int defaultRes) {
        setImageUrl(url, defaultRes, defaultRes);
    }

    public void setImageUrl(String url, int failRes, int loadingRes) {
        load(url, failRes, loadingRes, null);
    }

    public void setCircleImageUrl(String url) {
        setCircleImageUrl(url, 0);
    }

    public void setCircleImageUrl(String url, int defaultRes) {
        load(url, defaultRes, defaultRes, new CircleBitmapDisplayer());
    }

    /** radiusDp: the corners' radius in dp. */
    public void setRoundCornerImageUrl(String url, int defaultRes, int radiusDp) {
        // The corner radius is converted from dp to pixels before it reaches the displayer.
        load(url, defaultRes, defaultRes, new RoundedBitmapDisplayer(DisplayUtil.dip2px(getContext(), radiusDp)));
    }

    private void load(String url, int failRes, int loadingRes, BitmapDisplayer displayer) {
        ImageLoader loader = loader(getContext());
        // Nothing is fetched for an empty or null url, or for a web url while on mobile data with
        // the setting on. The pending task is cancelled first so that an earlier, slower load
        // cannot later overwrite the fallback shown here.
        if (TextUtils.isEmpty(url) || (isWebUrl(url) && mobileNetwork && ConfigUtil.is3GNoImage(getContext()))) {
            loader.cancelDisplayTask(this);
            // A failRes of 0 or less clears the image instead of keeping the old picture.
            if (failRes > 0) {
                setImageResource(failRes);
            } else {
                setImageDrawable(null);
            }
            return;
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        // Without a loading image, resetViewBeforeLoading blanks the view while the new image
        // loads, so the previous bitmap does not show in the meantime.
        if (loadingRes > 0) {
            options.showImageOnLoading(loadingRes);
        } else {
            options.resetViewBeforeLoading(true);
        }
        if (failRes > 0) {
            // The same fallback image serves a failed download or decode.
            options.showImageOnFail(failRes).showImageForEmptyUri(failRes);
        }
        if (displayer != null) {
            options.displayer(displayer);
        }
        loader.displayImage(url, this, options.build());
    }

    private static boolean isWebUrl(String url) {
        // Only http and https count as web urls, so file and drawable urls still load on mobile
        // data with images turned off.
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /** The shared loader, set up on first use to fetch through ServerHosts. */
    static synchronized ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context app = context.getApplicationContext();
            loader.init(new ImageLoaderConfiguration.Builder(app)
                    .imageDownloader(new HostResolvingDownloader(app))
                    .build());
        }
        return loader;
    }

    /** Fetches web images from the host that settings name for the url's host. */
    static class HostResolvingDownloader extends BaseImageDownloader {
        HostResolvingDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            // Only the network fetch sees the resolved uri. File and content urls go through the
            // base class unchanged.
            return super.getStreamFromNetwork(ServerHosts.resolve(imageUri), extra);
        }
    }
}
