/*
 * Serializable bean of a category's id and title with a selected value, each behind a getter and
 * setter.
 */
package com.zalnera.android.data.model;

/** A channel category that the user can pick in the category editor. */
public class CategoryEditItem extends BaseModel {
    private String id;
    private String title;
    /**
     * selected is an int rather than a boolean, so its meaning rests on the numbers callers store.
     */
    private int selected;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
