/*
 * Background loop that drains the logger's queue to file: batches of 20 normally, everything
 * queued once a crash is flagged, and whatever remains after stopping.
 */
package com.baidu.idl.stu.util;

class LogWriterThread extends Thread {

    @Override
    public void run() {
        while( !StuLogger.stopped ) {
            if( StuLogger.logQueue.size() >= 20 ) {
                StuLogger.flushLogs(20);
            } else if( StuLogger.crashed && !StuLogger.logQueue.isEmpty()) {
                StuLogger.flushLogs(StuLogger.logQueue.size());
            }
        }

        if( !StuLogger.logQueue.isEmpty() ) {
            StuLogger.flushLogs(StuLogger.logQueue.size());
        }
    }
}
