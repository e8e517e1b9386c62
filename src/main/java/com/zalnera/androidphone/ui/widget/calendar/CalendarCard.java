/*
 * Renders one month as a grid of CalendarCell views, with a year-month title and previous/next
 * arrows. Construction inflates the layout and collects every cell once. setDateDisplay chooses
 * the month, and refresh fills the grid in three runs: leading days of the prior month, the
 * month's own days, then trailing days of the next month, hiding any unused cells. An optional
 * render listener is called for each filled cell so callers can style it, and each cell's tag
 * holds its CalendarDay.
 */
package com.zalnera.androidphone.ui.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CalendarCard extends RelativeLayout {

    /**
     * These stay null in edit mode, because initView binds views only at run time, so the nav and
     * title setters cannot be used there.
     */
    private TextView preButton, nextButton;
    private TextView titleView;

    /**
     * Only the year and month of this value matter to fillCells, which moves to day 1 or to the
     * last day on copies.
     */
    private Calendar displayDate;

    /**
     * Package-visible and not read in this class; the arrow click listeners receive the card
     * itself.
     */
    OnNavItemClickListener navItemClickListener;

    /**
     * Cells are kept in grid order, row by row, so the running index count in fillCells maps to a
     * grid slot.
     */
    private ArrayList<CalendarCell> cells = new ArrayList<>();

    private OnItemRenderListener itemRenderListener;

    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday = 1 to Saturday = 7) to a zero-based column, with Sunday
     * first.
     */
    private int toWeekIndex(int weekIndex) {
        return weekIndex - 1;
    }

    /**
     * Gives the number of next-month cells after the last day: a month ending on Thursday (5)
     * leaves 2, and one ending on Saturday leaves 0.
     */
    private int trailingDays(int dayOfWeek) {
        return (7 - dayOfWeek);
    }

    public CalendarCard(Context context) {
        this(context, null);
    }

    public CalendarCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (!isInEditMode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.calendar_card_view, this);

            // Always true here, because construction runs first; today's date becomes the default
            // month.
            if (displayDate == null) {
                displayDate = Calendar.getInstance();
            }

            preButton = (TextView) view.findViewById(R.id.cardPre);
            preButton.setOnClickListener(new PreClickListener(this));

            nextButton = (TextView) view.findViewById(R.id.cardNext);
            nextButton.setOnClickListener(new NextClickListener(this));

            titleView = (TextView) view.findViewById(R.id.cardTitle);
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
            titleView.setText(format.format(displayDate.getTime()));

            LinearLayout gridlayout = (LinearLayout) view.findViewById(R.id.cardGrid);
            // Only direct children of each row that are CalendarCell are kept; any other view in a
            // row does not take a slot.
            for (int j = 0; j < gridlayout.getChildCount(); j++) {
                LinearLayout layout = (LinearLayout) gridlayout.getChildAt(j);
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View childView = layout.getChildAt(i);
                    if (childView != null) {
                        if (childView instanceof CalendarCell) {
                            cells.add((CalendarCell) childView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cells are consumed in order (leading, current, trailing). cells.get throws if the grid holds
     * fewer cells than the month needs, which is up to 42 for six rows.
     */
    private void fillCells() {

        //上一个月
        Calendar calendar = displayDate == null ? Calendar.getInstance() : (Calendar) displayDate.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Gives the number of leading cells: a month starting on Wednesday (4) gives 3.
        int start = toWeekIndex(calendar.get(Calendar.DAY_OF_WEEK) ) % 7;

        int count = 0;
        if (start > 0) {
            Calendar prevMonth = (Calendar) calendar.clone();
            prevMonth.add(Calendar.MONTH, -1);
            // Numbering starts at the previous month's last day minus start plus one: with start 3
            // and a 30-day previous month, the cells read 28, 29, 30.
            prevMonth.set(Calendar.DATE, prevMonth.getActualMaximum(Calendar.DATE) - start + 1);
            for (int i = 0; i < start; i++, count++) {
                CalendarDay day = new CalendarDay(prevMonth.get(Calendar.DATE)).setInMonth(false);
                CalendarCell calendarCell = cells.get(count);
                calendarCell.setTag(day);
                // Out-of-month cells are disabled, and their CalendarDay carries no Calendar.
                calendarCell.setEnabled(false);

                calendarCell.setText(day.getValue().toString());
                if (itemRenderListener != null) {
                    itemRenderListener.onRender(calendarCell, day);
                }

                prevMonth.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        //当前月
        for (int i = calendar.get(Calendar.DATE), n = calendar.getActualMaximum(Calendar.DATE) + 1; i < n; i++, count++) {
            // Setting day i-1 and then adding one on a copy gives day i. For i = 1, day 0 is
            // resolved by the lenient Calendar to the previous month's last day before the add.
            calendar.set(Calendar.DAY_OF_MONTH, i - 1);

            Calendar ca = (Calendar) calendar.clone();
            ca.add(Calendar.DAY_OF_MONTH, 1);
            CalendarCell calendarCell = cells.get(count);
            calendarCell.setTag(new CalendarDay(i).setInMonth(true).setCalendar(ca));
            calendarCell.setEnabled(true);
            // The cell is made visible again, since an earlier refresh of a shorter month may have
            // hidden it.
            calendarCell.setVisibility(VISIBLE);

            calendarCell.setText(((CalendarDay) calendarCell.getTag()).getValue().toString());
            if (itemRenderListener != null) {
                itemRenderListener.onRender(calendarCell, (CalendarDay) calendarCell.getTag());
            }
        }
        
        //下一个月
        Calendar thisMonthlastDay = displayDate == null ? Calendar.getInstance() : (Calendar) displayDate.clone();
        thisMonthlastDay.set(Calendar.DATE, thisMonthlastDay.getActualMaximum(Calendar.DATE));
        // Computed from a fresh copy, because the loop above has moved calendar.
        int end = trailingDays(thisMonthlastDay.get(Calendar.DAY_OF_WEEK));
        if (end > 0) {
            for (int i = 0; i < end; i++, count++) {
                CalendarDay day = new CalendarDay(i + 1).setInMonth(false);
                CalendarCell calendarCell = cells.get(count);
                calendarCell.setTag(day);
                calendarCell.setEnabled(false);
                calendarCell.setVisibility(VISIBLE);
                calendarCell.setText(day.getValue().toString());
                if (itemRenderListener != null) {
                    itemRenderListener.onRender(calendarCell, day);
                }
            }
        }

        // Cells beyond the last used slot are hidden, so a five-row month does not show a stale
        // sixth row.
        if (count < cells.size()) {
            for (int i = count; i < cells.size(); i++) {
                CalendarCell calendarCell = cells.get(i);
                calendarCell.setVisibility(GONE);
            }
        }
    }

    public void refresh() {
        fillCells();
    }

    public void setNavVisibility(boolean next, boolean pre) {
        preButton.setVisibility(pre ? VISIBLE : GONE);
        nextButton.setVisibility(next ? VISIBLE : GONE);
    }

    public void setDateDisplay(Calendar date) {
        displayDate = date;
        // Uses the same title pattern as initView; date must be non-null.
        titleView.setText(new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(date.getTime()));
    }

    public void setOnItemRender(OnItemRenderListener listener) {
        itemRenderListener = listener;
    }

    public void setOnNavItemClick(OnNavItemClickListener listener) {
        navItemClickListener = listener;
    }

}
