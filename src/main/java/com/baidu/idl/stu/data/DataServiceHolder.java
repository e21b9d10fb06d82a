/*
 * Lazily creates one shared DefaultDataService from the application context. It is synchronized so
 * that concurrent first calls create only one.
 */
package com.baidu.idl.stu.data;

import android.content.Context;

public class DataServiceHolder {
    private static DataService instance = null;
    
    public synchronized static DataService getInstance(Context context) {
        if(instance == null) {
            instance = new DefaultDataService(context.getApplicationContext());
        }
        return instance;
    }
}
