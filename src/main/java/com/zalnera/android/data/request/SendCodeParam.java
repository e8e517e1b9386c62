/*
 * Collects the phone, the code's purpose and the device id for SendCodeRequest's query. The device
 * id is taken from DataCommon when the object is made.
 */
package com.zalnera.android.data.request;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;

/** Who asks for a text-message code, and what for (codeType). */
public class SendCodeParam {
    public String phone;
    public String codeType;
    public String deviceId;

    public SendCodeParam(Context context, String phone) {
        this.phone = phone;
        this.deviceId = DataCommon.getDeviceId(context, true);
    }

    Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("phone", phone);
        // codeType stays null unless the caller sets it, and it is sent as "type".
        b.putString("type", codeType);
        b.putString("deviceid", deviceId);
        b.putString("format", "json");
        return b;
    }
}
