/*
 * Feeds HeaderTemplate's popup list. Items are appended with addItem. getView inflates a row once,
 * keeps its title and image views in a PopupItemHolder stored as the view's tag, and reuses that
 * holder when the row is recycled. Each row shows the item's title and an image loaded through
 * HeaderTemplate.loadImage.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

class HeaderPopupAdapter extends BaseAdapter
{
  private Context context = null;
  private ArrayList<AppLinkInfo> items = new ArrayList();

  public HeaderPopupAdapter(Context paramContext)
  {
    this.context = paramContext;
  }

  public AppLinkInfo getItemAt(int paramInt)
  {
    // Any index at or past the end gives null instead of throwing, so getView can skip the fill.
    return paramInt >= this.items.size() ? null : (AppLinkInfo)this.items.get(paramInt);
  }

  public void addItem(AppLinkInfo paramAppLinkInfo)
  {
    this.items.add(paramAppLinkInfo);
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return getItemAt(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    // The position doubles as the id. Because items are only ever appended, a position keeps the
    // same item and therefore the same id.
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    PopupItemHolder localPopupItemHolder;

    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.context).inflate(R.layout.header_template_popup_item, paramViewGroup, false);

      localPopupItemHolder = new PopupItemHolder(this);
      localPopupItemHolder.title = ((TextView)paramView.findViewById(R.id.popup_item_tv));
      localPopupItemHolder.image = ((AsyncImageView)paramView.findViewById(R.id.popup_item_iv));
      paramView.setTag(localPopupItemHolder);
    }
    else
    {
      // A recycled row already carries the holder that was set when it was inflated.
      localPopupItemHolder = (PopupItemHolder)paramView.getTag();
    }

    AppLinkInfo localAppLinkInfo = getItemAt(paramInt);

    // When the index has no item, the row is returned with whatever it showed before.
    if (localAppLinkInfo != null)
    {
      HeaderTemplate.loadImage(localPopupItemHolder.image, localAppLinkInfo);
      localPopupItemHolder.title.setText(localAppLinkInfo.title);
    }

    return paramView;
  }
}
