/*
 * Face result, parsed with the same list-and-page shape as ImageData.
 */
package com.baidu.idl.stu.data.out;

public class FaceData extends ImageData {
}
