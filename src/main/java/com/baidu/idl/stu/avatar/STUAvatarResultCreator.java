/*
 * The Parcelable.Creator behind STUAvatarResult.CREATOR. createFromParcel delegates to the Parcel
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package com.baidu.idl.stu.avatar;

import android.os.Parcel;
import android.os.Parcelable;

class STUAvatarResultCreator implements Parcelable.Creator<STUAvatarResult> {

    @Override
    public STUAvatarResult createFromParcel(Parcel source) {
        return new STUAvatarResult(source);
    }

    @Override
    public STUAvatarResult[] newArray(int size) {
        return new STUAvatarResult[size];
    }
}
