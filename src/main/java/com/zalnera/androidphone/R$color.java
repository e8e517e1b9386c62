/*
 * Maps names of color resources to int identifiers, which other code passes to Android resource
 * lookups such as Resources.getColor to get the actual color at run time. Nothing here runs: each
 * field is a static final int set from a literal, so each is a compile-time constant that javac
 * copies into every class that uses it. Values rise with the field names in alphabetical order
 * inside two runs. The first runs from 2131361792 to 2131362216 and the second from 2131362217 to
 * 2131362273. The file holds only identifiers, and the color each one stands for is found only
 * when the platform resolves it.
 */
package com.zalnera.androidphone;

/**
 * Final and made only of static constants, the class is used through its field names, and since
 * each field is a constant expression it can also serve as a case label in a switch over a
 * resource id.
 */
public final class R$color
{
    
    /**
     * Lowest value of the first run: 2131361792 is 0x7F0A0000, and every field in both runs stays
     * below 0x7F0A0000 + 482, so all of them share the upper 16 bits 0x7F0A and differ only in the
     * low half. Its capital first letter sorts ahead of every lowercase name, which matches its
     * place before activity_issue_bg_color at 2131361793.
     */
    public static final int URL_orange = 2131361792;

    /**
     * background color of issue activity
     */
    public static final int activity_issue_bg_color = 2131361793;

    /**
     * time text color of issue activity
     */
    public static final int activity_issue_time_text_color = 2131361794;

    /**
     * title text color of issue activity
     */
    public static final int activity_issue_title_text_color = 2131361795;

    /**
     * background color of issue type text of issue activity
     */
    public static final int activity_issue_type_bg_color = 2131361796;

    /**
     * text color of issue type text of issue activity
     */
    public static final int activity_issue_type_text_color = 2131361797;

    /**
     * blue color of follow activity
     */
    public static final int add_follow_blue = 2131361798;
    
    /**
     * An identifier is not a color. Passing 2131361799 straight to a setter that expects an ARGB
     * int would paint 0x7F0A0007, a roughly half-transparent, nearly black value, so resolve it
     * through Resources first.
     */
    public static final int app_dark_gray = 2131361799;
    
    /**
     * Each name gets its own identifier, including near-synonyms such as background and bg
     * (2131361811). Two different ids can still resolve to the same color, so comparing ids with
     * == only tells whether the same resource is meant.
     */
    public static final int background = 2131361800;
    
    /**
     * 下拉列表背景颜色，降低对比度的
     */
    public static final int background_drop_list_connected = 2131361801;
    
    /**
     * 下拉列表背景颜色, 普通情况
     */
    public static final int background_drop_list_normal = 2131361802;
    
    /**
     * panel bg color
     */
    public static final int background_panel = 2131361803;
    
    /**
     * Sits at 2131361804, between background_panel (2131361803) and background_title (2131361805),
     * because ordering follows spelling rather than meaning: "tab" sorts before "title".
     */
    public static final int background_tab_pressed = 2131361804;
    
    /**
     * title bg color (for page title bg color)
     */
    public static final int background_title = 2131361805;
    
    /**
     * Value 2131361806 falls right after background_title because "to" sorts after "ti", even
     * though this entry is unrelated to it.
     */
    public static final int background_top_click = 2131361806;
    
    public static final int banner_bt_light = 2131361807;
    
    public static final int banner_line = 2131361808;
    
    /**
     * banner_text1 and banner_text2 (2131361809, 2131361810) are separate resources. The digit
     * suffix links them only by name, and code must reference each field explicitly.
     */
    public static final int banner_text1 = 2131361809;
    
    public static final int banner_text2 = 2131361810;

    /**
     * The shorter string sorts first, so bg at 2131361811 comes before bg_progress at 2131361812
     * and after every banner_ entry.
     */
    public static final int bg = 2131361811;
    
    public static final int bg_progress = 2131361812;
    
    public static final int black = 2131361813;
    
    /**
     * Adding 1 to black (2131361813) gives black_1 (2131361814), but adding 2 gives black_3
     * (2131361815). Stepping between related colors by arithmetic on ids lands on whatever name
     * sorts next, so always use the named field.
     */
    public static final int black_1 = 2131361814;
    
    public static final int black_3 = 2131361815;

    public static final int blue = 2131361816;
    
    public static final int blue2 = 2131361817;
    
    public static final int bubble_font = 2131361818;
    
    /**
     * button's color
     */
    public static final int button_bg = 2131361819;
    
    /**
     * First value of the second run, 2131362217, one past yellow (2131362216), which closes the
     * first run. By name it sorts between button_bg and button_close_pressed_bg, yet its value is
     * far above both, so id order alone does not reproduce the alphabetical order across the whole
     * class.
     */
    public static final int button_blue_white = 2131362217;

    /**
     * 退出按钮按下颜色
     */
    public static final int button_close_pressed_bg = 2131361820;

    /**
     * Continues the second run at 2131362218, right after button_blue_white. Source order
     * interleaves the two runs by name, while their values stay apart.
     */
    public static final int button_color = 2131362218;
    
    public static final int button_orange_gray = 2131362219;
    
    public static final int button_orange_white = 2131362220;
    
    public static final int button_red_white = 2131362221;
    
