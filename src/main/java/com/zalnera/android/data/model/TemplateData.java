/*
 * Base for template units; it carries the ids of the template and module that show them.
 */
package com.zalnera.android.data.model;

/** A unit that a home-page template shows: a module, its items or its title. */
public class TemplateData extends BaseModel {
    public String templateId;
    public String moduleId;
}
