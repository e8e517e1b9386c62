/*
 * Stand-in for the maker's value-added-services signing library (com.zalnera.vas.sign), which no
 * registry serves: the kinds of service a signature is made for.
 */
package com.zalnera.vas.sign;

public enum VasType {
    ZalneraVAS
}
