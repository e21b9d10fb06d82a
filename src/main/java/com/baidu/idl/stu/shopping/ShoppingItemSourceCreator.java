/*
 * Rebuilds ShoppingItemSource objects from a Parcel for Android's Parcelable machinery;
 * createFromParcel and newArray only forward to readSource and newSourceArray.
 */
package com.baidu.idl.stu.shopping;

import android.os.Parcel;
import android.os.Parcelable;

class ShoppingItemSourceCreator implements Parcelable.Creator<ShoppingItem.ShoppingItemSource> {

    public ShoppingItem.ShoppingItemSource createFromParcel(Parcel parcel) {
        return readSource(parcel);
    }

    public ShoppingItem.ShoppingItemSource[] newArray(int length) {
        return newSourceArray(length);
    }

    /**
     * Reads the eight fields strictly in write order: itemId, title, price, buyUrl, imageId,
     * source, sourceLogo, desc. A change of order or type on the writing side shifts every later
     * field.
     */
    public ShoppingItem.ShoppingItemSource readSource(Parcel parcel) {
        ShoppingItem.ShoppingItemSource shoppingItemSource = new ShoppingItem.ShoppingItemSource();
        shoppingItemSource.itemId = parcel.readString();
        shoppingItemSource.title = parcel.readString();
        shoppingItemSource.price = parcel.readFloat();
        shoppingItemSource.buyUrl = parcel.readString();
        shoppingItemSource.imageId = parcel.readString();
        shoppingItemSource.source = parcel.readString();
        shoppingItemSource.sourceLogo = parcel.readString();
        shoppingItemSource.desc = parcel.readString();
        return shoppingItemSource;
    }

    public ShoppingItem.ShoppingItemSource[] newSourceArray(int length) {
        return new ShoppingItem.ShoppingItemSource[length];
    }
}
