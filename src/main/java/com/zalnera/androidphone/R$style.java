/*
 * Maps each style resource name in the app package to the integer id that Android resource calls
 * accept, such as the theme given to an activity or the style given to a dialog or popup. Every
 * field is a public static final int initialised with a literal, so javac copies the number into
 * any class that reads it rather than reading it from here at run time. The values start at
 * 2131623936 and rise by exactly one per field in declaration order, so no two fields share an id.
 * The class holds no mutable state and needs no call order; it only offers constants.
 */
package com.zalnera.androidphone;

/**
 * Final with only static members, so callers use it by qualified name and never create or extend
 * it. The dollar sign is a legal identifier character, so source that refers to this class must
 * spell R$style as written.
 */
public final class R$style {
	/**
	 * First id of the run; any later field equals 2131623936 plus its distance from this one. For
	 * example, DefaultActivityNoAnimationTheme sits eight fields below and holds 2131623936 + 8 =
	 * 2131623944.
	 */
	public static final int AnimBottomIn = 2131623936;
	public static final int Animation = 2131623937;
	public static final int CalendarCard = 2131623938;
	public static final int CalendarCard_Cell = 2131623939;
	public static final int CalendarCard_Day = 2131623940;
	public static final int CalendarCard_Days = 2131623941;
	public static final int CalendarCard_Root = 2131623942;
	public static final int CalendarCard_Title = 2131623943;
	/**
	 * These two theme ids differ by one, 2131623944 and 2131623945. Both are plain ints, so
	 * passing one where the other was meant compiles without complaint and only shows up as a
	 * different look at run time.
	 */
	public static final int DefaultActivityNoAnimationTheme = 2131623944;
	public static final int DefaultActivityTheme = 2131623945;
	public static final int FirstActivityTheme = 2131623946;
	public static final int Live_Window_Anima = 2131623947;
	public static final int LiveDialogTheme = 2131623948;
	public static final int MyRatingBar = 2131623949;
	public static final int PICKER_DIALOG_ANIMATIONS = 2131623950;
	public static final int PICKER_DIALOG_THEME = 2131623951;
	public static final int TextAppearance_TabPageIndicator = 2131623952;
	/**
	 * Theme has the same type as every other field, so the compiler cannot tell a theme id from
	 * any other style id. The caller must choose the right constant.
	 */
	public static final int Theme = 2131623953;
	public static final int Theme_MyPrivilegeIndicator = 2131623954;
	public static final int Theme_NoTitleBarDialog = 2131623955;
	public static final int Theme_dialog_menu = 2131623956;
	public static final int UpdateActivityTheme = 2131623957;
	public static final int UserCenterPersonInfoArrow = 2131623958;
	public static final int UserCenterPersonInfoTitle = 2131623959;
	public static final int UserCenterPersonInfoValue = 2131623960;
	/**
	 * Worked check of the run: Widget is the twenty-sixth field and holds 2131623936 + 25 =
	 * 2131623961.
	 */
	public static final int Widget = 2131623961;
	public static final int Widget_IconPageIndicator = 2131623962;
	public static final int Widget_MyPrivilegeTabPageIndicator = 2131623963;
	public static final int activityAnimation = 2131623964;
	public static final int animation_left_in_out = 2131623965;
	public static final int app_detail_textview = 2131623966;
	public static final int app_main_info_lay = 2131623967;
	public static final int back_btn = 2131623968;
	public static final int back_button = 2131623969;
	public static final int blue_hollow_button = 2131623970;
	public static final int bottom_button = 2131623971;
	public static final int browser_search_popupwindow = 2131623972;
	public static final int button = 2131623973;
	public static final int button3 = 2131623974;
	public static final int button_filter = 2131623975;
	public static final int category_filter_popupwindow = 2131623976;
	public static final int category_rank_popupwindow = 2131623977;
	public static final int category_type_selection = 2131623978;
	public static final int channel_main_info_LinearLayout = 2131623979;
	public static final int channel_main_info_TextView = 2131623980;
	public static final int channel_main_info_title_Marquee = 2131623981;
	public static final int check_seekbar = 2131623982;
	public static final int checkbox_blue = 2131623983;
	public static final int checkbox_red = 2131623984;
	public static final int cloud_edit_button = 2131623985;
	public static final int comment_popup_anim = 2131623986;
	/**
	 * Names are used exactly as declared. A caller that spells this name any other way refers to a
	 * field that does not exist, and the build fails instead of resolving to some other style.
	 */
	public static final int commetn_reply_dialog_style = 2131623987;
	public static final int cover_style = 2131623988;
	public static final int cover_style2 = 2131623989;
	public static final int credit_dialog = 2131623990;
	public static final int dates_radio_btn_style = 2131623991;
	public static final int detail_ico_img = 2131623992;
	public static final int detail_other_text = 2131623993;
	public static final int detail_play_button = 2131623994;
	public static final int detail_play_download_store_button = 2131623995;
	public static final int detail_popup_dialog_nodim_style = 2131623996;
	public static final int detail_popup_dialog_style = 2131623997;
	public static final int detail_popwindow_anim_style = 2131623998;
	public static final int detail_subtitle = 2131623999;
	/**
	 * Midpoint check: detail_subtitle_other is sixty-four fields after the first and holds
	 * 2131623936 + 64 = 2131624000. This confirms the ids have no gaps up to here.
	 */
	public static final int detail_subtitle_other = 2131624000;
	public static final int detail_tab_button = 2131624001;
	public static final int detail_time_hsv = 2131624002;
	public static final int dialog_anim_scale_in_out = 2131624003;
	public static final int dim_back_dialog = 2131624004;
	public static final int division_line_horizontal = 2131624005;
	public static final int dlna_help_subtext = 2131624006;
	public static final int dlna_quality_popupwindow = 2131624007;
	public static final int download_checkbox = 2131624008;
	public static final int download_num_style = 2131624009;
	public static final int download_progressBarStyleHorizontal = 2131624010;
	public static final int edit_button = 2131624011;
	public static final int edit_text_style = 2131624012;
	public static final int empty_list_icon_style = 2131624013;
	public static final int first_button = 2131624014;
	/**
	 * Because the value is inlined into callers, changing this number here does not change already
	 * compiled classes. They keep 2131624015 until they are recompiled against the new value.
	 */
	public static final int full_screen_dialog = 2131624015;
	public static final int go_appstore_btn = 2131624016;
	public static final int guide_dialog = 2131624017;
	public static final int history_radio_group_style = 2131624018;
	public static final int list_empty_view = 2131624019;
	public static final int list_item_delete_select_layout = 2131624020;
	public static final int live_dates_radio_btn_style = 2131624021;
	public static final int live_radio_group_style = 2131624022;
	public static final int login_status_style = 2131624023;
	public static final int markRatingBar = 2131624024;
	public static final int mark_dialog_style = 2131624025;
	public static final int mark_ratingbar_style = 2131624026;
	public static final int player_btn_style = 2131624027;
	public static final int player_dialog = 2131624028;
	public static final int player_menu_pop = 2131624029;
	public static final int player_progressBarHalf = 2131624030;
	/**
	 * The three horizontal progress-bar styles for the player are separate ids: 2131624031 here,
	 * 2131624030 just above and 2131624038 further down. Each can be chosen on its own.
	 */
	public static final int player_progressBarStyleHorizontal = 2131624031;
	public static final int player_progress_dialog = 2131624032;
	public static final int player_quality_new_style = 2131624033;
	public static final int player_quality_style = 2131624034;
	public static final int player_radio_menu = 2131624035;
	public static final int player_select_seekbar = 2131624036;
	public static final int player_time_text = 2131624037;
	public static final int player_wide_progressBarStyleHorizontal = 2131624038;
	public static final int player_year_chooser_popupwindow = 2131624039;
	public static final int popupWindowAnimation = 2131624040;
	public static final int popupWindowAnimationUp = 2131624041;
	public static final int profile_time = 2131624042;
	public static final int progress_text_style = 2131624043;
	public static final int register_edit_text_style = 2131624044;
	public static final int register_leftpart_space_style = 2131624045;
	public static final int reward_dialog_style = 2131624046;
	public static final int reward_share_dialog = 2131624047;
	public static final int search_radio_group_style = 2131624048;
	public static final int search_radio_group_style2 = 2131624049;
	/**
	 * These ids are consecutive like every other pair, so sorting or grouping the fields by name
	 * gives no hint about how the styles are related. Only the numbers here tie a name to an id.
	 */
	public static final int setting_progressbar = 2131624050;
	public static final int settings_item_bg_style = 2131624051;
	public static final int settings_item_desc_font_style = 2131624052;
	public static final int settings_item_text_font_style = 2131624053;
	public static final int settings_item_text_font_style_2 = 2131624054;
	public static final int settings_radiobtn_style = 2131624055;
	public static final int settings_title_style = 2131624056;
	public static final int share_dialog = 2131624057;
	public static final int share_indicator_arrow = 2131624058;
	public static final int style_app_store_update_stars = 2131624059;
	public static final int style_button_text = 2131624060;
	public static final int style_buy_detail = 2131624061;
	public static final int style_channel_image_name_textview2 = 2131624062;
	public static final int style_detail_radiobtn = 2131624063;
	public static final int style_download_folder = 2131624064;
	/**
	 * The four fill/wrap layout styles take 2131624065 through 2131624068 in a row. Inserting a
	 * field between them by hand would have to shift every later value to keep the one-step run,
	 * and would then no longer match the ids the resource table was built with.
	 */
	public static final int style_fill_fill = 2131624065;
	public static final int style_fill_fill_center = 2131624066;
	public static final int style_fill_wrap = 2131624067;
	public static final int style_fill_wrap_center = 2131624068;
	public static final int style_font_list_item_title = 2131624069;
	public static final int style_font_list_subitem_title = 2131624070;
	public static final int style_font_sub_title = 2131624071;
	public static final int style_font_title = 2131624072;
	public static final int style_game_font_list_item_title = 2131624073;
	public static final int style_history_tab = 2131624074;
	public static final int style_image = 2131624075;
	public static final int style_image_gift_case = 2131624076;
	public static final int style_image_horizontal = 2131624077;
	public static final int style_image_horizontal2 = 2131624078;
	public static final int style_image_my_channel_detail = 2131624079;
	public static final int style_image_new = 2131624080;
	public static final int style_image_square = 2131624081;
	public static final int style_image_vertical = 2131624082;
	public static final int style_listview = 2131624083;
	public static final int style_mychannel_title = 2131624084;
	public static final int style_mychannel_title_text = 2131624085;
	/**
	 * Short names such as this one are used as they stand. Only the id 2131624086 is fixed by this
	 * class.
	 */
	public static final int style_or = 2131624086;
	public static final int style_player_center_lock_box = 2131624087;
	public static final int style_player_detail_list_item_text = 2131624088;
	public static final int style_score_list_item_text_1 = 2131624089;
	public static final int style_score_list_item_text_2 = 2131624090;
	public static final int style_score_list_item_text_3 = 2131624091;
	public static final int style_search_loading = 2131624092;
	public static final int style_search_loading_bottom = 2131624093;
	public static final int style_search_loading_center = 2131624094;
	public static final int style_title = 2131624095;
	public static final int style_topbar = 2131624096;
	public static final int style_url = 2131624097;
	public static final int style_ver3_blue_btn = 2131624098;
	public static final int style_ver3_focus_text_view = 2131624099;
	public static final int style_ver_3_adapter_root_style = 2131624100;
	public static final int style_vip_enjoy_title = 2131624101;
	public static final int style_wrap_fill = 2131624102;
	public static final int style_wrap_wrap = 2131624103;
	public static final int style_wrap_wrap_center = 2131624104;
	/**
	 * Every value is below Integer.MAX_VALUE (2147483647), so the ids are positive and fit in an
	 * int with no overflow or sign change. Callers that compare or store them as int see them
	 * unchanged.
	 */
	public static final int titlebar_right = 2131624105;
	public static final int togglebutton = 2131624106;
	public static final int top_bar_dwnld_manage_btn = 2131624107;
	public static final int topbar_division = 2131624108;
	public static final int topbar_style_v4 = 2131624109;
	public static final int transparent_dialog = 2131624110;
	public static final int tribe_tag_text = 2131624111;
	public static final int update_progressBarStyleHorizontal = 2131624112;
	public static final int user_button_style = 2131624113;
	public static final int user_text_hint_style = 2131624114;
	public static final int user_text_style = 2131624115;
	public static final int v4_radio_tab_style = 2131624116;
	/**
	 * This pair holds the adjacent ids 2131624117 and 2131624118. Code that passes one where the
	 * other is expected still compiles, because both are int constants.
	 */
	public static final int venvy_iva_sdk_dialog_dg = 2131624117;
	public static final int venvy_iva_sdk_dialog_dg_style = 2131624118;
	public static final int ver_3_buy_btn = 2131624119;
	public static final int vertical_divider = 2131624120;
	public static final int video_isPlayed_text = 2131624121;
	public static final int vote_checkstyle = 2131624122;
	public static final int vote_imageview = 2131624123;
	/**
	 * Long descriptive names cost nothing at run time. Callers that read the field get only the
	 * inlined number 2131624124.
	 */
	public static final int wht_txt_color_14_size_center_ver_in_relative_layout = 2131624124;
	public static final int wht_txt_color_22_size_center_ver_in_relative_layout = 2131624125;
	/**
	 * Last id of the run, 2131623936 + 190 = 2131624126, which gives 191 fields in all. A new
	 * field must take a value not already used here, and that value must also be present in the
	 * compiled resources, because this class only carries the number and checks nothing.
	 */
	public static final int wrap_center_style = 2131624126;
}
