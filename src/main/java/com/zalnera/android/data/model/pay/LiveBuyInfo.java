package com.zalnera.android.data.model.pay;

import com.zalnera.android.data.model.buy.BuyInfo;

/** A live program's price as the buy views take it. */
public class LiveBuyInfo extends BuyInfo {

}
