/*
 * Turns each pushed batch into prepared items and appends them to the layout's current controller.
 * A batch is dropped when it is null or when the controller is absent or not started.
 */
package com.zalnera.androidphone.danmuv2.controller;

import com.zalnera.androidphone.danmu.data.Danmu;
import com.zalnera.androidphone.danmu.data.DanmuParams;
import com.zalnera.androidphone.danmuv2.DanmuLayout;
import com.zalnera.androidphone.danmuv2.item.DanmuFactory;
import com.zalnera.androidphone.danmuv2.item.DanmuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Bullet comments of a live stream: each pushed batch shows at once on the danmu layer.
 */
public class LiveDanmuController {
    final DanmuLayout layout;

    public LiveDanmuController(DanmuLayout layout) {
        this.layout = layout;
    }

    public void addDanmu(Danmu danmu) {
        DanmuController controller = layout.getController();
        if (danmu == null || danmu.list == null || controller == null || !controller.isStarted()) {
            return;
        }
        List<DanmuItem> items = new ArrayList<DanmuItem>();
        for (DanmuParams params : danmu.list) {
            DanmuItem item = DanmuFactory.createItem(controller.getContext(), params);
            if (item != null) {
                // A time of -1 marks the item for showing at once instead of at a play time, since
                // a live push has none to wait for.
                item.time = -1;
                item.prepare();
                items.add(item);
            }
        }
        if (!items.isEmpty()) {
            controller.appendDanmus(items);
        }
    }
}
