/*
 * Posts the profile change built by ModifyUserInfoParam.toBundle to the passport server;
 * PassportRequest.parse turns the answer into a ResponseResult.
 */
package com.zalnera.android.data.request;

/** Changes the signed-in user's profile: POST https://api.passport.example/v3/update/userinfo.do with the set fields. */
public class ModifyUserInfoRequest extends PassportRequest {
    public static final String URL = BASE + "/update/userinfo.do";
    private final ModifyUserInfoParam param;

    public ModifyUserInfoRequest(ModifyUserInfoParam param) {
        this.param = param;
    }

    public ResponseResult execute() throws java.io.IOException {
        return post(URL, param.toBundle());
    }
}
