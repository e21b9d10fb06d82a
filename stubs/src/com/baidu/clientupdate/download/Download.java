/*
 * Stand-in for the update client's download record (com.baidu.clientupdate.download.Download),
 * sent as the "download" extra of the PROGRESS_CHANGE and STATUS_CHANGE broadcasts. The real
 * update client is outside code that can't be had; see StatsClient.
 */
package com.baidu.clientupdate.download;

import java.io.Serializable;

public class Download implements Serializable {
    /** Name of the saved file; it holds the package name of the app being updated. */
    public String fileName;
    private DownloadState state;

    public Download(String fileName, DownloadState state) {
        this.fileName = fileName;
        this.state = state;
    }

    public DownloadState getState() {
        return state;
    }
}
