/*
 * Maps each animation name to a fixed int identifier that other code uses in place of the
 * animation itself. All 45 fields are public static final ints set from literals, so they are
 * compile-time constants that a referencing class copies into its own code when it is compiled;
 * changing a number here does not reach that class until it is recompiled.
 */
package com.zalnera.androidphone;

/**
 * Holds no state and no methods; it serves only as a namespace, so each constant is reached as
 * R$anim.name.
 */
public final class R$anim {
    /**
     * Values rise by exactly one per field in declaration order, which is alphabetical by name,
     * from alpha_in at 2130968576 to zoom_exit at 2130968620, that is 2130968576 + 44; the gap
     * between two IDs therefore reflects only where their names sort.
     */
    public static final int alpha_in = 2130968576;
    public static final int alpha_out = 2130968577;
    public static final int category_filter_in = 2130968578;
    public static final int category_filter_out = 2130968579;
    public static final int category_type_in = 2130968580;
    public static final int category_type_out = 2130968581;
    public static final int comment_disappear = 2130968582;
    public static final int comment_show = 2130968583;
    public static final int danmu_right_in = 2130968584;
    public static final int dialog_scale_in = 2130968585;
    public static final int dialog_scale_out = 2130968586;
    public static final int enter_right = 2130968587;
    public static final int fade_in = 2130968588;
    public static final int fade_out = 2130968589;
    public static final int fade_up_in = 2130968590;
    public static final int fade_up_out = 2130968591;
    public static final int gc_msg_detail_activity_in = 2130968592;
    public static final int gc_msg_detail_activity_out = 2130968593;
    public static final int leave_right = 2130968594;
    public static final int player_cd_anim = 2130968595;
    public static final int push_bottom_in = 2130968596;
    public static final int push_bottom_out = 2130968597;
    public static final int refresh_rotate = 2130968598;
    public static final int right_fade_in = 2130968599;
    public static final int rotate_exchange = 2130968600;
    public static final int sham_translate = 2130968601;
    public static final int slide_down = 2130968602;
    public static final int slide_in_from_bottom = 2130968603;
    public static final int slide_in_from_top = 2130968604;
    public static final int slide_in_left = 2130968605;
    public static final int slide_in_right = 2130968606;
    public static final int slide_left_in = 2130968607;
    public static final int slide_left_out = 2130968608;
    public static final int slide_out_left = 2130968609;
    public static final int slide_out_right = 2130968610;
    /**
     * A separate constant from slide_out_right above: the names differ only by the suffix, and
     * they map to 2130968611 and 2130968610.
     */
    public static final int slide_out_right_noalpha = 2130968611;
    public static final int slide_out_to_bottom = 2130968612;
    public static final int slide_out_to_top = 2130968613;
    public static final int slide_right_in = 2130968614;
    public static final int slide_right_out = 2130968615;
    public static final int transfer_head_rotate = 2130968616;
    public static final int upload_progress_hidden = 2130968617;
    public static final int upload_progress_show = 2130968618;
    public static final int zoom_enter = 2130968619;
    public static final int zoom_exit = 2130968620;
}
