/*
 * Filled by MvipStatusService only when the passport reply succeeds.
 */
package com.zalnera.android.data.mvip;

/** Whether this phone has claimed its MVIP: status 1 when it has, 0 when not. */
public class MvipStatusResult {
    public int status;
}
