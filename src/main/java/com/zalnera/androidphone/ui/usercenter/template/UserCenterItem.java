/*
 * A plain serializable model. compareTo orders by time descending, so sorting puts the latest item
 * first. data is transient and does not survive serialization.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import com.zalnera.android.data.model.BaseModel;

/**
 * One entry of a user-centre card (a download, a history record, a favourite, a reservation ...),
 * or one local card, whose data is then its list of entries. Type tells the kind; errorCode
 * carries a count or a state that the kind gives it. Sorted newest first.
 */
public class UserCenterItem extends BaseModel implements Comparable<UserCenterItem> {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String subTitle;
    public int type;
    /** When it happened, in milliseconds. */
    public long time;
    public transient Object data;
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int compareTo(UserCenterItem other) {
        // The two longs are compared directly rather than by casting their difference to int.
        // Times 5000 and 3000 give -1, so 5000 sorts first.
        return time == other.time ? 0 : (time > other.time ? -1 : 1);
    }
}
