/*
 * Home-page module carrying display text and three separate lists of template data, all starting
 * empty. Its simple name is the same as the CMS page class in the module package, so code that
 * uses both must qualify one of them.
 */
package com.zalnera.android.data.model.template;

import com.zalnera.android.data.model.TemplateData;
import java.util.ArrayList;

/** A home-page module: its title, links and items. */
public class ModuleData extends TemplateData {
    public String title;
    public String icon;
    public String backgroundImg;
    public String moduleName;
    public String moduleType;
    public String moreLink;
    public String moreTitle;
    public String category;
    /** The page of items a paged module (grid, popular people) shows; kept across rebinds. */
    public int pageIndex;
    public ArrayList<TemplateData> dataList = new ArrayList<TemplateData>();
    public ArrayList<TemplateData> items = new ArrayList<TemplateData>();
    public ArrayList<TemplateData> links = new ArrayList<TemplateData>();
}
