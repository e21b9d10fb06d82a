/*
 * Rebuilds a FaceFriendResult from a parcel: four floats, then fourteen strings, then four ints. A
 * parcel holds values with no names or tags, so the writer must use this exact order and these
 * types. One missing or extra value shifts every later read onto the wrong field.
 */
package com.baidu.idl.stu.facefriend;

import android.os.Parcel;
import android.os.Parcelable;

class FaceFriendResultCreator implements Parcelable.Creator<FaceFriendResult> {

    FaceFriendResultCreator() {
    };

    public FaceFriendResult createFromParcel(Parcel src) {
        FaceFriendResult r = new FaceFriendResult();
        // x, y, width and height are read as floats, not ints, so the writer must use writeFloat
        // for them.
        r.x = src.readFloat();
        r.y = src.readFloat();
        r.width = src.readFloat();
        r.height = src.readFloat();
        r.id = src.readString();
        r.name = src.readString();
        r.title = src.readString();
        r.description = src.readString();
        r.imageUrl = src.readString();
        r.thumbUrl = src.readString();
        r.pageUrl = src.readString();
        r.source = src.readString();
        r.sourceLogo = src.readString();
        r.gender = src.readString();
        r.age = src.readString();
        r.location = src.readString();
        r.tag = src.readString();
        r.extra = src.readString();
        r.rank = src.readInt();
        r.score = src.readInt();
        r.imageWidth = src.readInt();
        r.imageHeight = src.readInt();
        return r;
    };

    public FaceFriendResult[] newArray(int size) {
        return new FaceFriendResult[size];
    };
};
