/*
 * Gives the template tab a fixed location, statistics code and title; all loading and display is
 * inherited.
 */
package com.zalnera.androidphone.ui.category;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The VIP tab: the VIP channel's template page.
 */
public class VipFragment extends TemplateTabFragment {
    static final String LOCATION = "app://app.example/v4/vip";

    @Override
    protected String getDefaultLocation() {
        return LOCATION;
    }

    @Override
    protected int getViewFrom() {
        return 3;
    }

    @Override
    protected int getTitleRes() {
        return R.string.tab_vip;
    }
}
