/*
 * Reads a ShoppingItemImageInfo from a parcel as two strings, a float and a string, mirroring the
 * order its writeToParcel uses.
 */
package com.baidu.idl.stu.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.idl.stu.shopping.ShoppingItem.ShoppingItemImageInfo;

class ShoppingItemImageInfoCreator implements Parcelable.Creator<ShoppingItemImageInfo> {

    ShoppingItemImageInfoCreator() {
    }

    public ShoppingItemImageInfo createFromParcel(Parcel src) {
        ShoppingItemImageInfo r = new ShoppingItemImageInfo();
        r.thumbUrl = src.readString();
        r.url = src.readString();
        // score is the only non-string field; reading it as anything but a float would shift the
        // later imageId read.
        r.score = src.readFloat();
        r.imageId = src.readString();
        return r;
    };

    public ShoppingItemImageInfo[] newArray(int size) {
        return new ShoppingItemImageInfo[size];
    };

};
