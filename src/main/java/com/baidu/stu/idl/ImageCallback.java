/*
 * Receives the parsed image list, or null when loading failed.
 */
package com.baidu.stu.idl;

import java.util.List;

public interface ImageCallback {

	void onImagesLoaded(List<ContentImageInfo> items);
}
