/*
 * Rebuilds a TypeNode from a Parcel by reading its info parcelable and then a typed list of child
 * nodes, so a tree of any depth comes back in one read.
 */
package com.baidu.idl.stu.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class TypeNodeCreator implements Parcelable.Creator<ShoppingItemTypeTree.TypeNode> {

    public ShoppingItemTypeTree.TypeNode createFromParcel(Parcel parcel) {
        return readTypeNode(parcel);
    }

    public ShoppingItemTypeTree.TypeNode[] newArray(int length) {
        return newTypeNodeArray(length);
    }

    public ShoppingItemTypeTree.TypeNode readTypeNode(Parcel parcel) {
        ShoppingItemTypeTree.TypeNode typeNode = new ShoppingItemTypeTree.TypeNode();
        typeNode.info = parcel.readParcelable(ShoppingItemTypeTree.TypeNode.class.getClassLoader());
        ArrayList<ShoppingItemTypeTree.TypeNode> children = new ArrayList<ShoppingItemTypeTree.TypeNode>();
        // Each child is created with TypeNode.CREATOR; a list written as null leaves the fresh
        // ArrayList empty, so children is never null after reading.
        parcel.readTypedList(children, ShoppingItemTypeTree.TypeNode.CREATOR);
        typeNode.children = children;
        return typeNode;
    }

    public ShoppingItemTypeTree.TypeNode[] newTypeNodeArray(int length) {
        return new ShoppingItemTypeTree.TypeNode[length];
    }
}
