/*
 * Runnable that returns a FixedHeightContainer parent to its default presentation and then re-arms
 * the layout's delayedTask to fire one second later.
 */
package com.baidu.stu.result;

class TabStripExpandTask implements Runnable {
    final SlidingTabLayout layout;

    TabStripExpandTask(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (this.layout.getParent() instanceof FixedHeightContainer) {
            FixedHeightContainer container = (FixedHeightContainer) this.layout.getParent();
            // showDefault is only called when the container's state is not already 0.
            if (container.getState() != 0) {
                container.showDefault();
            }

            // Restart the delayed task
            this.layout.removeCallbacks(this.layout.delayedTask);
            this.layout.postDelayed(this.layout.delayedTask, 1000L);
        }
    }
}
