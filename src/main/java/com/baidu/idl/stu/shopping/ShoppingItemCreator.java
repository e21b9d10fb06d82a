/*
 * Rebuilds a ShoppingItem from a parcel in the order its writeToParcel used: the id, the
 * image-info list, the source list, then the category name.
 */
package com.baidu.idl.stu.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.idl.stu.SearchType;
import com.baidu.idl.stu.shopping.ShoppingItem.ShoppingItemImageInfo;
import com.baidu.idl.stu.shopping.ShoppingItem.ShoppingItemSource;

import java.util.ArrayList;
import java.util.List;

class ShoppingItemCreator implements Parcelable.Creator<ShoppingItem> {

    ShoppingItemCreator() {
    }

    public ShoppingItem createFromParcel(Parcel src) {
        List<ShoppingItemImageInfo> imageInfos = new ArrayList<ShoppingItem.ShoppingItemImageInfo>();
        List<ShoppingItemSource> sources = new ArrayList<ShoppingItem.ShoppingItemSource>();
        ShoppingItem item = new ShoppingItem();
        item.id = src.readString();
        // readTypedList fills the fresh empty lists through each element type's CREATOR.
        src.readTypedList(imageInfos, ShoppingItemImageInfo.CREATOR);
        src.readTypedList(sources, ShoppingItemSource.CREATOR);
        item.imageInfos = imageInfos;
        item.sources = sources;
        // valueOf throws IllegalArgumentException for a name that SearchType lacks, and
        // NullPointerException if the string read is null.
        item.category = SearchType.valueOf(src.readString());
        return item;
    };

    public ShoppingItem[] newArray(int size) {
        return new ShoppingItem[size];
    }

}
