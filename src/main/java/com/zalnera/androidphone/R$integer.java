/*
 * Constant integer resource identifiers, one static final int per name, which callers pass to
 * resource lookups to get the configured values.
 */
package com.zalnera.androidphone;

public final class R$integer {
	/**
	 * Identifiers share the high half 0x7f0d and rise by one from 0x7f0d0000 in alphabetical name
	 * order.
	 */
	public static final int code_abc=0x7f0d0000;
	public static final int code_back=0x7f0d0001;
	public static final int code_delete=0x7f0d0002;
	public static final int code_done=0x7f0d0003;
	public static final int code_more=0x7f0d0004;
	public static final int code_next=0x7f0d0005;
	public static final int code_send=0x7f0d0006;
	public static final int code_shift=0x7f0d0007;
	public static final int code_space=0x7f0d0008;
	public static final int code_symbols=0x7f0d0009;
	/**
	 * The default_ entries continue that same sequence at 0x7f0d000a, directly after code_symbols.
	 */
	public static final int default_circle_indicator_orientation=0x7f0d000a;
	public static final int default_title_indicator_footer_indicator_style=0x7f0d000b;
	public static final int default_title_indicator_line_position=0x7f0d000c;
	public static final int default_underline_indicator_fade_delay=0x7f0d000d;
	public static final int default_underline_indicator_fade_length=0x7f0d000e;
}
