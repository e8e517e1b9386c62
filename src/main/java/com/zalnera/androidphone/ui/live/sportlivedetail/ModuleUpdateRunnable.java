/*
 * Is posted with one pushed module. When it runs after the fragment is destroyed it does nothing;
 * otherwise the module overwrites the dataMap entry under the same template and refreshViews
 * redraws.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;

/** On the main thread: a pushed module takes the place of the one shown with its template. */
class ModuleUpdateRunnable implements Runnable {
    final SportsLiveDetailFragment fragment;
    final LiveModule module;

    ModuleUpdateRunnable(SportsLiveDetailFragment fragment, LiveModule module) {
        this.fragment = fragment;
        this.module = module;
    }

    @Override
    public void run() {
        if (!fragment.destroyed) {
            fragment.dataMap.put(module.template, module);
            fragment.refreshViews();
        }
    }
}
