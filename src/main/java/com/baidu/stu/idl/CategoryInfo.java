/*
 * One category from the server: its numeric id and its display name.
 */
package com.baidu.stu.idl;

public class CategoryInfo {

	public int classId;
	public String className;
}
