/*
 * Runnable posted to the view that replays a deferred image result as non-immediate, so it is
 * applied after the layout pass.
 */
package com.baidu.idl.stu.cache.img;

class NeoDisplayTask implements Runnable {
    final NeoImageListener owner;
    private final ImageContainer response;

    NeoDisplayTask(NeoImageListener owner, ImageContainer response) {
        super();
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        this.owner.onImageResult(this.response, false);
    }
}
