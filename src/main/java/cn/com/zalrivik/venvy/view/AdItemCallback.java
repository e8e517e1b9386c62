/*
 * Marker interface that extends RenderCallback and adds no members.
 */
package cn.com.zalrivik.venvy.view;

public interface AdItemCallback extends RenderCallback {

}
