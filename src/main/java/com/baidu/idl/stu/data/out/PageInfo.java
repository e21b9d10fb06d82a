/*
 * Paging fields: page number, page size and total count of results.
 */
package com.baidu.idl.stu.data.out;

public class PageInfo {
    public int pn; // 页码
    public int rn; // 每页数量
    public int totalNum;
}
