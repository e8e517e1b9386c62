/*
 * Maps template ids to module views, and tells the parser which item shape each template reads.
 * Adding a template that needs its own item shape takes a new constant, a case in itemKind and a
 * branch in TemplatePageParser.parseItem or parse, besides the view in create.
 */
package com.zalnera.androidphone.layout.template.container;

import android.content.Context;

import com.zalnera.androidphone.layout.template.views.BannerTemplate2;
import com.zalnera.androidphone.layout.template.views.BaseView;
import com.zalnera.androidphone.layout.template.views.DiscoverTemplate;
import com.zalnera.androidphone.layout.template.views.FooterLogoTemplate;
import com.zalnera.androidphone.layout.template.views.FooterSearchTemplate;
import com.zalnera.androidphone.layout.template.views.GameLiveRecomTemplate;
import com.zalnera.androidphone.layout.template.views.GridTemplate2;
import com.zalnera.androidphone.layout.template.views.GroupTemplate;
import com.zalnera.androidphone.layout.template.views.HeaderTemplate;
import com.zalnera.androidphone.layout.template.views.LiveRecomTemplate;
import com.zalnera.androidphone.layout.template.views.LiveTabTemplate;
import com.zalnera.androidphone.layout.template.views.OverlapImageTemplate;
import com.zalnera.androidphone.layout.template.views.PPTVLogoTemplate;
import com.zalnera.androidphone.layout.template.views.PopularCharacterTemplate;
import com.zalnera.androidphone.layout.template.views.PreviewTemplate;
import com.zalnera.androidphone.layout.template.views.QuickTabTemplate;
import com.zalnera.androidphone.layout.template.views.RecommendAppTemplate;
import com.zalnera.androidphone.layout.template.views.RecommendMsgTemplate;
import com.zalnera.androidphone.layout.template.views.RecommendNewsTemplate;
import com.zalnera.androidphone.layout.template.views.RecommendStudioTemplate;
import com.zalnera.androidphone.layout.template.views.RecommendTextTemplate;
import com.zalnera.androidphone.layout.template.views.SportRecommendTemplate;
import com.zalnera.androidphone.layout.template.views.TopicTemplate2;
import com.zalnera.androidphone.layout.template.views.VipItemTemplate;
import com.zalnera.androidphone.layout.template.views.VipTemplate;

/**
 * Which module view shows which template id, and what kind of items that template reads.
 */
public class TemplateViewFactory {
    /**
     * Item kinds say how each entry of a module's "items" is read. The values must stay distinct,
     * because the parser compares against them.
     */
    public static final int ITEMS_LINKS = 0;
    public static final int ITEMS_BANNERS = 1;
    public static final int ITEMS_SPORTS = 2;
    public static final int ITEMS_PROGRAMS = 3;
    public static final int ITEMS_GAME_CHANNELS = 4;
    /** The module is a ChannelModule of channels. */
    public static final int MODULE_CHANNELS = 5;
    /** The module is a ModuleInfo of VIP items (channel modules) and covers. */
    public static final int MODULE_VIP = 6;

    /**
     * Only exact ids match, and a null id falls through to ITEMS_LINKS because equals is called on
     * the literal. For example, "t_banner_2" gives ITEMS_BANNERS, while "t_banner_1" gives
     * ITEMS_LINKS.
     */
    public static int itemKind(String templateId) {
        if ("t_banner_2".equals(templateId)) {
            return ITEMS_BANNERS;
        } else if ("t_sports_1".equals(templateId)) {
            return ITEMS_SPORTS;
        } else if ("t_live_recom_1".equals(templateId)) {
            return ITEMS_PROGRAMS;
        } else if ("t_gamelive_1".equals(templateId)) {
            return ITEMS_GAME_CHANNELS;
        } else if ("t_vip_channel_1".equals(templateId)) {
            return MODULE_CHANNELS;
        } else if ("t_vip_1".equals(templateId)) {
            return MODULE_VIP;
        }
        return ITEMS_LINKS;
    }

    /** The view for the template id, or null for a template this app does not show. */
    public static BaseView create(Context context, String templateId) {
        // Needed because startsWith, and a switch on a null String, would throw
        // NullPointerException.
        if (templateId == null) {
            return null;
        }
        // Prefix checks run before the exact cases, so any id such as "t_topic_7" gets
        // TopicTemplate2.
        if (templateId.startsWith("t_topic_")) {
            return new TopicTemplate2(context, templateId);
        } else if (templateId.startsWith("t_discover_")) {
            // Only the exact id "t_discover_4" gets style 4. Any other discover id, for example
            // "t_discover_1", gets style 3.
            int style = "t_discover_4".equals(templateId) ? 4 : 3;
            return new DiscoverTemplate(context, style, templateId);
        }
        switch (templateId) {
        case "t_header_1":
            return new HeaderTemplate(context, templateId);
        case "t_banner_2":
            return new BannerTemplate2(context, templateId);
        case "t_sports_1":
            return new SportRecommendTemplate(context, templateId);
        case "t_text_1":
            return new RecommendTextTemplate(context, templateId);
        case "t_footer_logo_1":
            return new FooterLogoTemplate(context, templateId);
        case "t_footer_search_1":
            return new FooterSearchTemplate(context, templateId);
        case "t_grid_2":
            return new GridTemplate2(context, templateId);
        case "t_live_recom_1":
            return new LiveRecomTemplate(context, templateId);
        case "t_gamelive_1":
            return new GameLiveRecomTemplate(context, templateId);
        case "t_popular_1":
            return new PopularCharacterTemplate(context, templateId);
        case "t_msg_1":
            return new RecommendMsgTemplate(context, templateId);
        case "t_app_1":
            return new RecommendAppTemplate(context, templateId);
        case "t_logo_1":
            return new PPTVLogoTemplate(context, templateId);
        case "t_news_1":
            return new RecommendNewsTemplate(context, templateId);
        case "t_studio_1":
            return new RecommendStudioTemplate(context, templateId);
        case "t_quick_tab_1":
            return new QuickTabTemplate(context, templateId);
        case "t_overlap_1":
            return new OverlapImageTemplate(context, templateId);
        case "t_live_tab_1":
            return new LiveTabTemplate(context, templateId);
        case "t_group_1":
            return new GroupTemplate(context, templateId);
        case "t_preview_1":
            return new PreviewTemplate(context, templateId);
        case "t_vip_1":
            return new VipTemplate(context, templateId);
        case "t_vip_channel_1":
            return new VipItemTemplate(context, templateId);
        // The caller gets null for every unlisted id, including near misses such as "t_grid_1".
        default:
            return null;
        }
    }
}
