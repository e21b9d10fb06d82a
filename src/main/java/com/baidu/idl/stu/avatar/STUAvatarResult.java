/*
 * Parcelable holder for one avatar match: an image id, its URL and a probability. writeToParcel
 * writes the id, URL and probability, and the Parcel constructor reads them back in that same
 * order, which must stay matched. STUAvatarResultCreator builds instances through that
 * constructor.
 */
package com.baidu.idl.stu.avatar;

import android.os.Parcel;
import android.os.Parcelable;

public class STUAvatarResult implements Parcelable {
    public int imageId;
    public float probability;
    public String imageUrl;

    public STUAvatarResult() {
    }

    public STUAvatarResult(Parcel source) {
        // A null Parcel leaves the defaults: id 0, probability 0 and a null URL.
        if (source != null) {
            this.imageId = source.readInt();
            this.imageUrl = source.readString();
            this.probability = source.readFloat();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return   "STUAvatarResult [mImageID=" + imageId
                + ", mImageURL=" + imageUrl
                + ", mProbability=" + probability + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageId);
        dest.writeString(imageUrl);
        dest.writeFloat(probability);
    }

    public static final Creator<STUAvatarResult> CREATOR = new STUAvatarResultCreator();
}
