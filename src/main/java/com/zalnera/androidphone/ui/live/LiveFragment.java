/*
 * Fills in three hooks of TemplateTabFragment for the live tab: the default location to load, the
 * view-from code 2 and the tab title.
 */
package com.zalnera.androidphone.ui.live;

import com.zalnera.androidphone.ui.category.TemplateTabFragment;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The live tab ("sports"): the live channel's template page, whose cells list the live
 * programmes and open their detail.
 */
public class LiveFragment extends TemplateTabFragment {
    static final String LOCATION = "app://aph.ixraren.com/v4/sports";

    @Override
    protected String getDefaultLocation() {
        return LOCATION;
    }

    @Override
    protected int getViewFrom() {
        return 2;
    }

    @Override
    protected int getTitleRes() {
        return R.string.tab_live;
    }
}
