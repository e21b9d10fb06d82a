/*
 * Posted by fetchNextUrl; it reloads the view from the newly chosen currentUrl, outside any layout
 * pass.
 */
package com.baidu.idl.stu.cache.img;

class NeoRefetchTask implements Runnable {
    final NeoImageListener owner;

    NeoRefetchTask(NeoImageListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.view.loadImageIfNecessary(false);
    }
}
