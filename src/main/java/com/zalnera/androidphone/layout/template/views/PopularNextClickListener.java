/*
 * Steps the popular-character template to its next page, stores the index in the module data and
 * refreshes the page.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

class PopularNextClickListener
  implements View.OnClickListener
{
  final PopularCharacterTemplate template;

  PopularNextClickListener(PopularCharacterTemplate paramPopularCharacterTemplate)
  {
    this.template = paramPopularCharacterTemplate;
  }

  @Override
  public void onClick(View paramView)
  {
    // With rowCount*columnCount of 6 and 14 items, page 0 moves to 1 because 2*6=12 fits. Page 1
    // moves to 2, but 3*6=18 exceeds 14, so the index resets to 0.
    this.template.pageIndex = (1 + this.template.pageIndex);

    // wrap to the first page when the next page would run past the items
    if ((1 + this.template.pageIndex) * PopularCharacterTemplate.rowCount * PopularCharacterTemplate.columnCount > this.template.items.size())
      this.template.pageIndex = 0;

    // The index is copied to moduleData before refreshPage, so both hold the same page when the
    // refresh runs.
    this.template.moduleData.pageIndex = this.template.pageIndex;
    this.template.refreshPage();
  }
}
