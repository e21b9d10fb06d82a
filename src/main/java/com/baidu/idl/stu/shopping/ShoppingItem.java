/*
 * Holds one shopping search hit: an id, lists of similar-product images and of product sources,
 * and a SearchType category, all parcelable. writeToParcel writes the id, the image list, the
 * source list and the category name in that order, and ShoppingItemCreator reads them back in the
 * same order. The two nested classes each write their own fields for their own creators. toString
 * summarises list sizes or field values.
 */
package com.baidu.idl.stu.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.idl.stu.SearchType;

import java.util.List;

public class ShoppingItem implements Parcelable {
    
    /**
     * Parcel reads use this creator, including readTypedList in SearchResultCreator.
     */
    public static final Parcelable.Creator<ShoppingItem> CREATOR = new ShoppingItemCreator();
    public String id;
    public List<ShoppingItemImageInfo> imageInfos;
    public List<ShoppingItemSource> sources;
    public SearchType category;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "resultimgs size:" + imageInfos.size() + " resultitems size:" + sources.size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Each element goes through its own writeToParcel, so ShoppingItemImageInfo's field order
        // applies inside the list.
        dest.writeTypedList(imageInfos);
        dest.writeTypedList(sources);
        // The category travels as its constant name and is restored with SearchType.valueOf. It
        // must therefore be non-null here, and a name the reading side's SearchType lacks makes
        // valueOf throw.
        dest.writeString(category.name());
    }

    /**
     * 识别解果中的相似商品图片
     */
    public static class ShoppingItemImageInfo implements Parcelable {
        public static final Parcelable.Creator<ShoppingItemImageInfo> CREATOR = new ShoppingItemImageInfoCreator();
        public String thumbUrl;
        public String url;
        public float score;
        public String imageId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "ShoppingItemImageInfo [thumburl=" + thumbUrl + ", url=" + url + ", score=" + score + ", imageid=" + imageId + "]";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order thumbUrl, url, score, imageId matches ShoppingItemImageInfoCreator's
            // reads; changing only one side misreads every field after the change.
            dest.writeString(thumbUrl);
            dest.writeString(url);
            dest.writeFloat(score);
            dest.writeString(imageId);
        }
    }

    /**
     * 对应项目中的“商品”（识别结果中的相似商品）
     */
    public static class ShoppingItemSource implements Parcelable {
        public static final Parcelable.Creator<ShoppingItemSource> CREATOR = new ShoppingItemSourceCreator();
        public String itemId;
        public String title;
        public float price;
        public String buyUrl;
        public String imageId;
        public String source;
        public String sourceLogo;
        public String desc;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "ShoppingItemSource [itemid=" + itemId + ", title=" + title + ", price=" + price + ", buyurl=" + buyUrl + ", imageid=" + imageId
                    + ", source=" + source + ", sourcelogo=" + sourceLogo + ", desc=" + desc + "]";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields go out in a fixed sequence, and ShoppingItemSourceCreator has to read the
            // strings and the float in exactly this sequence.
            dest.writeString(itemId);
            dest.writeString(title);
            dest.writeFloat(price);
            dest.writeString(buyUrl);
            dest.writeString(imageId);
            dest.writeString(source);
            dest.writeString(sourceLogo);
            dest.writeString(desc);
        }
    }
}