    /**
     * button_red_white2 at 2131362222 directly follows button_red_white at 2131362221 in the
     * second run. The two are distinct resources, and neither is a shade of the other as far as
     * this table shows.
     */
    public static final int button_red_white2 = 2131362222;
    
    /**
     *  the background of the grid of the month view
     */
    public static final int calendar_grid_bg = 2131361821;
    
    /**
     * the border color of the grid of month view
     */
    public static final int calendar_grid_border = 2131361822;
    
    /**
     * Back in the first run at 2131361823, one past calendar_grid_border (2131361822). The button_
     * entries between them in the source all belong to one run or the other by value, not by
     * position.
     */
    public static final int cancel_follow_black = 2131361823;
    
    /**
     * cartoon category's color
     */
    public static final int cartoon_rank_category = 2131361824;
    
    /**
     * cartoon rank's number first color
     */
    public static final int cartoon_rank_first = 2131361825;
    
    /**
     * The rank entries do not run first, second, third in a row. cartoon_rank_first is 2131361825,
     * this line entry is 2131361826, cartoon_rank_second is 2131361827, cartoon_rank_text is
     * 2131361828 and cartoon_rank_third is 2131361829. Indexing rank colors by adding to the first
     * id would pick up line and text instead.
     */
    public static final int cartoon_rank_line = 2131361826;
    
    /**
     * cartoon rank's number second color
     */
    public static final int cartoon_rank_second = 2131361827;
    
    public static final int cartoon_rank_text = 2131361828;
    
    /**
     * cartoon rank's number third color
     */
    public static final int cartoon_rank_third = 2131361829;
    
    public static final int cartoon_schedule_content_title = 2131361830;
    
    public static final int cartoon_schedule_date_week = 2131361831;
    
    public static final int cartoon_schedule_date_week_bg = 2131361832;
    
    public static final int cartoon_schedule_week_bg = 2131361833;
    
    /**
     * Value 2131362223 puts this entry in the second run, while its neighbour
     * cartoon_schedule_week_bg is 2131361833 in the first. A shared prefix does not tell which run
     * an entry falls in.
     */
    public static final int cartoon_schedule_week_text = 2131362223;

    public static final int category_corner_color = 2131361834;
    
    public static final int category_cover_text = 2131361835;
    
    public static final int category_filter_bg = 2131361836;
    
    /**
     * Second-run value 2131362224, set between first-run neighbours category_filter_bg
     * (2131361836) and category_filter_overlap_text_bg (2131361837).
     */
    public static final int category_filter_color = 2131362224;
    
    public static final int category_filter_overlap_text_bg = 2131361837;
    
    /**
     * channel category filter normal font color
     */
    public static final int category_filter_text_normal = 2131361838;
    
    /**
     * channel category filter selected font color
     */
    public static final int category_filter_text_selected = 2131361839;
    
    /**
     * category_hot_color (2131361840) and hot_color (2131361965) are separate resources. Changing
     * one leaves the other untouched.
     */
    public static final int category_hot_color = 2131361840;
    
    public static final int category_line = 2131361841;
    
    public static final int category_line_color = 2131361842;
    
    /**
     * channel category item main bg color when press
     */
    public static final int category_main_item_press = 2131361843;
    
    /**
     * channel category item main bg color when up
     */
    public static final int category_main_item_up = 2131361844;
    
    public static final int category_order_filter_bg = 2131361845;
    
    public static final int category_order_filter_color = 2131362225;
    
    public static final int category_order_filter_line = 2131361846;
    
    public static final int category_order_filter_text_normal = 2131361847;
    
    public static final int category_pager_tab_background = 2131361848;
    
    public static final int category_pager_tab_text_color = 2131362226;
    
    public static final int category_pv_text = 2131361849;
    
    /**
     * Second-run value 2131362227. The category_ entries are split between both runs, so a range
     * check on ids cannot select them all.
     */
    public static final int category_rank_color = 2131362227;
    
    public static final int category_recommend_color = 2131361850;

    public static final int category_subtitle = 2131361851;
    
    public static final int category_subtitle_text = 2131361852;
    
    public static final int category_title = 2131361853;
    
    public static final int category_title_line = 2131361854;
    
    public static final int category_title_text = 2131361855;
    
    public static final int category_title_text_all = 2131361856;
    
    /**
     * category_titletext (2131362228) and category_title_text (2131361855) differ only by an
     * underscore. They are distinct resources in different runs, so a one-character slip in a
     * reference silently picks the other color.
     */
    public static final int category_titletext = 2131362228;
    
    public static final int category_tv_item_bg = 2131361857;
    
    /**
     * channel category tv only appoint live text color
     */
    public static final int category_tv_live_text = 2131361858;
    
    /**
     * channel category tv only appoint live text bg color
     */
    public static final int category_tv_live_text_bg = 2131361859;
    
    public static final int category_tv_name = 2131361860;
    
    public static final int category_tv_now_play_label = 2131361861;
    
    public static final int category_tv_reserve_text = 2131361862;
    
    public static final int category_tv_reserve_text_bg = 2131361863;
    
    public static final int category_tv_reserved_text = 2131361864;
    
    public static final int category_tv_will_play_label = 2131361865;
    
    public static final int category_up_color = 2131361866;

