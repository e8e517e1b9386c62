/*
 * Opens the buy dialog for the whole series and fills in the prices from the album.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;

import com.zalnera.androidphone.ui.detail.dialog.BuyDramaDialog;

/**
 * "Buy all" of a paid series opens the buy dialog with the series' prices.
 */
class VipClickListener implements View.OnClickListener {

    final SerialsNumDramaView view;

    VipClickListener(SerialsNumDramaView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Without an album there are no prices to show, so the tap is ignored.
        if (view.album == null) {
            return;
        }
        BuyDramaDialog dialog = new BuyDramaDialog(view.context);
        dialog.updatePrices(view.album);
        dialog.show();
    }
}
