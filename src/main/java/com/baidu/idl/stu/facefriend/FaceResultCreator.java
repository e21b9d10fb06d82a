/*
 * Reads a FaceResult back in the order FaceResult.writeToParcel writes it. Each of the three typed
 * lists is filled into a fresh ArrayList through its element's CREATOR, and tagText and label
 * follow.
 */
package com.baidu.idl.stu.facefriend;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

class FaceResultCreator implements Parcelable.Creator<FaceResult> {

    FaceResultCreator() {
    }

    public FaceResult createFromParcel(Parcel src) {
        FaceResult r = new FaceResult();
        List<FaceKeywords> keywords = new ArrayList<FaceKeywords>();
        // readTypedList fills a list it is given, so the empty ArrayList has to exist before the
        // call.
        src.readTypedList(keywords, FaceKeywords.CREATOR);
        r.keywords = keywords;
        List<FaceCharacterResult> characterResults = new ArrayList<FaceCharacterResult>();
        src.readTypedList(characterResults, FaceCharacterResult.CREATOR);
        r.characterResults = characterResults;
        List<FaceFriendResult> friendResults = new ArrayList<FaceFriendResult>();
        src.readTypedList(friendResults, FaceFriendResult.CREATOR);
        r.friendResults = friendResults;
        r.tagText = src.readString();
        r.label = src.readString();
        return r;
    };

    public FaceResult[] newArray(int size) {
        return new FaceResult[size];
    }
}
