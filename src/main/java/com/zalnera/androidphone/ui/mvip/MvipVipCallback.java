/*
 * Callback for the player dialog: confirm opens the VIP screen with an aid extra in its bundle,
 * and more-info does nothing.
 */
package com.zalnera.androidphone.ui.mvip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;

final class MvipVipCallback implements MvipDialogCallback{
    final Context context;

    MvipVipCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm() {

        Intent intent = new Intent(context, VipActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("aid", "neirong");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onMoreInfo() {

    }
}
