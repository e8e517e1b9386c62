/*
 * Lays out a vertical module: an optional RecommendCover built from the cover list, then one
 * VipItemTemplate for each non-null entry of the data list. setData stores the module data,
 * creates the children with addItemViews and then binds them. bindData alone only rebinds children
 * that already exist, walking them in order and pairing each VipItemTemplate with the next
 * non-null item. setListener hands the listener to the VipItemTemplate children present at that
 * moment, so it should follow setData.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.CoverItem;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.VipItem;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.template.TemplateListener;
import com.zalnera.androidphone.ui.recommend.RecommendCover;

import java.util.ArrayList;
import java.util.List;

public class VipTemplate extends BaseView
{
  private com.zalnera.android.data.model.template.ModuleInfo moduleInfo;
  /**
   * Entries of moduleInfo.dataList; each is cast to VipItem as it is read.
   */
  private ArrayList<VipItem> items;
  /**
   * Becomes true once a cover has been added; bindData then passes over the RecommendCover child.
   */
  private boolean hasCover = false;

  private Context context;

  /**
   * Taken from moduleInfo.coverList. It is read only in setData, so bindData never refreshes the
   * cover.
   */
  private ArrayList<CoverItem> cards;

  public VipTemplate(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
    this.context = paramContext;
    setOrientation(LinearLayout.VERTICAL);
  }

  public void addItemViews()
  {
    // Needs moduleInfo and at least one non-null list; otherwise it only logs and adds no views.
    if ((this.moduleInfo == null) || ((this.items == null) && (this.cards == null)))
    {
      LogUtils.error("data set null");
    }
    else
    {
      // An empty cover list adds no cover, just as a null one does.
      if ((this.cards != null) && (this.cards.size() > 0))
      {
        RecommendCover localRecommendCover = new RecommendCover(this.context);
        localRecommendCover.setModuleId("t_vertical_2");
        localRecommendCover.setCoverData(this.cards, 0.0F);
        addView(localRecommendCover);
        this.hasCover = true;
      }

      if (this.items != null)
      {
        int size = this.items.size();

        for (int j = 0; j < size; j++)
        {
          VipItem localItem = (VipItem)this.items.get(j);

          // Null entries get no view, which is why bindData skips null items when pairing items
          // with views.
          if (localItem != null)
          {
            VipItemTemplate localVipItemTemplate = new VipItemTemplate(this.context, this.moduleInfo.moduleType);
            localVipItemTemplate.setData(localItem);
            addView(localVipItemTemplate);
          }
        }
      }
    }
  }

  @Override
  public void bindData(TemplateData paramTemplateData)
  {
    if (paramTemplateData == null)
    {
      LogUtils.error("data set error");
    }
    else
    {
      // The cast throws ClassCastException if the data is not a ModuleInfo.
      this.moduleInfo = ((com.zalnera.android.data.model.template.ModuleInfo)paramTemplateData);
      this.items = ((ArrayList)this.moduleInfo.dataList);

      // A null data list only logs, so existing children stay bound to their old items.
      if (this.items == null)
      {
        LogUtils.error("data set error");
      }
      else
      {
        setModuleType(this.moduleInfo.moduleType);

        // Children are matched to items by order alone. Extra items beyond the existing item views
        // stay unbound, since no views are created here.
        int childCount = getChildCount();
        int itemIndex = 0;
        for (int j = 0; j < childCount; j++)
        {
          View localView = getChildAt(j);

          if ((!this.hasCover) || (!(localView instanceof RecommendCover)))
          {
            if ((localView instanceof VipItemTemplate))
            {
              // null entries have no item view, so skip them to reach the next item
              while ((itemIndex < this.items.size()) && (this.items.get(itemIndex) == null))
                itemIndex++;

              // The bounds check means a shorter new list never indexes past its end. Example:
              // with 2 items, a third item view finds no item and is skipped.
              if (itemIndex < this.items.size())
              {
                VipItemTemplate localVipItemTemplate = (VipItemTemplate)getChildAt(j);
                VipItem localItem = (VipItem)this.items.get(itemIndex++);

                if ((localVipItemTemplate != null) && (localItem != null))
                {
                  // The child takes this template's moduleId, not the moduleType it was created
                  // with in addItemViews.
                  localVipItemTemplate.setModuleType(this.moduleId);
                  localVipItemTemplate.bindData(localItem);
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public TemplateData getData()
  {
    return this.moduleInfo;
  }

  @Override
  public String getFilterContent()
  {
    // Always null, so callers get no filter text from this template.
    return null;
  }

  @Override
  public ArrayList<? extends TemplateData> getListData()
  {
    // Always null; the item list is kept internally and is not exposed here.
    return null;
  }

  @Override
  public void setData(TemplateData paramTemplateData)
  {
    if (paramTemplateData == null)
    {
      LogUtils.error("data set error");
    }
    else
    {
      this.moduleInfo = ((com.zalnera.android.data.model.template.ModuleInfo)paramTemplateData);
      this.items = ((ArrayList)this.moduleInfo.dataList);
      this.cards = ((ArrayList)this.moduleInfo.coverList);

      if ((this.items == null) && (this.cards == null))
      {
        LogUtils.error("data set error");
      }
      else
      {
        addItemViews();
        bindData(this.moduleInfo);
      }
    }
  }

  /**
   * No-op; default parameters have no effect on this template.
   */
  @Override
  public void setDefaultParam(String paramString)
  {
  }

  /**
   * No-op; items reach this template only through setData.
   */
  @Override
  public void setListData(List<? extends TemplateData> paramList)
  {
  }

  @Override
  public void setListener(TemplateListener paramTemplateListener)
  {
    super.setListener(paramTemplateListener);
    // Only children that already exist receive the listener; views added afterwards do not.
    int childCount = getChildCount();

    for (int j = 0; j < childCount; j++)
      if ((getChildAt(j) instanceof VipItemTemplate))
      {
        VipItemTemplate localVipItemTemplate = (VipItemTemplate)getChildAt(j);

        if (localVipItemTemplate != null)
          localVipItemTemplate.setListener(paramTemplateListener);
      }
  }
}
