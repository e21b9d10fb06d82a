/*
 * Image list response with paging info. Its getters never return null: they substitute an empty
 * list or a default PageInfo.
 */
package com.baidu.idl.stu.data.out;

import java.util.ArrayList;
import java.util.List;

public class ImageData extends ResponseJsonData {
    public List<ImageItem> data;
    public PageInfo extra;
    
    /**
     * When data is null, a fresh empty list is returned on each call, so items added to it are not
     * kept on this object.
     */
    public List<ImageItem> getList(){
        if(data == null){
            return new ArrayList<ImageData.ImageItem>();
        }else{
            return data;
        }
    }
    
    /**
     * When extra is null, a new PageInfo with all fields at zero is returned on each call.
     */
    public PageInfo getPageInfo(){
        if(extra == null){
            return new PageInfo();
        }else{
            return extra;
        }
    }

    public static class ImageItem {
        public int currentNum;
        public String flowURL;
        public Long objTime;
        public String objURL;
        public String thumbURL;
        public int fileSize;
        public int width;
        public int height;
        public int classid;
        public String fromURL;
        public String fromURLHost;
        public String textHost;
        public String fromPageTitle;
        public int price;
        public String querysign;
    }

}