    public static final int category_updatetime_color = 2131361867;

    /**
     * channel whole background color
     */
    public static final int category_whole_bg = 2131361868;
    
    public static final int category_whole_fg = 2131361869;
    
    public static final int chang_comment_refresh_color = 2131361870;
    
    /**
     * channel background color
     */
    public static final int channel_category_bg = 2131361871;
    
    public static final int channel_category_drag_color = 2131361872;
    
    /**
     * channel category tips title color
     */
    public static final int channel_category_tip_title = 2131361873;
    
    /**
     * Plain first-run entry at 2131361874. Its name carries default but nothing here marks it as a
     * fallback for any other entry.
     */
    public static final int channel_default_bg = 2131361874;
    
    public static final int channel_detail_small_play_pressed = 2131361875;
    
    /**
     * the color of the chat text
     */
    public static final int chat_red = 2131361876;
    
    /**
     * Second-run value 2131362229, followed by checkbtn_white_black at 2131362230. The run
     * continues alphabetically from category_titletext.
     */
    public static final int checkbox = 2131362229;

    public static final int checkbtn_white_black = 2131362230;

    public static final int cloud_bottom_menu_bg_color = 2131361877;

    /**
     * 个人云登录界面背景色
     */
    public static final int cloud_landing_bg_color = 2131361878;
    public static final int color_follow_add = 2131361879;

    public static final int color_name = 2131361880;

    public static final int color_subtitle = 2131361881;
    /**
     * color_translucent (2131361882), color_transparent (2131361883), transparent (2131362128),
     * transparent_background (2131362129) and translucent_background (2131362127) are five
     * separate resources. Pick the field whose resource is meant, not the one whose name reads
     * best.
     */
    public static final int color_translucent = 2131361882;

    /**
     * 透明色
     */
    public static final int color_transparent = 2131361883;

    /**
     * colors_white (2131361884), white (2131362203), dt_white (2131361943), detail_white
     * (2131361931) and live_white (2131362017) each have their own id. Editing the resource behind
     * one of them changes nothing for the rest.
     */
    public static final int colors_white = 2131361884;

    /**
     * comment bar's background color
     */
    public static final int comment_bg = 2131361885;
    
    public static final int control_back = 2131361886;
    
    public static final int control_back1 = 2131361887;

    public static final int dark_gray = 2131361888;
    
    /**
     * Second-run value 2131362231, placed after dark_gray (2131361888) in the source but far above
     * it in value.
     */
    public static final int dates_rgroup_text_color_selector = 2131362231;

    public static final int default_bg = 2131361889;
    
    public static final int default_bule_color = 2131361890;
    
    public static final int default_button_textcolor = 2131362232;
    
    public static final int default_circle_indicator_fill_color = 2131361891;
    
    /**
     * The indicator defaults are not contiguous as a block. The circle entries take 2131361891 to
     * 2131361893 and the line entries take 2131361894 and 2131361895. default_orange_color and
     * default_photo_color then take 2131361896 and 2131361897 before the title entries resume at
     * 2131361898, and the underline entry follows at 2131361901.
     */
    public static final int default_circle_indicator_page_color = 2131361892;
    
    public static final int default_circle_indicator_stroke_color = 2131361893;
    
    public static final int default_line_indicator_selected_color = 2131361894;
    
    public static final int default_line_indicator_unselected_color = 2131361895;
    
    public static final int default_orange_color = 2131361896;
    
    public static final int default_photo_color = 2131361897;

    public static final int default_title_indicator_footer_color = 2131361898;
    
    public static final int default_title_indicator_selected_color = 2131361899;
    
    public static final int default_title_indicator_text_color = 2131361900;
    
    public static final int default_underline_indicator_selected_color = 2131361901;
    
    public static final int delete_selected_blue = 2131361902;
    
    /**
     * delete_selected_blue, delete_selected_gray_color and delete_selected_red_color run
     * 2131361902 to 2131361904, consecutive here because their names share a prefix.
     */
    public static final int delete_selected_gray_color = 2131361903;
    
    public static final int delete_selected_red_color = 2131361904;
    
    public static final int detail_background = 2131361905;
    
    public static final int detail_black = 2131361906;
    
    /**
     * Second-run value 2131362233, although by name it sits between detail_black (2131361906) and
     * detail_blue (2131361907).
     */
    public static final int detail_black_red = 2131362233;
    
    public static final int detail_blue = 2131361907;
    
    public static final int detail_blue_deep = 2131361908;
    
    public static final int detail_blue_transparent = 2131361909;
    
    public static final int detail_comment_open_color = 2131362234;
    
    /**
     * background of the view of details
     */
    public static final int detail_dark_transparent = 2131361910;
    
    public static final int detail_dark_transparent2 = 2131361911;
    
    public static final int detail_devider = 2131361912;
    
    /**
     * detail_devider (2131361912) and detail_devider2 (2131361913) are referenced with this
     * spelling exactly. A correctly spelled name would not compile against this class.
     */
    public static final int detail_devider2 = 2131361913;
    
    public static final int detail_gray_deep = 2131361914;
    
    public static final int detail_gray_hover = 2131361915;
    
    public static final int detail_gray_normal = 2131361916;
    
    public static final int detail_gray_white = 2131361917;
    
