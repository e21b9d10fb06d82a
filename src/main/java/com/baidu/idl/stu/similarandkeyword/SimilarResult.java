/*
 * Image match result with an id, several URLs, size, probability and a class id, passed between
 * components as a Parcelable. The Parcel constructor and writeToParcel share one field order that
 * differs from declaration order, so both must change together.
 */
package com.baidu.idl.stu.similarandkeyword;

import android.os.Parcel;
import android.os.Parcelable;

public class SimilarResult implements Parcelable{

    public static final Parcelable.Creator<SimilarResult> CREATOR = new SimilarResultCreator();
    
    public int imageId;
    public String thumbUrl;
    public String flowUrl;
    public String objUrl;
    public String fromUrl;
    public String fromPageTitleEnc;
    /**
     * Stays -1 for the no-arg constructor and for a null Parcel; an unparcelled object takes
     * whatever int was written last.
     */
    public int classId = -1;
    
    public int width;
    public int height;
    public float probability;
    
    public SimilarResult() {
        super();
    }
    
    public SimilarResult(Parcel in) {
        if (in != null) {
            this.imageId = in.readInt();
            this.thumbUrl = in.readString();
            this.flowUrl = in.readString();
            this.objUrl = in.readString();
            // Width, height and probability sit between objUrl and fromUrl in the parcel, not
            // after classId as in declaration order.
            this.width = in.readInt();
            this.height = in.readInt();
            this.probability = in.readFloat();
            this.fromUrl = in.readString();
            this.fromPageTitleEnc = in.readString();
            this.classId = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public String toString() {
        // The labels use m-prefixed names that differ from the field names, so log lines show
        // these labels rather than the fields.
        return "SimilarResult [mImageID=" + imageId + ", mThumbURL=" + thumbUrl + ", mFlowURL="
                + flowUrl + ", mObjURL=" + objUrl + ", fromURL=" + fromUrl
                + ", fromPageTitleEnc=" + fromPageTitleEnc + ", mClassID=" + classId
                + ", mWidth=" + width + ", mHeight=" + height + ", mProbability=" + probability
                + "]";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.imageId);
        parcel.writeString(this.thumbUrl);
        parcel.writeString(this.flowUrl);
        parcel.writeString(this.objUrl);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeFloat(this.probability);
        parcel.writeString(this.fromUrl);
        parcel.writeString(this.fromPageTitleEnc);
        parcel.writeInt(this.classId);
    }
}
