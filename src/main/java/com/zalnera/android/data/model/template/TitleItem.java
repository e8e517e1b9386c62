/*
 * Plain title and link; TitleLink reuses it for a module's more link.
 */
package com.zalnera.android.data.model.template;

import com.zalnera.android.data.model.TemplateData;

/** The title of a template module. */
public class TitleItem extends TemplateData {
    public String title;
    public String link;
}
