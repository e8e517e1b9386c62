/*
 * Gives each named attribute a fixed int identifier, as public static final int fields set from
 * literals, so every use elsewhere is compiled to the bare number. Unlike the sibling constant
 * classes, declaration order does not follow value order: the 154 fields span 2130771968
 * (centered) to 2130772121 (resId). Names that share a prefix need not sit in one run of values,
 * so code must refer to each attribute by its name and never by an offset from another.
 */
package com.zalnera.androidphone;

public final class R$attr {
    /**
     * The five ad-prefixed fields hold 2130772105 to 2130772109 by value: adtimeshow 2130772105,
     * adstillshow 2130772106, adShowSize 2130772107, adbackshow 2130772108, addetailshow
     * 2130772109, which is nearly the reverse of their declaration order.
     */
    public static final int adShowSize = 2130772107;
    public static final int adbackshow = 2130772108;
    public static final int addetailshow = 2130772109;
    public static final int adstillshow = 2130772106;
    public static final int adtimeshow = 2130772105;
    public static final int align = 2130771979;
    public static final int alignLast = 2130771980;
    /**
     * The four anim_ fields occupy 2130771981 to 2130771984; anim_progress has the lowest value,
     * 2130771981, although it is declared second.
     */
    public static final int anim_color = 2130771982;
    public static final int anim_progress = 2130771981;
    public static final int anim_starting_degree = 2130771984;
    public static final int anim_stroke_width = 2130771983;
    public static final int backgroundColor = 2130771994;
    public static final int backgroundWidth = 2130771996;
    /**
     * bg, bt_bg, bg_control and bg_visible hold 2130772112 to 2130772115, with bt_bg at
     * 2130772113, between bg and bg_control by value.
     */
    public static final int bg = 2130772112;
    public static final int bg_control = 2130772114;
    public static final int bg_visible = 2130772115;
    public static final int bt_bg = 2130772113;
    public static final int button = 2130772116;
    public static final int centered = 2130771968;
    public static final int clipPadding = 2130772080;
    public static final int cornerRadius = 2130772054;
    public static final int digitBackground = 2130772000;
    public static final int digitColor = 2130772002;
    public static final int digitSize = 2130772001;
    public static final int divider = 2130772052;
    public static final int dividerPadding = 2130772050;
    public static final int dividerWidth = 2130772053;
    /**
     * All 22 donut_ fields, including donut_progress declared last, fill the unbroken run
     * 2130772008 to 2130772029. donut_progress holds the lowest value and
     * donut_circle_starting_degree the highest. These IDs are distinct from the plain max,
     * progress and text fields below (2130771998, 2130771999, 2130771988).
     */
    public static final int donut_background_color = 2130772025;
    public static final int donut_bottom_text = 2130772020;
    public static final int donut_bottom_text_color = 2130772017;
    public static final int donut_bottom_text_size = 2130772016;
    public static final int donut_circle_starting_degree = 2130772029;
    public static final int donut_finished_color = 2130772011;
    public static final int donut_finished_stroke_width = 2130772012;
    public static final int donut_inner_bottom_text = 2130772026;
    public static final int donut_inner_bottom_text_color = 2130772028;
    public static final int donut_inner_bottom_text_size = 2130772027;
    public static final int donut_max = 2130772009;
    public static final int donut_prefix_text = 2130772022;
    public static final int donut_suffix_text = 2130772023;
    public static final int donut_text = 2130772024;
    public static final int donut_text_color = 2130772015;
    public static final int donut_text_size = 2130772014;
    public static final int donut_top_text = 2130772021;
    public static final int donut_top_text_color = 2130772019;
    public static final int donut_top_text_size = 2130772018;
    public static final int donut_unfinished_color = 2130772010;
    public static final int donut_unfinished_stroke_width = 2130772013;
    public static final int donut_progress = 2130772008;
    public static final int fadeDelay = 2130772092;
    public static final int fadeLength = 2130772093;
    public static final int fades = 2130772091;
    public static final int fillColor = 2130771989;
    /**
     * The six footer fields cover 2130772081 to 2130772086, from footerColor up to footerPadding;
     * fades, fadeDelay and fadeLength then take 2130772091 to 2130772093.
     */
    public static final int footerColor = 2130772081;
    public static final int footerIndicatorHeight = 2130772084;
    public static final int footerIndicatorStyle = 2130772083;
    public static final int footerIndicatorUnderlinePadding = 2130772085;
    public static final int footerLineHeight = 2130772082;
    public static final int footerPadding = 2130772086;
    public static final int foregroundColor = 2130771995;
    public static final int foregroundWidth = 2130771997;
    /**
     * gapWidth, lineWidth, showDividers, dividerPadding, sections, divider, dividerWidth and
     * cornerRadius together take 2130772047 to 2130772054, although their declarations are spread
     * alphabetically through the list.
     */
    public static final int gapWidth = 2130772048;
    /**
     * hlv_ values fall in three separate runs. The first, 2130771969 to 2130771972, holds
     * hlv_absHListViewStyle, hlv_expandableListViewStyle, hlv_listPreferredItemWidth and
     * hlv_listViewStyle. The second, 2130771977 and 2130771978, holds hlv_stackFromRight and
     * hlv_transcriptMode. The third, 2130772032 to 2130772046, holds the rest. The gap 2130771973
     * to 2130771976 belongs to selectedColor, strokeWidth, textSize and unselectedColor.
     */
    public static final int hlv_absHListViewStyle = 2130771969;
    public static final int hlv_childDivider = 2130772034;
    public static final int hlv_childIndicator = 2130772036;
    public static final int hlv_childIndicatorGravity = 2130772033;
    public static final int hlv_childIndicatorPaddingLeft = 2130772039;
    public static final int hlv_childIndicatorPaddingTop = 2130772040;
    /**
     * hlv_dividerWidth (2130772041) is a different constant from dividerWidth (2130772053); the
     * prefix is all that keeps the two names and IDs apart.
     */
    public static final int hlv_dividerWidth = 2130772041;
    public static final int hlv_expandableListViewStyle = 2130771970;
    public static final int hlv_footerDividersEnabled = 2130772043;
    public static final int hlv_groupIndicator = 2130772035;
    public static final int hlv_headerDividersEnabled = 2130772042;
    public static final int hlv_indicatorGravity = 2130772032;
    public static final int hlv_indicatorPaddingLeft = 2130772037;
    public static final int hlv_indicatorPaddingTop = 2130772038;
    public static final int hlv_listPreferredItemWidth = 2130771971;
    public static final int hlv_listViewStyle = 2130771972;
    public static final int hlv_measureWithChild = 2130772046;
    public static final int hlv_overScrollFooter = 2130772045;
    public static final int hlv_overScrollHeader = 2130772044;
    public static final int hlv_stackFromRight = 2130771977;
    public static final int hlv_transcriptMode = 2130771978;
    public static final int image = 2130771987;
    public static final int img_src = 2130772030;
    public static final int is_control_by_cloud = 2130772007;
    public static final int item_goto_activity = 2130772003;
    public static final int item_icon = 2130772004;
    public static final int item_title = 2130772005;
    public static final int item_reminder = 2130772006;
    public static final int linePosition = 2130772087;
    public static final int lineWidth = 2130772047;
    public static final int max = 2130771998;
    public static final int orientation = 2130772101;
    public static final int outbg = 2130771985;
    public static final int pageColor = 2130771990;
    /**
     * posId (2130772117) and posid (2130772102) differ only by letter case; Java treats them as
     * two constants with different values, so a slip in case silently selects the other ID.
     */
    public static final int posId = 2130772117;
    public static final int posid = 2130772102;
    public static final int progress = 2130771999;
    /**
     * The twelve psts fields hold 2130772055 to 2130772066, ordered differently from their
     * declarations: pstsIndicatorColor is lowest and pstsTextAllCaps highest.
     */
    public static final int pstsDividerColor = 2130772057;
    public static final int pstsDividerPadding = 2130772061;
    public static final int pstsEnableFullWidth = 2130772065;
    public static final int pstsIndicatorColor = 2130772055;
    public static final int pstsIndicatorHeight = 2130772058;
    public static final int pstsIndicatorPadding = 2130772059;
    public static final int pstsScrollOffset = 2130772063;
    public static final int pstsTabBackground = 2130772064;
    public static final int pstsTabPaddingLeftRight = 2130772062;
    public static final int pstsTextAllCaps = 2130772066;
    public static final int pstsUnderlineColor = 2130772056;
    public static final int pstsUnderlineHeight = 2130772060;
    public static final int radius = 2130771991;
    /**
     * resId, at 2130772121, ends the run 2130772116 to 2130772121 that it shares with button,
     * posId, useOuterPlayer, tab1 and tab2.
     */
    public static final int resId = 2130772121;
    public static final int rotate = 2130772067;
    public static final int sections = 2130772051;
    public static final int selectedBold = 2130772088;
    public static final int selectedColor = 2130771973;
    public static final int sendDac = 2130772103;
    public static final int showDividers = 2130772049;
    public static final int showSkipButton = 2130772104;
    public static final int showclosebtn = 2130772110;
    public static final int showscreenswitch = 2130772111;
    public static final int small = 2130771986;
    public static final int snap = 2130771992;
    public static final int strokeColor = 2130771993;
    public static final int strokeWidth = 2130771974;
    /**
     * The twelve swipe fields take 2130772068 to 2130772079, running from swipeOpenOnLongPress at
     * the low end to swipeDrawableUnchecked at the top, which is also declared last.
     */
    public static final int swipeActionLeft = 2130772076;
    public static final int swipeActionRight = 2130772077;
    public static final int swipeAnimationTime = 2130772069;
    public static final int swipeBackView = 2130772074;
    public static final int swipeMode = 2130772075;
    public static final int swipeOffsetLeft = 2130772070;
    public static final int swipeOffsetRight = 2130772071;
    public static final int swipeCloseAllItemsWhenMoveList = 2130772072;
    public static final int swipeFrontView = 2130772073;
    public static final int swipeOpenOnLongPress = 2130772068;
    public static final int swipeDrawableChecked = 2130772078;
    public static final int swipeDrawableUnchecked = 2130772079;
    public static final int tab1 = 2130772119;
    public static final int tab2 = 2130772120;
    public static final int text = 2130771988;
    public static final int textSize = 2130771975;
    public static final int text_str = 2130772031;
    public static final int titlePadding = 2130772089;
    public static final int topPadding = 2130772090;
    public static final int unselectedColor = 2130771976;
    public static final int useOuterPlayer = 2130772118;
    public static final int verticalSeekBarItemDown = 2130772094;
    /**
     * The six vpi style fields run from 2130772095 to 2130772100; vpiTitlePageIndicatorStyle
     * (2130772098) is one below vpiTabPageIndicatorStyle (2130772099) though declared after it.
     */
    public static final int vpiCirclePageIndicatorStyle = 2130772095;
    public static final int vpiIconPageIndicatorStyle = 2130772096;
    public static final int vpiLinePageIndicatorStyle = 2130772097;
    public static final int vpiTabPageIndicatorStyle = 2130772099;
    public static final int vpiTitlePageIndicatorStyle = 2130772098;
    public static final int vpiUnderlinePageIndicatorStyle = 2130772100;
}
