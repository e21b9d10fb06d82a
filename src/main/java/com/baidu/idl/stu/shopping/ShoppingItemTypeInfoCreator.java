/*
 * Rebuilds ShoppingItemTypeInfo from a Parcel by passing a string and a boolean to its
 * constructor, and allocates arrays for typed-array reads.
 */
package com.baidu.idl.stu.shopping;

import android.os.Parcel;
import android.os.Parcelable;

class ShoppingItemTypeInfoCreator implements Parcelable.Creator<ShoppingItemTypeTree.ShoppingItemTypeInfo> {

    public ShoppingItemTypeTree.ShoppingItemTypeInfo createFromParcel(Parcel parcel) {
        return readTypeInfo(parcel);
    }

    public ShoppingItemTypeTree.ShoppingItemTypeInfo[] newArray(int length) {
        return newTypeInfoArray(length);
    }

    public ShoppingItemTypeTree.ShoppingItemTypeInfo readTypeInfo(Parcel parcel) {
        // The string is read first and the boolean second, as a serialized Boolean that is then
        // unboxed, so a null entry throws NullPointerException.
        return new ShoppingItemTypeTree.ShoppingItemTypeInfo(parcel.readString(), ((Boolean) parcel.readSerializable()).booleanValue());
    }

    public ShoppingItemTypeTree.ShoppingItemTypeInfo[] newTypeInfoArray(int length) {
        return new ShoppingItemTypeTree.ShoppingItemTypeInfo[length];
    }
}
