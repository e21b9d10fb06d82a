/*
 * Rebuilds a FaceCharacterResult from a parcel by reading eight strings in a fixed order. A parcel
 * carries no field names, so the writing side must emit the same strings in this same order.
 */
package com.baidu.idl.stu.facefriend;

import android.os.Parcel;
import android.os.Parcelable;

class FaceCharacterResultCreator implements Parcelable.Creator<FaceCharacterResult> {

    FaceCharacterResultCreator() {
    };

    public FaceCharacterResult createFromParcel(Parcel src) {
        FaceCharacterResult r = new FaceCharacterResult();
        r.id = src.readString();
        r.name = src.readString();
        r.description = src.readString();
        r.imageUrl = src.readString();
        r.thumbUrl = src.readString();
        r.pageUrl = src.readString();
        r.source = src.readString();
        r.extra = src.readString();
        return r;
    };

    public FaceCharacterResult[] newArray(int size) {
        return new FaceCharacterResult[size];
    };
};
