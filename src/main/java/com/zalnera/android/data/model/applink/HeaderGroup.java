/*
 * Holds a header's name and type string and its app links, in a list that starts empty. As
 * TemplateData it also carries template and module ids.
 */
package com.zalnera.android.data.model.applink;

import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.template.AppLinkInfo;
import java.util.ArrayList;

/** The links of a page's top bar: which header and its items. */
public class HeaderGroup extends TemplateData {
    public String name;
    public String headerType;
    public ArrayList<AppLinkInfo> items = new ArrayList<AppLinkInfo>();
}
