/*
 * Applies image-loader results to a StuNetworkImageView. Immediate results that arrive during
 * layout are posted through ViewDisplayTask. Otherwise the view shows the bitmap if there is one,
 * or else the default image. Errors show the error image. A resource id of zero turns off that
 * placeholder.
 */
package com.baidu.idl.stu.cache.img;

import com.android.volley.VolleyError;

class ViewImageListener implements ImageListener {

    final StuNetworkImageView view;

    private final boolean isInLayoutPass;

    ViewImageListener(StuNetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onImageResult(ImageContainer response, boolean isImmediate) {
        if (isImmediate && isInLayoutPass) {
            view.post(new ViewDisplayTask(this, response));
            return;
        }

        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
        } else if (view.defaultImageId != 0) {
            view.setImageResource(view.defaultImageId);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (view.errorImageId != 0)
            view.setImageResource(view.errorImageId);
    }
}
