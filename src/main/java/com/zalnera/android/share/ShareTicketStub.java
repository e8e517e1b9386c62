/*
 * Declares an empty package-private class with no members.
 */
package com.zalnera.android.share;

class ShareTicketStub
{
}