    public static final int detail_green = 2131361918;
    
    public static final int detail_item_background_hover = 2131361919;
    
    public static final int detail_light_black = 2131361920;
    
    public static final int detail_light_gray = 2131361921;
    
    public static final int detail_line_color = 2131361922;
    
    public static final int detail_middle_gray = 2131361923;
    
    public static final int detail_nav_text = 2131361924;
    
    public static final int detail_red = 2131361925;
    
    public static final int detail_select_month_radiogroup_textcolor = 2131362235;
    
    /**
     * These three detail_select_ entries take consecutive second-run values 2131362235 to
     * 2131362237, in the order month radiogroup, radio button, radiogroup, which is their
     * alphabetical order.
     */
    public static final int detail_select_radio_button_color = 2131362236;
    
    public static final int detail_select_radiogroup_textcolor = 2131362237;
    
    public static final int detail_stored = 2131361926;
    
    public static final int detail_subset_nav = 2131362238;
    
    /**
     * detail_subset_nav (2131362238) and detail_subset_nav2 (2131362239) sit in the second run,
     * while every other detail_ entry around them in the source is first-run.
     */
    public static final int detail_subset_nav2 = 2131362239;
    
    /**
     * background of the view of details.
     */
    public static final int detail_tab_background = 2131361927;
    
    public static final int detail_transparent = 2131361928;
    
    public static final int detail_unclickable_blue = 2131361929;
    
    /**
     * 不可点的按钮
     */
    public static final int detail_unclickable_button = 2131361930;
    
    public static final int detail_white = 2131361931;
    
    public static final int detail_white_foreground = 2131361932;
    
    public static final int detail_yellow = 2131361933;
    
    public static final int detail_yellow_deep = 2131361934;
    
    /**
     * Common use color for system dialog background.
     */
    public static final int dialog_back = 2131361935;
    /**
     * dim_gray (2131361936) stands beside gray, gray_1, grey, my_gray, text_gray, true_gray and
     * little_grey, all with separate ids. The two spellings gray and grey are separate names, and
     * neither aliases the other.
     */
    public static final int dim_gray = 2131361936;
    
    public static final int dmp_speed_color = 2131361937;
    
    public static final int dmp_speed_title_color = 2131361938;
    
    public static final int download_line = 2131361939;

    public static final int download_radio_btn_text_color = 2131362240;
    
    public static final int download_rate_check = 2131361940;
    
    public static final int dt_main_color = 2131361941;
    
    public static final int dt_pressed_color = 2131361942;
    
    public static final int dt_white = 2131361943;
    
    public static final int edit_text_color = 2131361944;
    
    public static final int enter_pptv_btn_color = 2131361945;
    
    public static final int enter_pptv_btn_pressed_color = 2131361946;
    
    public static final int fancy_blue = 2131361947;
    
    public static final int favorite_text_highlight = 2131361948;
    
    public static final int favorite_text_normal = 2131361949;

    /**
     * Second-run value 2131362241, while the entries around it in the source, such as
     * favorite_text_normal (2131361949), are first-run.
     */
    public static final int festival_tab_indicator = 2131362241;
    
    public static final int fixture_list_item_normal = 2131361950;
    
    public static final int fixture_list_item_press = 2131361951;
    
    public static final int game_list_color = 2131361952;
    
    public static final int game_nav_color = 2131361953;
    
    public static final int game_text_gray = 2131361954;
    
    public static final int game_text_gray2 = 2131361955;
    
    public static final int gc_navigation_text = 2131362242;
    
    public static final int graffiti_bg = 2131361956;
    
    /**
     * Value 2131361957 is first-run even though the name ends in selector, while
     * live_item_btn_replay_selector is second-run at 2131362247. The suffix says nothing about
     * which run, or what kind of resource, an entry is.
     */
    public static final int graffiti_face_selector = 2131361957;
    
    public static final int graffiti_text = 2131361958;

    /**
     * grafficiti's bg
     */
    public static final int graffiti_txt_bg = 2131361959;
    
    public static final int gray = 2131361960;
    
    public static final int gray_1 = 2131361961;
    
    public static final int gray_bg = 2131361962;
    
    public static final int green = 2131361963;
    
    /**
     * 普通灰色字
     */
    public static final int grey = 2131361964;
    
    public static final int history_tab_color = 2131362243;
    
    public static final int home_tab_color = 2131362244;
    
    public static final int horizontal_list_text = 2131362245;
    
    /**
     * channel category item hot color
     */
    public static final int hot_color = 2131361965;
    
    public static final int in_progress = 2131361966;
    /**
     * in_progress (2131361966) and input_hint_font (2131361967) are adjacent only because "in_"
     * sorts just before "inp".
     */
    public static final int input_hint_font = 2131361967;

    public static final int item_normal_color = 2131361968;

    /**
     * 普通节目浏览次数颜色
     */
    public static final int item_pv = 2131361969;
    
    public static final int item_subtitle = 2131361970;
    
    public static final int keyboard_bg_color = 2131361971;
    
    public static final int keyboard_key_normal_bg = 2131361972;
    
    public static final int keyboard_key_selected_bg = 2131361973;
    
    public static final int keyboard_key_shade_bg = 2131361974;
    
