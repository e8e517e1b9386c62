/*
 * Checks ScalePageTransformer on a ClipViewPager with three plain views, which the adapter keeps
 * in pages so the test can read their scale and alpha. The pager is measured 400 px wide, set to
 * page 1 and fake-dragged 100 px. Page 1 then sits a quarter page off centre, page 2 three
 * quarters and page 0 more than a page. The expected values fit scale 1 − 0.2 × offset with a
 * floor of 0.8, and alpha 1 − 0.7 × offset with a floor of 0.3.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The theater pager scales and fades its pages by their distance from the centre as it moves. */
@RunWith(RobolectricTestRunner.class)
public class ClipViewPagerTest {

    @Test
    public void pagesShrinkAndFadeAwayFromTheCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View[] pages = new View[3];
        ClipViewPager pager = new ClipViewPager(activity);
        // A limit of 3 keeps all three pages instantiated, so none of pages is null when read.
        pager.setOffscreenPageLimit(3);
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                pages[position] = new View(container.getContext());
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.setPageTransformer(true, new ScalePageTransformer());
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 300);
        // Jumps to page 1 without smooth scrolling, so the drag starts from a centred page.
        pager.setCurrentItem(1, false);
        pager.beginFakeDrag();
        // A negative drag moves the content left by 100 px, a quarter of the 400 px width.
        pager.fakeDragBy(-100);

        // a quarter of a page to the left: page 1 is 0.25 off centre, page 2 is 0.75 off, page 0 a page and more
        assertEquals(0.95f, pages[1].getScaleX(), 0.001f);
        assertEquals(0.825f, pages[1].getAlpha(), 0.001f);
        assertEquals(0.85f, pages[2].getScaleY(), 0.001f);
        assertEquals(0.8f, pages[0].getScaleY(), 0.001f);
        assertEquals(0.3f, pages[0].getAlpha(), 0.001f);
    }
}
