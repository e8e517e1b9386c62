/*
 * Empty marker interface annotated @Deprecated, with no members.
 */
package com.zalnera.androidphone.ui.detail;

@Deprecated
public interface DeprecatedDetailMarker {
}
