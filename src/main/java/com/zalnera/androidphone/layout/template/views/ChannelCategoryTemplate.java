/*
 * A BaseView in which every abstract method is an empty placeholder: binds and setters do nothing,
 * getters return null, and the protected constructor passes no context or template id.
 */
package com.zalnera.androidphone.layout.template.views;

import com.zalnera.android.data.model.TemplateData;

import java.util.ArrayList;
import java.util.List;

public class ChannelCategoryTemplate extends BaseView {

    protected ChannelCategoryTemplate() {
        super(null, null);
    }

    @Override
    public void bindData(TemplateData data) {

    }

    @Override
    public TemplateData getData() {
        return null;
    }

    @Override
    public void setData(TemplateData data) {

    }

    @Override
    public void setDefaultParam(String data) {

    }

    @Override
    public String getFilterContent() {
        return null;
    }
    
    @Override
    public ArrayList<? extends TemplateData> getListData() {
        return null;
    }
    
    @Override
    public void setListData(List<? extends TemplateData> listData) {

    }

}
