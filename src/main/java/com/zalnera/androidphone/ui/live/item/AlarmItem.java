/*
 * TVStationAdapter sets this slot's state each time it binds the reminder row.
 */
package com.zalnera.androidphone.ui.live.item;

/**
 * The reminder row: books an alarm for the channel's next programme. State 0: none booked, 1:
 * booked.
 */
public class AlarmItem extends StationItem {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
