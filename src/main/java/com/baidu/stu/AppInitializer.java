/*
 * Keeps the application context and, on each start call, runs InitTask on a new background thread.
 */
package com.baidu.stu;

import android.content.Context;

public class AppInitializer {
    Context context;

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        new Thread(new InitTask(this)).start();
    }
}
