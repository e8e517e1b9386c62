/*
 * Builds a real ListView with a 40 px header and five 100 px rows in a 230 px-high window. It then
 * feeds SingleListViewItemActiveCalculator the positions a ListViewItemPositionGetter reads from
 * it. The calculator's callback forwards straight to the Item, which records each switch in
 * events, so the exact order of activations can be asserted. The first idle scan must activate
 * only the top row, and a repeat scan must not switch again. A scroll that makes the second row
 * most visible must turn the first off before the second on.
 */
package com.zalnera.android.util.listvisibilityutils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.util.listvisibilityutils.calculator.SingleListViewItemActiveCalculator;
import com.zalnera.android.util.listvisibilityutils.items.ListItem;
import com.zalnera.android.util.listvisibilityutils.scrollutils.ListViewItemPositionGetter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The guess-you-like list plays the row most in sight, one at a time, below a header row. */
@RunWith(RobolectricTestRunner.class)
public class ActiveItemTest {
    /**
     * Each entry reads "on" or "off", then the item name, then @ and the position the calculator
     * passed.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * Inner class, so every Item writes to the test's one events list.
     */
    private class Item implements ListItem {
        final String name;

        Item(String name) {
            this.name = name;
        }

        @Override
        public void setActive(View view, int position) {
            events.add("on " + name + "@" + position);
        }

        @Override
        public void deactivate(View view, int position) {
            events.add("off " + name + "@" + position);
        }
    }

    @Test
    public void mostVisibleRowBecomesTheOnlyActiveOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ListView list = new ListView(activity);
        TextView header = new TextView(activity);
        header.setHeight(40);
        list.addHeaderView(header);
        List<Item> items = new ArrayList<Item>();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            items.add(new Item("v" + i));
            rows.add("v" + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // Both the minimum height and the height are set to 100, so every row is exactly
                // 100 px tall and the visible areas below hold.
                v.setMinimumHeight(100);
                ((TextView) v).setHeight(100);
                return v;
            }
        });
        // At 230 px high, the header fills 0 to 40 and v0 40 to 140, fully in sight, while v1 at
        // 140 to 240 shows only 90 px. So v0 is the most visible row.
        activity.setContentView(list, new FrameLayout.LayoutParams(200, 230));
        // Idling the looper lets the list lay out its rows, so the getter sees real children and
        // positions.
        ShadowLooper.idleMainLooper();

        SingleListViewItemActiveCalculator calculator = new SingleListViewItemActiveCalculator(
                new SingleListViewItemActiveCalculator.Callback<ListItem>() {
                    @Override
                    public void activateNewCurrentItem(ListItem item, View itemView, int itemPosition) {
                        item.setActive(itemView, itemPosition);
                    }

                    @Override
                    public void deactivateCurrentItem(ListItem item, View itemView, int itemPosition) {
                        item.deactivate(itemView, itemPosition);
                    }
                }, items);
        ListViewItemPositionGetter getter = new ListViewItemPositionGetter(list);
        calculator.onScrollStateIdle(getter, getter.getFirstVisiblePosition(), getter.getLastVisiblePosition());
        // The second idle scan finds the same row and adds no event, so the list still holds the
        // single activation.
        calculator.onScrollStateIdle(getter, getter.getFirstVisiblePosition(), getter.getLastVisiblePosition());
        assertEquals("[on v0@0]", events.toString());

        // List position 1 is v0, because the header is position 0. Its top at -60 leaves v0
        // showing only 40 px, while v1 sits fully at 40 to 140 and becomes the most visible.
        list.setSelectionFromTop(1, -60);
        ShadowLooper.idleMainLooper();
        calculator.onScroll(getter, getter.getFirstVisiblePosition(), getter.getChildCount(), 1);
        // The old row is deactivated before the new one is activated, and positions count items
        // from v0, not list rows.
        assertEquals("[on v0@0, off v0@0, on v1@1]", events.toString());
    }
}
