/*
 * Lets Android rebuild ContentImageInfo from a Parcel. createFromParcel and newArray delegate to
 * helpers that call the Parcel constructor or allocate a null-filled array of the requested size.
 */
package com.baidu.stu.idl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理Parcelable 类的实例的创建
 */
class ContentImageInfoCreator implements Parcelable.Creator<ContentImageInfo> {
	/**
	 * 将Parcel构造成对象
	 */
	public ContentImageInfo createInfo(Parcel source) {
		return new ContentImageInfo(source);
	}

	/**
	 * 构造对象数组
	 */
	public ContentImageInfo[] createInfoArray(int size) {
		return new ContentImageInfo[size];
	}

	@Override
	public ContentImageInfo createFromParcel(Parcel source) {
		return this.createInfo(source);
	}

	@Override
	public ContentImageInfo[] newArray(int size) {
		return this.createInfoArray(size);
	}
}
