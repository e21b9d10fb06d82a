/*
 * Stand-in for the update client's callback (com.baidu.clientupdate.ClientUpdateCallback). The
 * real update client is outside code that can't be had; see StatsClient.
 */
package com.baidu.clientupdate;

import com.baidu.clientupdate.model.UpdateErrorResult;
import com.baidu.clientupdate.model.UpdateInfo;
import com.baidu.clientupdate.model.UpdateResult;

import org.json.JSONObject;

/**
 * Called on the update client's own thread.
 */
public interface ClientUpdateCallback {
    /** The check ended: info says whether a newer version exists (updateFlag "1"). */
    void onCheckResult(UpdateInfo info, UpdateResult result, UpdateErrorResult errorResult);

    /** The server answered with an error. */
    void onError(JSONObject error);

    /** The check could not be made (no connection, unreadable answer). */
    void onException(JSONObject error);

    /** The server's answer, as it came, before onCheckResult. */
    void onFetched(JSONObject result);
}
