/*
 * Background job that fetches the activity module list and caches three pieces of it in
 * MvipPreferences: the banner text and the image URLs for the start and player dialogs. Each
 * module is matched on its template id, and any other template is ignored.
 */
package com.zalnera.androidphone.ui.mvip;

import android.content.Context;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.module.ModuleItem;
import com.zalnera.android.data.model.module.ModuleData;

final class MvipActivityLoadTask implements Runnable {
    final Context context;

    MvipActivityLoadTask(Context context) {
        this.context = context;
    }


    @Override
    public void run() {
        ModuleData data = DataService.get(context).getModuleLists("app://aph.videosite.example/v4/activity", true, false);
        // A null or empty result leaves every stored value as it was.
        if (data != null && data.modules != null && !data.modules.isEmpty()) {

            for (ModuleItem module : data.modules) {

                if ("t_activity_banner_1".equals(module.templateId)) {
                    MvipPreferences.setBannerText(context, module.text);
                } else if ("t_activity_popup_1".equals(module.templateId)) {
                    MvipPreferences.setStartDialogBg(context, module.imageUrl);
                } else if ("t_activity_popup_2".equals(module.templateId)) {
                    MvipPreferences.setPlayerDialogBg(context, module.imageUrl);
                }
            }
        }
    }
}
