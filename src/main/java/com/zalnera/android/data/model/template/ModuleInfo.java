/*
 * VIP-page counterpart of a module, with items and covers kept in two lists that start empty.
 */
package com.zalnera.android.data.model.template;

import com.zalnera.android.data.model.TemplateData;
import java.util.ArrayList;

/** A VIP page module: its items and covers. */
public class ModuleInfo extends TemplateData {
    public String moduleType;
    public ArrayList<TemplateData> dataList = new ArrayList<TemplateData>();
    public ArrayList<TemplateData> coverList = new ArrayList<TemplateData>();
}
