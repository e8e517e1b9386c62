/*
 * Behaves the same as the home tab's indicator, with index 2 and tag "vip", which must match the
 * VIP tab's place in the host.
 */
package com.zalnera.androidphone.ui;

/** The VIP tab's indicator: as the home tab's, for the VIP tab. */
class MainVipTabClickListener extends MainHomeTabClickListener {

    MainVipTabClickListener(MainFragmentActivity activity) {
        super(activity, 2, "vip");
    }
}
