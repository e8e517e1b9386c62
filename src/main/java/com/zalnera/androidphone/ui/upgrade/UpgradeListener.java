package com.zalnera.androidphone.ui.upgrade;

/** Told on the main thread how an upgrade check ended. */
public interface UpgradeListener {
    /** Some units have newer versions, which the config holds; its start() fetches them. */
    void onUpgradeFound(UpdateConfig config);

    /** Every unit is up to date. */
    void onNoUpgrade();

    /** The update server could not be asked or gave no answer it could read. */
    void onCheckFailed();
}
