/*
 * Asks the passport server to send a code, with the query from SendCodeParam.toBundle;
 * PassportRequest.parse reads the answer.
 */
package com.zalnera.android.data.request;

/** Sends a code to a phone: GET https://api.passport.example/v3/register/sendcode.do?phone=..&type=..&deviceid=..&format=json. */
public class SendCodeRequest extends PassportRequest {
    public static final String URL = BASE + "/register/sendcode.do";
    private final SendCodeParam param;

    public SendCodeRequest(SendCodeParam param) {
        this.param = param;
    }

    public ResponseResult execute() throws java.io.IOException {
        return get(URL, param.toBundle());
    }
}
