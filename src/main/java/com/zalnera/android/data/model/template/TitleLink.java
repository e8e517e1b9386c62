package com.zalnera.android.data.model.template;

/** A "more" link in a module's title. */
public class TitleLink extends TitleItem {

}
