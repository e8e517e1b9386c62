/*
 * Template-backed module entry filled by ModuleDataParser, which leaves each string empty when the
 * JSON lacks it.
 */
package com.zalnera.android.data.model.module;

import com.zalnera.android.data.model.TemplateData;

/** One module of a CMS page: its template, text and picture. */
public class ModuleItem extends TemplateData {
    public String title;
    public String text;
    public String imageUrl;
    public String link;
}
