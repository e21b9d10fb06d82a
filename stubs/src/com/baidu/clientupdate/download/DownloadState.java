/*
 * Stand-in for the update client's download states
 * (com.baidu.clientupdate.download.DownloadState). The real update client is outside code that
 * can't be had; see StatsClient.
 */
package com.baidu.clientupdate.download;

public enum DownloadState {
    DOWNLOADING,
    FINISH,
    FAILED
}
