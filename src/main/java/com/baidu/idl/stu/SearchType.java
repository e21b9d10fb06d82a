/*
 * Lists the two search kinds, bags and clothes.
 */
package com.baidu.idl.stu;

public enum SearchType {
    SEARCH_TYPE_BAG,//鞄を検索する
    SEARCH_TYPE_CLOTH,//服を検索する
}