    public static final int keyboard_key_special_bg = 2131361975;
    
    public static final int keyboard_key_text_color = 2131361976;
    
    /**
     * The keyboard_ entries take first-run values 2131361971 to 2131361979, but
     * keyboard_symbol_text_color at 2131362246 is second-run, so the keyboard colors do not form
     * one id range.
     */
    public static final int keyboard_key_text_color_disable = 2131361977;
    
    public static final int keyboard_symbol_all_key_bg = 2131361978;
    
    public static final int keyboard_symbol_default_bg = 2131361979;
    
    public static final int keyboard_symbol_text_color = 2131362246;
    
    public static final int light_blue = 2131361980;
    
    public static final int light_gray = 2131361981;
    
    public static final int light_orange = 2131361982;
    
    public static final int light_white = 2131361983;
    
    public static final int line_background = 2131361984;
    
    public static final int line_color = 2131361985;
    
    public static final int little_grey = 2131361986;

    /**
     * live room alarm message text color
     */
    public static final int live_alarm_gray = 2131361987;
    
    public static final int live_bg = 2131361988;
    
    /**
     * commentator name color
     */
    public static final int live_commentator = 2131361989;
    
    public static final int live_dblue = 2131361990;
    
    public static final int live_dgray = 2131361991;
    
    public static final int live_disable = 2131361992;
    
    public static final int live_dred = 2131361993;
    
    public static final int live_end = 2131361994;

    /**
     * 直播集合中,收藏图标的背景色
     */
    public static final int live_fav_blue = 2131361995;

    /**
     * the color of the gray text
     */
    public static final int live_gray = 2131361996;
    
    public static final int live_helper_reserve = 2131361997;
    
    public static final int live_item_btn_replay_selector = 2131362247;
    
    /**
     * live_item_btn_replay_selector (2131362247) and live_item_btn_text_selector (2131362248) are
     * consecutive second-run values between first-run neighbours live_helper_reserve and
     * live_light_gray.
     */
    public static final int live_item_btn_text_selector = 2131362248;
    
    public static final int live_light_gray = 2131361998;

    public static final int live_light_gray1 = 2131361999;
    
    public static final int live_mask_blue = 2131362000;
    
    public static final int live_mask_score = 2131362001;
    
    public static final int live_memoir_bg = 2131362002;
    
    public static final int live_msgpreviewer_bg = 2131362003;
    
    public static final int live_play = 2131362004;

    public static final int live_playing = 2131362005;
    
    public static final int live_radio_btn_text_color = 2131362249;
    
    public static final int live_rectangle_finish = 2131362006;
    
    public static final int live_rectangle_playing = 2131362007;
    
    public static final int live_rectangle_replay = 2131362008;
    
    public static final int live_rectangle_reserve = 2131362009;
    
    public static final int live_red = 2131362010;
    
    public static final int live_replay = 2131362011;
    
    public static final int live_reserve = 2131362012;
    
    public static final int live_stastics = 2131362013;
    
    public static final int live_statistic_blue = 2131362014;
    
    /**
     * Second-run value 2131362250, set between live_stastics and live_statistic_blue (2131362013,
     * 2131362014) and live_title (2131362015). Those names are used exactly as spelled.
     */
    public static final int live_titbit = 2131362250;
    
    public static final int live_title = 2131362015;
    
    public static final int live_unreserve = 2131362016;
    
    public static final int live_white = 2131362017;
    
    public static final int live_yellow = 2131362018;
    
    public static final int login_color = 2131362019;
    
    public static final int mark_green = 2131362020;
    
    public static final int mark_red = 2131362021;
    
    public static final int mark_red_light = 2131362022;
    
    public static final int mark_text_white = 2131362023;
    
    public static final int mark_text_yellow = 2131362024;
    
    /**
     * menu's feedback  textColor
     */
    public static final int menu_feedback_textcolor = 2131362025;
    
    public static final int menu_instruction_contect = 2131362026;
    
    public static final int menu_instruction_title = 2131362027;
    
    public static final int menu_instruction_title_bg = 2131362028;
    
    /**
     * menu's   textColor
     */
    public static final int menu_text_color = 2131362029;
    
    public static final int model_clicked_text = 2131362030;
    
    public static final int model_divider_inner = 2131362031;
    /**
     * model_divider_inner (2131362031) and model_divider_outter (2131362032) are referenced with
     * these exact spellings.
     */
    public static final int model_divider_outter = 2131362032;
    public static final int model_hint = 2131362033;
    public static final int model_hint_divider = 2131362034;
    
    public static final int model_input_title = 2131362035;
    
    public static final int model_normal_bg = 2131362036;
    
    public static final int model_panel_bg = 2131362037;
    
    public static final int model_sub_title = 2131362038;
    
    public static final int model_text_no_data = 2131362039;
    
    public static final int model_title = 2131362040;
    
    public static final int model_translucent = 2131362041;
    
    /**
     * 已读消息颜色
     */
    public static final int msg_read = 2131362042;
    
    public static final int msg_unread = 2131362043;
    
    public static final int my_gray = 2131362044;
    
    /**
     * navigation_text (2131362251) and gc_navigation_text (2131362242) are both second-run but
     * separate resources.
     */
    public static final int navigation_text = 2131362251;
    
