/*
 * Gives each named array resource a fixed int identifier: seven compile-time constants that run
 * from 2131230720 to 2131230726, one apart, in alphabetical name order.
 */
package com.zalnera.androidphone;

public final class R$array {
    public static final int growth_rule_content = 2131230720;
    public static final int growth_rule_title = 2131230721;
    public static final int point_rule_content = 2131230722;
    public static final int point_rule_title = 2131230723;
    public static final int rank_nav_title_array = 2131230724;
    public static final int select_history_items = 2131230725;
    public static final int week_array = 2131230726;
}
