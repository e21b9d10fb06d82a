/*
 * Creator for SimilarResult: reading goes through the SimilarResult Parcel constructor, which
 * decodes every field, and newArray allocates an empty array of the requested length.
 */
package com.baidu.idl.stu.similarandkeyword;

import android.os.Parcel;
import android.os.Parcelable;

class SimilarResultCreator implements Parcelable.Creator<SimilarResult> {

    public SimilarResult createFromParcel(Parcel parcel) {
        return readSimilarResult(parcel);
    }

    public SimilarResult[] newArray(int length) {
        return newSimilarResultArray(length);
    }

    public SimilarResult readSimilarResult(Parcel parcel) {
        return new SimilarResult(parcel);
    }

    public SimilarResult[] newSimilarResultArray(int length) {
        return new SimilarResult[length];
    }
}
