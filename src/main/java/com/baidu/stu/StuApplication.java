/*
 * Application setup: onCreate starts statistics and BatSDK, creates and opens the ImageDatabase
 * singleton, posts message 1 to InitHandler and registers a connectivity receiver. The memory
 * callbacks log heap size against the memory class. onLowMemory always requests garbage
 * collection, onTrimMemory only when the heap is above half the class, and onTerminate closes the
 * database.
 */
package com.baidu.stu;

import android.app.ActivityManager;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.baidu.batsdk.BatSDK;
import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.db.DBCategory;
import com.baidu.stu.db.ImageDatabase;
import com.baidu.stu.network.NetworkChangeReceiver;
import com.baidu.stu.stat.StatReporter;

import java.util.HashMap;
import java.util.Map;

public class StuApplication extends Application {

    public static boolean initialized = false;

    private ActivityManager activityManager;

    private InitHandler initHandler;

    public final Map<Integer, DBCategory> dbCache = new HashMap<Integer, DBCategory>();

    /**
     * Returns the singleton created in onCreate, so it relies on onCreate having run first.
     */
    public ImageDatabase getDatabaseManager() {
        return ImageDatabase.getExistingInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHandler = new InitHandler(getApplicationContext());
        StatReporter.initStatistics(getApplicationContext());
        BatSDK.init(this, "YOUR_BATSDK_APP_KEY");
        // The instance is created here so that the getExistingInstance call below has one to
        // return.
        ImageDatabase.getInstance(getApplicationContext());
        ImageDatabase.getExistingInstance().open();
        initHandler.sendEmptyMessage(1);
        // Registered on the application, so the receiver stays for the life of the process.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onLowMemory() {
        StuLogger.info("mem_test", "onLowMemory called");
        super.onLowMemory();
        // totalMemory is in bytes, while the memory class is in megabytes.
        long heapSize = Runtime.getRuntime().totalMemory();
        int maxHeapSize = -1;
        if (this.activityManager == null) {
            this.activityManager = ((ActivityManager)getSystemService(ACTIVITY_SERVICE));
        }
        if (this.activityManager != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // From Honeycomb on, the large memory class is used, the limit for apps that
                // request a large heap.
                maxHeapSize = activityManager.getLargeMemoryClass();
            } else {
                maxHeapSize = activityManager.getMemoryClass();
            }
        }
        StuLogger.info("mem_test", "the heapSize is " + heapSize
                + " the maxHeapSize is " + maxHeapSize);
        System.gc();
        return;
    }

    @Override
    public void onTerminate() {
        StuLogger.info("foo", "application onTerminate");
        // Android only calls onTerminate in emulated processes, so on real devices this close does
        // not run.
        ImageDatabase.getExistingInstance().close();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        StuLogger.info("mem_inv", "onTrimMemory and the level is " + level);
        long heapSize = Runtime.getRuntime().totalMemory();
        int maxHeapSize = -1;
        if (this.activityManager == null) {
            this.activityManager = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        }
        if (this.activityManager != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                maxHeapSize = activityManager.getLargeMemoryClass();
            } else {
                maxHeapSize = activityManager.getMemoryClass();
            }
        }       
        StuLogger.info("memory_investigate", "the heapSize is " + heapSize
                + " the maxHeapSize is " + maxHeapSize);
        // With a memory class of 128 the limit is 128*1024*1024*0.5 = 67108864 bytes: a 50 MB heap
        // returns early, while an 80 MB heap reaches System.gc. maxHeapSize stays -1 when no
        // ActivityManager could be obtained.
        if (-1 == heapSize || -1 == maxHeapSize
                || heapSize <= (maxHeapSize * 1024 * 1024 * 0.5f)) {
            // if the heap sizes are unknown or the used heap is at most half
            // of the memory class, will not trigger system gc
            return;
        } else {
            StuLogger.info("mem_test", "system gc");
            System.gc();
        }
    
    }

}
