/*
 * Stand-in for the update client's error record (com.baidu.clientupdate.model.UpdateErrorResult).
 * The real update client is outside code that can't be had; see StatsClient.
 */
package com.baidu.clientupdate.model;

/**
 * Why a check failed. This stand-in passes null: failures go to onError and onException.
 */
public class UpdateErrorResult {
}
