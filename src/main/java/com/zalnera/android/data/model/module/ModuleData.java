/*
 * Result of ModuleDataParser. Both lists start empty, so a page without modules or categories
 * still has non-null lists.
 */
package com.zalnera.android.data.model.module;

import com.zalnera.android.data.model.category.Category;
import java.util.ArrayList;

/** A CMS page: its modules, and the fixed categories when it is the category page. */
public class ModuleData {
    public String location;
    public ArrayList<ModuleItem> modules = new ArrayList<ModuleItem>();
    public ArrayList<Category> fixedCategories = new ArrayList<Category>();
}
