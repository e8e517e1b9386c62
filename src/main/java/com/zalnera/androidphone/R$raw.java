/*
 * Integer identifiers for five raw resources, numbered consecutively from 0x7f060000 upward in
 * alphabetical name order.
 */
package com.zalnera.androidphone;

public final class R$raw {
	public static final int offscreen_frag_shader=0x7f060000;
	public static final int offscreen_vertex_shader=0x7f060001;
	public static final int screen_shot_sound=0x7f060002;
	public static final int video_frag_shader=0x7f060003;
	public static final int video_vertex_shader=0x7f060004;
}
