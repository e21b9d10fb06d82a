/*
 * Builds a gallery button from two full-size image layers, a loading image underneath and a
 * gallery picture on top. Their sizes and drawables come from resources. As soon as the views are
 * built it starts a GalleryLoadTask with a null url. Later calls to loadImage start further tasks
 * with the given url.
 */
package com.baidu.stu.camera;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.stu.R;

public class CameraGalleryButton extends RelativeLayout {

    private ImageView pictureImage;

    /**
     * Package-private rather than private, so classes in the same package can reach it directly.
     */
    ImageView loadingImage;

    /**
     * Pixel sizes read from dimension resources in initViews; nothing in this class reads them
     * afterwards.
     */
    int width;

    int height;

    public CameraGalleryButton(Context context) {
        super(context);
        initViews();
    }

    public CameraGalleryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CameraGalleryButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        width = getResources().getDimensionPixelSize(R.dimen.camera_gallery_width);
        height = getResources().getDimensionPixelSize(R.dimen.camera_gallery_height);

        pictureImage = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pictureImage.setLayoutParams(lp);
        pictureImage.setScaleType(ImageView.ScaleType.FIT_XY);
        pictureImage.setBackgroundColor(Color.TRANSPARENT);
        pictureImage.setImageResource(R.drawable.camera_gallery);

        loadingImage = new ImageView(getContext());
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingImage.setLayoutParams(lp2);
        loadingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadingImage.setImageResource(R.drawable.camera_gallery_loading);

        // Adding loadingImage first puts it at the bottom of the stack. pictureImage, added next,
        // is drawn over it, and both fill the whole button.
        addView(loadingImage);
        addView(pictureImage);
        // Starts a load during construction, with no url.
        loadImage(null);
    }

    /**
     * Each call builds and executes a new task, so repeated calls start separate tasks, each
     * handed this button and the url.
     */
    public void loadImage(final String url) {
        new GalleryLoadTask(this, url).execute();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the picture image receives the enabled state; the loading image keeps its own.
        pictureImage.setEnabled(enabled);
    }

}
