/*
 * Background step started by AppInitializer: loads the network reminder state, then reads and
 * caches the channel id.
 */
package com.baidu.stu;

import com.baidu.stu.network.NetworkPromptHelper;

class InitTask implements Runnable {
    final AppInitializer owner;

    InitTask(AppInitializer initializer) {
        this.owner = initializer;
    }

    public void run() {
        NetworkPromptHelper.loadRemindState(this.owner.context.getApplicationContext());
        ChannelUtils.getChannel(this.owner.context.getApplicationContext()); 
    }
}
