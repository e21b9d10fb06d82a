/*
 * Holds one recommended image's URLs, size, query sign, class id and time. ImageResponseListener
 * fills it, and it is passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order, and CREATOR rebuilds instances through that
 * constructor. As an ImageItem it exposes its size and the URLs to load.
 */
package com.baidu.stu.idl;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.stu.widget.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准类的定义
 */
public class ContentImageInfo implements Parcelable, ImageItem {

	/**
	 * 图片最终显示URL
	 */
	public String imageUrl;
	/**
	 * 缩略图URL
	 */
	public String thumbnailUrl;
	/**
	 * 原图URL
	 */
	public String originalUrl;
	/**
	 * 图片宽度
	 */
	public int width;
	/**
	 * 图片高度
	 */
	public int height;
	/**
	 * 图片Sign，进行检索时需要该参数
	 */
	public String querySign;
	/**
	 * 分类标签ID
	 */
	public int classId;
	/**
	 * 图片时间
	 */
	public String time;
	
    /**
     * 构造方法
     */
    public ContentImageInfo() {
        super();
    }

    /**
     * 初始化对象
     * 
     * @param source
     */
    public ContentImageInfo(Parcel source) {
        super();
        // A null parcel leaves every field at its default: null strings and zero ints.
        if (source != null) {
        	// The read order must match writeToParcel exactly: three strings, two ints, a string,
        	// an int, then a string. Any drift shifts every later field.
        	this.imageUrl = source.readString();
        	this.thumbnailUrl = source.readString();
        	this.originalUrl = source.readString();
        	this.width = source.readInt();
        	this.height = source.readInt();
        	this.querySign = source.readString();
        	this.classId = source.readInt();
        	this.time = source.readString();
        }
    }

	@Override
	public int getImageWidth() {
		return width;
	}

	@Override
	public int getImageHeight() {
		return height;
	}

	@Override
	public List<String> getImageUrls() {
		// Returns the display URL first and then the original. The thumbnail is not included, and
		// either entry may be null.
		List<String> urls = new ArrayList<String>();
		urls.add(imageUrl);
		urls.add(originalUrl);
		
		return urls;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "ContentImageInfo [mUrl=" + imageUrl + ", mTnUrl=" + thumbnailUrl
				+ ", mOrignalUrl=" + originalUrl + ", mWidth=" + width
				+ ", mHeight=" + height + ", mQuerySign=" + querySign
				+ ", mClassID=" + classId + ", mTime=" + time + "]";
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageUrl);
		dest.writeString(thumbnailUrl);
		dest.writeString(originalUrl);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(querySign);
		dest.writeInt(classId);
		dest.writeString(time);
	}

	/**
	 * 该常量不可少, Parcelable.Creator<T>是接口，需要实现
	 */
	public static final Parcelable.Creator<ContentImageInfo> CREATOR = new ContentImageInfoCreator();
}
