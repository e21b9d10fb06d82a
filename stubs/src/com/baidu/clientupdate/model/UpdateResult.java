/*
 * Stand-in for the update client's check result (com.baidu.clientupdate.model.UpdateResult). The
 * real update client is outside code that can't be had; see StatsClient.
 */
package com.baidu.clientupdate.model;

/**
 * How the check went.
 */
public class UpdateResult {
}
