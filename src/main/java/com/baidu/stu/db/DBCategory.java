package com.baidu.stu.db;

import com.baidu.stu.idl.CategoryInfo;

/**
 * A category as stored in the database: the server's class id and name, and the id of its row.
 */
public class DBCategory extends CategoryInfo {

    /**
     * Id of the stored row, as text.
     */
    public String categoryId;
}
