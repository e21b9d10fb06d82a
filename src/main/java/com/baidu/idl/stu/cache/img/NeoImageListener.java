/*
 * Applies image-loader results to a StuNetworkImageViewNeo, which works through an ordered list of
 * candidate URLs. Results that arrive immediately during layout are deferred with NeoDisplayTask.
 * A loaded bitmap is shown, passed to the cache listener and remembered as lastBitmap. In loadMode
 * 1, every success or error moves on to the next URL. In loadMode 0, only an error before any
 * bitmap has loaded moves on. Moving on sets currentUrl and refetching, then posts a
 * NeoRefetchTask.
 */
package com.baidu.idl.stu.cache.img;

import com.android.volley.VolleyError;
import com.baidu.idl.stu.util.StuLogger;

class NeoImageListener implements ImageListener {

    final StuNetworkImageViewNeo view;

    private final boolean isInLayoutPass;

    NeoImageListener(StuNetworkImageViewNeo view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    /**
     * Finds the current URL by equality. Nothing changes when it is not found or is the last
     * entry, for example current c in [a, b, c].
     */
    public void fetchNextUrl(){
        int current = -1;
        for(int i = 0; i<view.urls.size(); i++){
            if(view.currentUrl.equals(view.urls.get(i))){
                current = i;
                break;
            }
        }
        if(current >= 0 && current < view.urls.size()-1){
            view.currentUrl = view.urls.get(current+1);
            StuLogger.debug("foo", "re-fetch url " + view.currentUrl);
            view.refetching = true;
            view.post(new NeoRefetchTask(this));
        }
    }

    @Override
    public void onImageResult(ImageContainer response, boolean isImmediate) {
        // Changing the image inside a layout pass would request another layout, so the update is
        // posted to run afterwards.
        if (isImmediate && isInLayoutPass) {
            view.post(new NeoDisplayTask(this, response));
            return;
        }

        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
            if(view.cacheListener != null){
                view.cacheListener.onBitmapLoaded(response.getRequestUrl(), response.getBitmap());
            }
            view.lastBitmap = response.getBitmap();
            if(view.loadMode == 1){
                fetchNextUrl();
            }
        } else {
            // nothing got
            if(!isImmediate && view.lastBitmap == null){
                // nothing in memory
            }
            // The default image is skipped while a fallback URL is being fetched, so it does not
            // replace what is shown.
            if (view.defaultImageId != 0 && view.refetching == false) {
                view.setImageResource(view.defaultImageId);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(view.loadMode == 1){
            // on error, move on to the next url
            fetchNextUrl();
        }
        if(view.loadMode == 0 && view.lastBitmap == null){
            // nothing in memory and image error
            fetchNextUrl();
        }
        StuLogger.debug("foo", "get Error Response "
                + error.getLocalizedMessage());
    }
}
