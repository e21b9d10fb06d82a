/*
 * Models a category tree for shopping items. TypeNode pairs a ShoppingItemTypeInfo, a name and a
 * selected flag, with a list of child nodes. The tree holds a root, a label and three further
 * branch nodes. Every part writes itself to a parcel, and nodes recurse through their children
 * with writeTypedList, so a whole subtree travels under one writeParcelable call.
 */
package com.baidu.idl.stu.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShoppingItemTypeTree implements Parcelable {
    ShoppingItemTypeTree.TypeNode root;
    String label;
    public static final Parcelable.Creator<ShoppingItemTypeTree> CREATOR = new ShoppingItemTypeTreeCreator();
    public TypeNode branchA;
    public TypeNode branchB;
    public TypeNode branchC;

    /**
     * A new tree starts with a root that holds an unnamed, unselected info and an empty child
     * list.
     */
    public ShoppingItemTypeTree() {
        root = new TypeNode(new ShoppingItemTypeInfo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class ahead of its fields and accepts null, so the
        // three branches may be left unset.
        dest.writeParcelable(root, flags);
        dest.writeString(label);
        dest.writeParcelable(branchA, flags);
        dest.writeParcelable(branchB, flags);
        dest.writeParcelable(branchC, flags);
    }

    public static class TypeNode implements Parcelable {
        ShoppingItemTypeInfo info;
        List<TypeNode> children;
        public static final Parcelable.Creator<TypeNode> CREATOR = new TypeNodeCreator();

        /**
         * This constructor leaves info and children null; only the other constructor creates the
         * child list.
         */
        public TypeNode() {
        }

        public TypeNode(ShoppingItemTypeInfo info) {
            this.info = info;
            children = new ArrayList<ShoppingItemTypeTree.TypeNode>();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "TypeNode" + info.toString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(info, flags);
            dest.writeTypedList(children);
        }
    }

    public static class ShoppingItemTypeInfo implements Parcelable {
        private String name = "";//!< 类目名字
        private boolean selected = false;//!< 是否选中
        public static final Parcelable.Creator<ShoppingItemTypeInfo> CREATOR = new ShoppingItemTypeInfoCreator();

        public ShoppingItemTypeInfo() {
        }

        public ShoppingItemTypeInfo(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public String toString() {
            return "ShoppingItemTypeInfo [mName=" + name + ", mSelected=" + selected + "]";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            // The boolean is boxed and written as a Serializable, so a reader must use
            // readSerializable rather than a primitive read.
            dest.writeSerializable(selected);
        }

    }
}
