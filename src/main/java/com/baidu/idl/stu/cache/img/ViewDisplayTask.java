/*
 * Runnable that re-delivers a deferred image result to its listener as non-immediate, so the view
 * updates after layout.
 */
package com.baidu.idl.stu.cache.img;

class ViewDisplayTask implements Runnable {
    final ViewImageListener owner;
    private final ImageContainer response;

    ViewDisplayTask(ViewImageListener listener, ImageContainer response) {
        this.owner = listener;
        this.response = response;
    }

    @Override
    public void run() {
        this.owner.onImageResult(response, false);
    }
}