    public static final int new_blue = 2131362045;
    
    public static final int normal_background = 2131362046;
    
    public static final int normal_list_item_background = 2131362047;
    
    public static final int normal_list_item_divider = 2131362048;
    
    public static final int normal_list_item_selected = 2131362049;
    
    public static final int normal_text_content = 2131362050;
    
    public static final int normal_text_title = 2131362051;
    public static final int normal_text_value = 2131362052;

    public static final int num_color = 2131362053;
    
    public static final int orange = 2131362054;
    
    public static final int orange2 = 2131362055;
    
    /**
     * pptv sign text color
     */
    public static final int orange_sign = 2131362056;
    
    public static final int page_botton_bg = 2131362057;
    
    public static final int play_color = 2131362058;
    
    public static final int player_bar_black = 2131362059;
    
    public static final int player_btn_trangary = 2131362060;
    
    /**
     * Second-run value 2131362252, while the surrounding player_ entries such as
     * player_btn_trangary (2131362060) are first-run.
     */
    public static final int player_itemcolor = 2131362252;
    
    /**
     * player setting normal item text color
     */
    public static final int player_not_set_content = 2131362061;
    
    public static final int player_panel_color = 2131362062;
    
    public static final int player_panel_selected = 2131362063;
    
    public static final int player_progress_dialog_background = 2131362064;
    
    public static final int player_seek_normal = 2131362065;
    
    /**
     * player setting choosen item color
     */
    public static final int player_set_content = 2131362066;

    /**
     * Second-run value 2131362253, the only player_setting_ entry. It follows player_set_content
     * (2131362066) in name order.
     */
    public static final int player_setting_multi_streaming_selector = 2131362253;
    
    public static final int possible_result_points = 2131362067;

    public static final int pptvvas_text1 = 2131362068;
    
    public static final int pptvvas_text2 = 2131362069;
    
    public static final int pptvvas_text3 = 2131362070;
    
    public static final int profile_form_bg = 2131362071;
    
    public static final int radio_btn_color = 2131362254;
    
    public static final int radio_btn_color2 = 2131362255;
    
    public static final int rank_item_bg_1 = 2131362072;
    
    public static final int rank_item_bg_2 = 2131362073;

    /**
     * 最近看视频条颜色
     */
    public static final int recent_bar = 2131362074;
    public static final int recent_edit = 2131362075;

    /**
     * 最近看分割线颜色
     */
    public static final int recent_item_divide_line = 2131362076;

    public static final int recent_platform = 2131362077;

    /**
     * 最近看视频标题
     */
    public static final int recent_video_title = 2131362078;
    public static final int recent_watch_time = 2131362079;
    /**
     * recommand_pager_tab_indicator_color (2131362080) sorts before recommend_group_title
     * (2131362081) because "a" precedes "e". The two spellings are separate names, and both must
     * be used as written.
     */
    public static final int recommand_pager_tab_indicator_color = 2131362080;
    public static final int recommend_group_title = 2131362081;
    
    public static final int recommend_recent_subtitle = 2131362082;
    
    /**
     * red color
     */
    public static final int red = 2131362083;
    
    public static final int result_view = 2131362084;
    
    public static final int reward_green = 2131362085;
    
    public static final int reward_light_gray = 2131362086;
    
    /**
     * Second-run value 2131362256. The reward_ entries before it are first-run at 2131362085 and
     * 2131362086.
     */
    public static final int reward_protocol_color = 2131362256;
    
    public static final int saffron_yellow = 2131362087;
    
    public static final int search_bg_color = 2131362088;
    
    public static final int search_button_color = 2131362257;
    
    public static final int search_clear_button_color = 2131362258;
    
    /**
     * search result activity, keyword color.
     */
    public static final int search_kw_color = 2131362089;
    
    public static final int search_nav_bg = 2131362090;
    
    public static final int search_nav_divider = 2131362091;
    
    public static final int search_result_all_color = 2131362259;
    
    /**
     * search_result_all_color, search_showmore_color and search_text_color take consecutive
     * second-run values 2131362259 to 2131362261, while search_nav_bg and search_nav_divider stay
     * first-run.
     */
    public static final int search_showmore_color = 2131362260;
    
    public static final int search_text_color = 2131362261;
    
    public static final int seek_bar_black = 2131362092;
    
    public static final int seen_name = 2131362093;
    
    public static final int serial_item = 2131362094;

    public static final int serial_item_played = 2131362095;

    public static final int serial_item_playing_bg = 2131362096;
    
    /**
     * Second-run value 2131362262, placed between serial_item_playing_bg (2131362096) and
     * share_name (2131362097) by name.
     */
    public static final int settings_item = 2131362262;
    
    public static final int share_name = 2131362097;

    /**
     * share related text color
     */
    public static final int share_related_text_color = 2131362098;
    
    public static final int sky_blue = 2131362099;
    
    public static final int split = 2131362100;
    
    public static final int sports_mainbg_color = 2131362101;
    
    public static final int star_text = 2131362102;
    
    public static final int start_font = 2131362103;
    
    /**
     * tab_indicator_text (2131362263) and festival_tab_indicator (2131362241) are unrelated ids
     * despite the shared words.
     */
    public static final int tab_indicator_text = 2131362263;
    
