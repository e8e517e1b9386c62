/*
 * Reports a stream error under the report type "error", with the play context taken from
 * QosParams; the caller sets type and content before toParams runs.
 */
package com.zalnera.android.data.report;

import android.os.Bundle;

import com.zalnera.android.data.qos.QosParams;

/** A stream error: its kind ("type") and its description ("content"), with the play context. */
public class ErrorReport extends Report {
    public String type;
    public String content;

    public ErrorReport(QosParams params) {
        super("error", params.device);
        put("net", params.network);
        put("usertype", params.userType);
        put("username", params.userName);
        put("time", params.time);
    }

    @Override
    public Bundle toParams() {
        Bundle params = super.toParams();
        // The field type goes under "errortype" because "type" already holds the report kind
        // "error". Unset fields are sent as null values.
        params.putString("errortype", type);
        params.putString("content", content);
        return params;
    }
}
