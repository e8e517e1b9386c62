/*
 * Request bundle for a live list. The two-argument form leaves status at -1.
 */
package com.zalnera.android.data.model.param;

/** Which live list to fetch: category, period and status (-1: any). */
public class LiveParams {
    public int categoryId;
    public int period;
    public int status = -1;

    public LiveParams(int categoryId, int period) {
        this.categoryId = categoryId;
        this.period = period;
    }

    public LiveParams(int categoryId, int period, int status) {
        // Delegates first so that the explicit status overwrites the -1 default.
        this(categoryId, period);
        this.status = status;
    }
}
