/*
 * Carries one face search result as three typed lists plus two strings, and writes them to a
 * parcel for FaceResultCreator to read back.
 */
package com.baidu.idl.stu.facefriend;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FaceResult implements Parcelable {

    public static final Parcelable.Creator<FaceResult> CREATOR = new FaceResultCreator();
    public List<FaceKeywords> keywords;
    public List<FaceCharacterResult> characterResults;
    public List<FaceFriendResult> friendResults;
    public String tagText;
    public String label;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is keywords, character results, friend results, tagText, label.
        // FaceResultCreator reads in exactly this sequence.
        dest.writeTypedList(keywords);
        dest.writeTypedList(characterResults);
        dest.writeTypedList(friendResults);
        dest.writeString(tagText);
        dest.writeString(label);
    }
}
