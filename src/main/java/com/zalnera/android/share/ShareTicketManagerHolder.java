/*
 * Holds the lazily created singleton returned by ShareTicketManager.getInstance.
 */
package com.zalnera.android.share;

class ShareTicketManagerHolder
{
  static ShareTicketManager instance = new ShareTicketManager();
}
