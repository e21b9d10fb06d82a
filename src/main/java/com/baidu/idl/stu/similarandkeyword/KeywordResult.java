/*
 * Holds a keyword and its probability, parcelled as a string followed by a float; the Parcel
 * constructor and writeToParcel must keep that order in step.
 */
package com.baidu.idl.stu.similarandkeyword;

import android.os.Parcel;
import android.os.Parcelable;

public class KeywordResult implements Parcelable{
    
    public static final Parcelable.Creator<KeywordResult> CREATOR = new KeywordResultCreator();

    public String keyword;
    public float prob;
    
    public KeywordResult() {
        super();
    }
    
    public KeywordResult(Parcel in) {
        // A null Parcel leaves keyword null and prob at 0.
        if (in != null) {
            this.keyword = in.readString();
            this.prob = in.readFloat();
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public String toString() {
        return "KeywordResult [keyword=" + keyword + ", prob=" + prob + "]";
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.keyword);
        parcel.writeFloat(this.prob);
    }
}
