/*
 * Rebuilds a FaceKeywords pair from a parcel by reading keyword, then value, as two strings; the
 * writer must match this order.
 */
package com.baidu.idl.stu.facefriend;

import android.os.Parcel;
import android.os.Parcelable;

class FaceKeywordsCreator implements Parcelable.Creator<FaceKeywords> {

    FaceKeywordsCreator() {
    }

    public FaceKeywords createFromParcel(Parcel src) {
        FaceKeywords r = new FaceKeywords();
        r.keyword = src.readString();
        r.value = src.readString();
        return r;
    };

    public FaceKeywords[] newArray(int size) {
        return new FaceKeywords[size];
    };
};
