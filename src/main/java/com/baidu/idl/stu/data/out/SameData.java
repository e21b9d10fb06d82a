/*
 * Same-image results, which inherit the image list and paging shape unchanged.
 */
package com.baidu.idl.stu.data.out;

public class SameData extends ImageData {

}
