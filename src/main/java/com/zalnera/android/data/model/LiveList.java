/*
 * The live programs of one category, with a list that starts empty.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** The live programs of a category. */
public class LiveList {
    public int categoryId;
    public ArrayList<LiveProgram> lives = new ArrayList<LiveProgram>();
}
