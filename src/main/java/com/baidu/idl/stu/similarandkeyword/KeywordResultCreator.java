/*
 * Creator for KeywordResult: reading goes through the KeywordResult Parcel constructor, and
 * newArray returns an empty array of the requested length for typed-array reads.
 */
package com.baidu.idl.stu.similarandkeyword;

import android.os.Parcel;
import android.os.Parcelable;

class KeywordResultCreator implements Parcelable.Creator<KeywordResult> {

    public KeywordResult createFromParcel(Parcel parcel) {
        return readKeywordResult(parcel);
    }

    public KeywordResult[] newArray(int length) {
        return newKeywordResultArray(length);
    }

    public KeywordResult readKeywordResult(Parcel parcel) {
        return new KeywordResult(parcel);
    }

    public KeywordResult[] newKeywordResultArray(int length) {
        return new KeywordResult[length];
    }
}
