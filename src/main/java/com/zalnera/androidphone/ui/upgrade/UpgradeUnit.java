/*
 * Maps each upgradable unit to the name the update server uses, in both directions. getUnitName
 * serves the queries and preference keys, and fromName reads the server's answers.
 */
package com.zalnera.androidphone.ui.upgrade;

/** The parts of the app that upgrade on their own: the app itself, the server lists, the player and the SDK. */
public enum UpgradeUnit {
    UNIT_COMMON("common"), UNIT_SERVER_RECOMMEND("server_recommend"), UNIT_SERVER_LIST("server_list"),
    UNIT_PLAYER("player"), UNIT_SDK("sdk");

    private final String unitName;

    UpgradeUnit(String unitName) {
        this.unitName = unitName;
    }

    /** The unit's name on the update server. */
    public String getUnitName() {
        return unitName;
    }

    /** The unit of a server name, null for an unknown one. */
    public static UpgradeUnit fromName(String name) {
        for (UpgradeUnit unit : values()) {
            // The comparison starts from the constant's name, so a null name matches nothing and
            // the method returns null.
            if (unit.unitName.equals(name)) {
                return unit;
            }
        }
        return null;
    }
}
