/*
 * Pager adapter that builds one CalendarCard per month up front and hands them to a ViewPager.
 * Page i shows the current month moved by i - monthOffset: with count 12 and offset 11, the last
 * page is this month and page 0 is eleven months earlier.
 */
package com.zalnera.androidphone.ui.widget.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarPagerAdapter extends PagerAdapter {

    private int count = 0;//PageNum
    private int monthOffset;//默认月偏移量

    private List<CalendarCard> cards = new ArrayList<>();
    private Context context;

    public CalendarPagerAdapter(Context context, int count, int offset) {
        this.context = context;
        this.count = count;
        this.monthOffset = offset;

        for (int i = 0; i < count; i++) {
            // The first page hides its previous arrow, and the last page hides its next arrow.
            cards.add(createCard(i, i + 1 < count, i > 0));
        }
    }

    private CalendarCard createCard(int offset, boolean hasNext, boolean hasPre) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offset - monthOffset);

        CalendarCard card = new CalendarCard(context);
        card.setDateDisplay(calendar);
        card.setNavVisibility(hasNext, hasPre);

        return card;
    }

    /**
     * Returns null past the end; a negative position throws.
     */
    public CalendarCard getCard(int position) {
        if (position < cards.size()) {
            return cards.get(position);
        }
        return null;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        CalendarCard card = cards.get(position);
        ((ViewPager) container).addView(card, 0);

        // Cells are filled when the page is attached, so grid content is built lazily.
        card.refresh();

        return card;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
