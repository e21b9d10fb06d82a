/*
 * Runnable that, when the layout sits inside a FixedHeightContainer, asks that container to switch
 * to its minimal presentation.
 */
package com.baidu.stu.result;

class TabStripCollapseTask implements Runnable {
    final SlidingTabLayout layout;

    TabStripCollapseTask(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Any other kind of parent makes the task a no-op.
        if (this.layout.getParent() instanceof FixedHeightContainer) {
            // Switch to minimal
            ((FixedHeightContainer) this.layout.getParent()).showMinimal();
        }
    }
}
