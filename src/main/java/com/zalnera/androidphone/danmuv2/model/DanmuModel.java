/*
 * Holds pending danmu items in time order. addDanmus appends and re-sorts, and takeDue pops from
 * the head while the head is due, so it depends on that order. Every method locks the object, so
 * adding and taking from different threads never interleave.
 */
package com.zalnera.androidphone.danmuv2.model;

import com.zalnera.androidphone.danmuv2.item.DanmuItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The danmu waiting for their play time, kept in time order; the drawer takes those that are due.
 */
public class DanmuModel {

    private final List<DanmuItem> pending = new ArrayList<DanmuItem>();

    public synchronized void addDanmus(Collection<DanmuItem> items) {
        if (items == null) {
            return;
        }
        for (DanmuItem item : items) {
            if (item != null) {
                pending.add(item);
            }
        }
        // A full sort after each batch keeps the earliest item at index 0 for takeDue; the sort is
        // stable, so equal times keep their insert order.
        Collections.sort(pending, new TimeOrder());
    }

    /** Removes and returns the items whose time is at or before time (and not older than from). */
    public synchronized List<DanmuItem> takeDue(long from, long time) {
        List<DanmuItem> due = new ArrayList<DanmuItem>();
        while (!pending.isEmpty() && pending.get(0).time <= time) {
            DanmuItem item = pending.remove(0);
            // With from=5000 and time=6000, items at 4000, 5500 and 7000 give: 4000 removed and
            // dropped, 5500 returned, 7000 left pending.
            if (item.time >= from) {
                due.add(item);
            }
        }
        return due;
    }

    public synchronized int size() {
        return pending.size();
    }

    public synchronized void clear() {
        pending.clear();
    }

    static final class TimeOrder implements Comparator<DanmuItem> {
        @Override
        public int compare(DanmuItem a, DanmuItem b) {
            return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
        }
    }
}
