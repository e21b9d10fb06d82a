/*
 * Plain holder for one queued log line awaiting the file writer.
 */
package com.baidu.idl.stu.util;

public class LogEntry {
    public int level;
    public String tag;
    public String message;
}
