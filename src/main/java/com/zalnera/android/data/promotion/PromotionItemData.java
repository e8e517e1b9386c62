/*
 * Plain holder whose type carries one of the listed kind strings as text.
 */
package com.zalnera.android.data.promotion;

/** A promotion shown in a channel's detail: its id and its kind ("t_image", "t_text", "t_image_text"). */
public class PromotionItemData {
    public String id;
    public String type;
}
