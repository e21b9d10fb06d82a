/*
 * Stand-in for the update client's error record (com.baidu.clientupdate.model.UpdateErrorResult).
 * The real update client is outside code that can't be had; see StatsClient.
 */
package com.baidu.clientupdate.model;

/**
 * Why a check failed; null in onCheckResult when it did not.
 */
public class UpdateErrorResult {
    public String message;

    public UpdateErrorResult(String message) {
        this.message = message;
    }
}
