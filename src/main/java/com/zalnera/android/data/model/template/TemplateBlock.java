/*
 * Groups user-centre entries under one template. items accepts any BaseModel, and the list starts
 * empty.
 */
package com.zalnera.android.data.model.template;

import com.zalnera.android.data.model.BaseModel;
import com.zalnera.android.data.model.TemplateData;
import java.util.ArrayList;

/** A block of the user centre: its template and items. */
public class TemplateBlock extends TemplateData {
    public ArrayList<BaseModel> items = new ArrayList<BaseModel>();
}
