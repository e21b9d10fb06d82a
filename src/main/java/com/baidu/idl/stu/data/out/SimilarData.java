/*
 * Similar-image results, which inherit ImageData's list and paging shape unchanged.
 */
package com.baidu.idl.stu.data.out;

public class SimilarData extends ImageData {

}
