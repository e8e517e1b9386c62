/*
 * Parses the text after the last underscore; a result of 0 or below falls back to DEFAULT_ROWS.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import com.zalnera.android.network.ParseUtil;

/**
 * Reads a local block's template id, such as "t_usercenter_local_4": the number at its end is how
 * many entries each of its cards shows (3 when it has none).
 */
public class TemplateParser {
    public static final int DEFAULT_ROWS = 3;

    public static int parse(String templateId) {
        if (templateId == null) {
            return DEFAULT_ROWS;
        }
        // With no underscore, lastIndexOf gives -1 and the whole id is parsed.
        // "t_usercenter_local_4" gives 4.
        int rows = ParseUtil.parseInt(templateId.substring(templateId.lastIndexOf('_') + 1));
        return rows > 0 ? rows : DEFAULT_ROWS;
    }
}
