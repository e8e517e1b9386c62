/*
 * Callback that OverlapCloseClickListener runs after it reports the close tap.
 */
package com.zalnera.androidphone.layout.template.views;

public abstract interface OverlapListener
{
  public abstract void onClose();
}
