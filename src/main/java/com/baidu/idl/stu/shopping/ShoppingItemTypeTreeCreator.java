/*
 * Rebuilds a ShoppingItemTypeTree from a Parcel by reading a nested root parcelable, a label
 * string and then three nested branch parcelables, in that order.
 */
package com.baidu.idl.stu.shopping;

import android.os.Parcel;
import android.os.Parcelable;

class ShoppingItemTypeTreeCreator implements Parcelable.Creator<ShoppingItemTypeTree> {

    public ShoppingItemTypeTree createFromParcel(Parcel parcel) {
        return readTree(parcel);
    }

    public ShoppingItemTypeTree[] newArray(int length) {
        return newTreeArray(length);
    }

    public ShoppingItemTypeTree readTree(Parcel parcel) {
        ShoppingItemTypeTree shoppingItemTypeTree = new ShoppingItemTypeTree();
        // Nested parcelables are resolved with the tree class's class loader, which must be able
        // to load the classes named in the parcel; a slot written as null reads back as null.
        shoppingItemTypeTree.root = parcel.readParcelable(ShoppingItemTypeTree.class.getClassLoader());
        shoppingItemTypeTree.label = parcel.readString();
        shoppingItemTypeTree.branchA = parcel.readParcelable(ShoppingItemTypeTree.class.getClassLoader());
        shoppingItemTypeTree.branchB = parcel.readParcelable(ShoppingItemTypeTree.class.getClassLoader());
        shoppingItemTypeTree.branchC = parcel.readParcelable(ShoppingItemTypeTree.class.getClassLoader());
        return shoppingItemTypeTree;
    }

    public ShoppingItemTypeTree[] newTreeArray(int length) {
        return new ShoppingItemTypeTree[length];
    }
}
