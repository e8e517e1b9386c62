/*
 * Loads one template page on a worker thread. It checks the network and builds the page address;
 * on a refresh it flags that address with the cache manager; then it fetches the answer and parses
 * it. Whatever happens, it posts exactly one TemplateResultRunnable to the container's handler.
 * That runnable calls onPageLoaded or onPageFailed on the handler's thread, passing back the id
 * the task was made with.
 */
package com.zalnera.androidphone.layout.template.container;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.LocalCacheManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import java.net.URLEncoder;
import java.util.List;

/**
 * Fetches and reads one template page off the UI thread (the CMS module address with the release
 * channel and the page's location), then hands the result to the container on the UI thread.
 */
class TemplatePageTask implements Runnable {
    final TemplateContainerImpl container;
    final int id;
    final boolean refresh;

    TemplatePageTask(TemplateContainerImpl container, int id, boolean refresh) {
        this.container = container;
        this.id = id;
        this.refresh = refresh;
    }

    /**
     * The parameters are added with "&", so they extend a query already in the CMS module address.
     * Only the location is URL-encoded as UTF-8; a location with spaces or "&" would otherwise
     * break the query.
     */
    static String pageUrl(TemplateContainerImpl container) throws java.io.UnsupportedEncodingException {
        return DataCommon.getCMSModuleUrl(container.activity) + "&channel=" + DataService.getReleaseChannel()
                + "&location=" + URLEncoder.encode(container.location, "UTF-8");
    }

    @Override
    public void run() {
        // The level starts at network error and becomes data error only once an answer with data
        // arrives. So no network, a null answer or a failure while fetching reports ERROR_NETWORK,
        // and a parse failure reports ERROR_DATA.
        int level = TemplateContainerImpl.ERROR_NETWORK;
        List<TemplateData> page = null;
        try {
            if (NetworkUtils.isNetworkAvailable(container.activity)) {
                String url = pageUrl(container);
                if (refresh) {
                    // Only a refresh, for example a pull on the list, flags the address before the
                    // fetch.
                    LocalCacheManager.getInstance().setForceReresh(url);
                }
                BaseLocalModel answer = HttpUtils.httpGets(url, null);
                if (answer != null && answer.getData() != null) {
                    level = TemplateContainerImpl.ERROR_DATA;
                    page = TemplatePageParser.parse(answer.getData());
                }
            }
        } catch (Exception e) {
            // The exception is only logged; page stays null, so the failure is reported with the
            // level reached so far.
            LogUtils.error("template page " + container.location + ": " + e);
        }
        // Posted on every path, so the container always hears back from each task, success or
        // failure.
        container.handler.post(new TemplateResultRunnable(container, id, page, level));
    }

    /**
     * Runs on the handler's thread and routes the result: a non-null page means success, even an
     * empty one; null means failure at the given level.
     */
    static final class TemplateResultRunnable implements Runnable {
        final TemplateContainerImpl container;
        final int id;
        final List<TemplateData> page;
        final int level;

        TemplateResultRunnable(TemplateContainerImpl container, int id, List<TemplateData> page, int level) {
            this.container = container;
            this.id = id;
            this.page = page;
            this.level = level;
        }

        @Override
        public void run() {
            if (page != null) {
                container.onPageLoaded(id, page);
            } else {
                container.onPageFailed(id, level);
            }
        }
    }
}