    public static final int tag_red = 2131362104;
    
    public static final int template_all_color = 2131362264;
    
    public static final int template_cover_bg = 2131362105;

    public static final int template_sport_recommend_finish_bg = 2131362106;

    public static final int template_sport_recommend_live_bg = 2131362107;
    
    public static final int template_sport_recommend_live_time = 2131362108;
    
    public static final int template_sport_recommend_live_title = 2131362109;
    
    public static final int template_sport_recommend_status_finish = 2131362110;
    
    public static final int template_sub_title = 2131362111;
    
    public static final int template_title = 2131362112;
    
    public static final int template_title_color = 2131362113;
    
    public static final int template_title_line_color = 2131362114;
    
    public static final int template_title_more_title_color = 2131362115;
    
    public static final int text_blue_white = 2131362265;

    /**
     * text_blue_white (2131362265) and text_color_selector (2131362266) are second-run, while
     * text_drop_list_connected right after them in the source is first-run at 2131362116.
     */
    public static final int text_color_selector = 2131362266;

    /**
     * 下拉列表文字颜色
     */
    public static final int text_drop_list_connected = 2131362116;
    
    /**
     * 下拉列表文字颜色, 普通情况
     */
    public static final int text_drop_list_normal = 2131362117;
    
    /**
     * 部分gallary的正常时的字体颜色（兼屏场景）
     */
    public static final int text_gallery_normal = 2131362118;
    
    /**
     * 部分gallary的选择时的字体颜色 （兼屏场景）
     */
    public static final int text_gallery_selected = 2131362119;
    
    /**
     * 通用普通灰色字
     */
    public static final int text_gray = 2131362120;
    
    public static final int text_speech_btn = 2131362121;
    
    /**
     * text_white_blue (2131362267) and text_blue_white (2131362265) are separate resources.
     * Swapping the word order in a reference picks the other one.
     */
    public static final int text_white_blue = 2131362267;
    
    public static final int time_type_text_color = 2131362122;
    
    public static final int title_blue = 2131362123;
    
    public static final int title_color = 2131362124;
    
    public static final int topic_mask = 2131362125;
    
    public static final int transfer_mydevice_bg = 2131362126;
    
    /**
     * Second-run value 2131362268, the last entry of that run before the v4_ names resume it at
     * 2131362269.
     */
    public static final int translate_linear_list_text = 2131362268;
    
    /**
     * translucent background color
     */
    public static final int translucent_background = 2131362127;
    
    public static final int transparent = 2131362128;
    
    public static final int transparent_background = 2131362129;
    
    public static final int transparent_gray = 2131362130;
    
    public static final int transparent_gray2 = 2131362131;
    
    public static final int tribe_common_text_color = 2131362132;
    
    public static final int tribe_expand_more_color = 2131362133;
    
    /**
     * 帮助说明的字体颜色
     */
    public static final int tribe_help = 2131362134;
    
    public static final int tribe_item_info = 2131362135;
    
    public static final int tribe_item_state_bg = 2131362136;
    
    public static final int tribe_line_color = 2131362137;
    
    public static final int tribe_medal_get_bg = 2131362138;
    
    public static final int tribe_notify_selector = 2131362139;
    
    /**
     * 帖子发表时间颜色
     */
    public static final int tribe_posttime_color = 2131362140;
    
    /**
     * 举报的红色
     */
    public static final int tribe_report = 2131362141;
    /**
     * true_gray (2131362142) is one more gray variant with its own id, in the first run.
     */
    public static final int true_gray = 2131362142;
    
    public static final int tv_station_bg = 2131362143;
    
    public static final int tv_station_reserve = 2131362144;
    
    public static final int tv_station_reserve_text = 2131362145;
    
    public static final int txt_505155 = 2131362146;
    
    public static final int txt_item_about = 2131362147;
    
    public static final int txt_version = 2131362148;
    
    public static final int usercenter_blue_btn_color = 2131362149;
    
    public static final int usercenter_blue_btn_pressed_color = 2131362150;
    
    /**
     * The usercenter_ button entries pair a normal and a pressed field per color, for example blue
     * at 2131362149 and blue pressed at 2131362150. Each pair is adjacent because the names differ
     * only by the pressed suffix.
     */
    public static final int usercenter_btn_disabled_color = 2131362151;
    
    public static final int usercenter_gray_btn_color = 2131362152;
    
    public static final int usercenter_gray_btn_pressed_color = 2131362153;
    
    /**
     * ucv home background
     */
    public static final int usercenter_home_bg = 2131362154;
    
    public static final int usercenter_menu_item_color = 2131362155;
    
    public static final int usercenter_menu_item_pressed = 2131362156;
    
    public static final int usercenter_menu_item_pressed_color = 2131362157;
    
    public static final int usercenter_orange_btn_color = 2131362158;
    
    public static final int usercenter_orange_btn_pressed_color = 2131362159;
    
    public static final int usercenter_red_btn_color = 2131362160;
    
    public static final int usercenter_red_btn_pressed_color = 2131362161;
    
    public static final int usercenter_text_color = 2131362162;
    public static final int usercenter_vip_red = 2131362163;
    
    public static final int v4_activity_bg_color = 2131362164;
    
    public static final int v4_adapter_bg_color = 2131362165;
    
