/*
 * Advances a grid to its next page on tap, wrapping back to the first page when needed. It then
 * copies the page index into the module, refreshes the shown items and plays the rotate animation
 * on the given icon.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalnera.hebdai.xkj.androidphone.R;

class GridRotateClickListener implements View.OnClickListener {

    final GridTemplate2 template;
    final ImageView imageView;

    GridRotateClickListener(GridTemplate2 template, ImageView imageView) {
        this.template = template;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        template.pageIndex++;
        // go back to the first page once the next one would run past the list
        if ((1 + template.pageIndex) * template.pageSize > template.itemList.size()) {
            // With pageSize 4 and 10 items, index 1 stays because 2*4=8 is not above 10, but the
            // next increment to 2 gives 3*4=12 > 10, so it resets to 0.
            template.pageIndex = 0;
        }
        template.module.pageIndex = template.pageIndex;
        template.refreshItems();
        Animation animation = AnimationUtils.loadAnimation(template.context, R.anim.rotate_exchange);
        imageView.startAnimation(animation);
    }
}
