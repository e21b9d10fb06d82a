package com.baidu.idl.stu.cache.img;

import com.android.volley.VolleyError;

class ViewImageListener implements ImageListener {

    final StuNetworkImageView view;

    private final boolean animate;

    ViewImageListener(StuNetworkImageView view, boolean animate) {
        this.view = view;
        this.animate = animate;
    }

    @Override
    public void onImageResult(ImageContainer response, boolean isImmediate) {
        if (isImmediate && animate) {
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