    public static final int v4_app_detail_descriptor_text_color = 2131362166;
    
    public static final int v4_app_detail_title_text_color = 2131362167;
    
    public static final int v4_app_market_bg_color = 2131362168;
    
    public static final int v4_app_market_line_color = 2131362169;
    
    public static final int v4_app_market_text_color = 2131362170;
    
    public static final int v4_app_tab_text_color = 2131362269;
    
    /**
     * v4_app_tab_text_color (2131362269) and v4_blue_to_white (2131362270) are second-run, while
     * every other v4_ entry here is first-run, 2131362164 to 2131362177.
     */
    public static final int v4_blue_to_white = 2131362270;
    
    public static final int v4_discover_bg_color = 2131362171;
    
    public static final int v4_light_blue = 2131362172;
    
    public static final int v4_light_gray = 2131362173;
    
    public static final int v4_progress_text_color = 2131362174;
    
    public static final int v4_sub_title_text_color = 2131362175;
    
    public static final int v4_title_text_color = 2131362176;
    
    public static final int v4_vip_list_bg = 2131362177;
    
    public static final int v6_whole_bg = 2131362178;
    
    public static final int vas_search_bg_press = 2131362179;
    
    /**
     * 版本3的蓝色背景按钮
     */
    public static final int ver3_blue_bg_btn = 2131362180;
    
    /**
     * 版本3的蓝色字体颜色
     */
    public static final int ver3_blue_text_color = 2131362181;
    
    /**
     * versin 3 dark gray color
     */
    public static final int ver3_dark_gray = 2131362182;
    
    /**
     * 版本3的背景颜色
     */
    public static final int ver_3_bg_color = 2131362183;
    
    /**
     * dark grey bg color for ver3
     */
    public static final int ver_3_dark_gray_bg_color = 2131362184;
    
    /**
     * focus txt color for ver3
     */
    public static final int ver_3_focus_txt_color = 2131362185;
    
    /**
     * light white bg color for ver3
     */
    public static final int ver_3_light_white_color = 2131362186;
    
    /**
     * viewfinder_frame, viewfinder_laser and viewfinder_mask take consecutive first-run values
     * 2131362187 to 2131362189.
     */
    public static final int viewfinder_frame = 2131362187;
    
    public static final int viewfinder_laser = 2131362188;
    
    public static final int viewfinder_mask = 2131362189;
    
    public static final int vip_fragment_bg_color = 2131362190;
    
    public static final int vip_get_verify_code_color = 2131362271;
    
    /**
     * vip_get_verify_code_color (2131362271) and vip_price_text_color (2131362272) sit in the
     * second run, right before its last value.
     */
    public static final int vip_price_text_color = 2131362272;
    
    public static final int vpi__background_holo_dark = 2131362191;
    
    public static final int vpi__background_holo_light = 2131362192;
    
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131362193;
    
    public static final int vpi__bright_foreground_disabled_holo_light = 2131362194;
    
    public static final int vpi__bright_foreground_holo_dark = 2131362195;
    
    public static final int vpi__bright_foreground_holo_light = 2131362196;
    
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131362197;
    
    public static final int vpi__bright_foreground_inverse_holo_light = 2131362198;
    
    /**
     * Highest value in the class, 2131362273 (0x7F0A01E1), closing the second run. It has 57
     * values counting from 2131362217.
     */
    public static final int vpi__dark_theme = 2131362273;
    
    public static final int wcp_fplive_text_bg = 2131362199;
    
    public static final int wcp_new_time_bg = 2131362200;
    
    public static final int wcp_news_listitempress = 2131362201;
    
    public static final int wcp_rank_listitem = 2131362202;
    
    /**
     * white at 2131362203 is first-run. Its several lookalikes elsewhere in the class are not tied
     * to it.
     */
    public static final int white = 2131362203;

    /**
     * 普通背景色
     */
    public static final int whole_bg = 2131362204;
    
    public static final int widget_time = 2131362205;
    
    public static final int widget_title = 2131362206;
    
    public static final int world_cup_competition_match_cata_color = 2131362207;
    
    /**
     * The world_cup_ entries run 2131362207 to 2131362215 in name order. Numbered ones such as
     * world_cup_score_list_body_txt_color_1 to _3 (2131362213 to 2131362215) happen to be
     * consecutive.
     */
    public static final int world_cup_competition_match_cata_content_color = 2131362208;
    
    public static final int world_cup_detail_introduction_item2_list_time = 2131362209;
    
    public static final int world_cup_detail_introduction_item2_list_title = 2131362210;
    
    public static final int world_cup_detail_introduction_text = 2131362211;
    
    public static final int world_cup_detail_introduction_title = 2131362212;
    
    public static final int world_cup_score_list_body_txt_color_1 = 2131362213;
    
    public static final int world_cup_score_list_body_txt_color_2 = 2131362214;
    
    public static final int world_cup_score_list_body_txt_color_3 = 2131362215;
    
    /**
     * Highest first-run value, 2131362216, closing a run of 425 values from 2131361792.
     */
    public static final int yellow = 2131362216;
    
    /**
     * Public no-argument constructor with an empty body. An instance carries no state, and every
     * field is read through the class name.
     */
    public R$color()
    {
    }
}
