package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

/**
 * Where the chat preview's messages come from. The preview shows only its greeting, so nothing is
 * read from it.
 */
class MessageSource {
}
