/*
 * Splits an episode list into pages of columns × rows items. Each page is described by a 0-based
 * index and by 1-based first and last episode numbers held as strings.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.detail.helper.PageInfo;

import java.util.ArrayList;

/**
 * @description 切分剧集
 */
public class SerialsPager {
    private ArrayList<VideoItem> items;
    private int columns;
    private int rows;
    private boolean includeAll;
    
    public SerialsPager(ArrayList<VideoItem> items, int columns, int rows, boolean includeAll) {
        this.items = items;
        this.columns = columns;
        this.rows = rows;
        this.includeAll = includeAll;
    }
    
    public ArrayList<PageInfo> getPages() {
        // A null or empty list gives null rather than an empty list, so callers must handle null.
        if(items == null || items.size() <= 0) {
            return null;
        }
        
        ArrayList<PageInfo> pageInfos = new ArrayList<PageInfo>();
        
        int pageCount = DetailHelper.pageCount(items.size(), columns, rows);
        for(int i = 0 ; i < pageCount ; i++) {
            // With 5 columns and 2 rows, page i=2 begins at 21 and nominally ends at 30; for 23
            // items end is clamped to 23.
            int begin = (columns * rows) * i + 1;
            int end = (columns * rows) * (i + 1);
            if(end > items.size())
                end = items.size();
            
            LogUtils.error("begin:" + begin + "end:" + end);
            
            PageInfo pageInfo = new PageInfo();
            
            // A last page with a single item, e.g. 21 items at 10 per page giving begin 21 and end
            // 21, gets only begin; end is not assigned.
            if (end > begin) {
                LogUtils.error("end>begin");
                pageInfo.begin = begin + "";
                pageInfo.end = end + "";
                pageInfo.index = i;
            }else{
                LogUtils.error("end=begin");
                pageInfo.begin = begin + "";
                pageInfo.index = i;
            }
            
            pageInfos.add(pageInfo);
        }
        
        return pageInfos;
    }
}
