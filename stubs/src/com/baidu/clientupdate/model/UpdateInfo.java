/*
 * Stand-in for the update client's version record (com.baidu.clientupdate.model.UpdateInfo). The
 * real update client is outside code that can't be had; see StatsClient.
 */
package com.baidu.clientupdate.model;

import java.io.Serializable;

/**
 * The newest version the server offers.
 */
public class UpdateInfo implements Serializable {
    /** "1" when the offered version is newer than the running one, else "0". */
    public String updateFlag;
    public int versionCode;
    public String changelog;
    public String downloadUrl;
}
