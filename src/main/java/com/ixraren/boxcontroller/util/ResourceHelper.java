/*
 * Every lookup goes through Resources.getIdentifier with the context's own package name and a
 * resource type, searching by name at run time on each call.
 */
package com.ixraren.boxcontroller.util;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, so the remote control's files carry no
 * R class of their own.
 */
public class ResourceHelper {

	private static int getIdentifier(Context context, String name, String type) {
		// A name that is not found gives 0, which the int getters return as is; getString then
		// passes 0 on, and Android throws Resources.NotFoundException.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	/**
	 * The same lookup as getLayout.
	 */
	public static int getLayoutId(Context context, String name) {
		return getLayout(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return getIdentifier(context, name, "color");
	}

	public static int getDimenId(Context context, String name) {
		return getIdentifier(context, name, "dimen");
	}

	public static String getString(Context context, String name) {
		return context.getString(getIdentifier(context, name, "string"));
	}
}
