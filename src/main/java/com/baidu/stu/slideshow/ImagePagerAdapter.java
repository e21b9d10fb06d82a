/*
 * Feeds the slideshow ViewPager one image view per SearchTarget. Type 1 targets are loaded from
 * their local file path by a SlideShowLoadTask. All other targets get a network image view that is
 * given the target's URLs and the shared image cache. Each created view serves as its own page
 * key, and setItems replaces or extends the list and then tells the pager to refresh.
 */
package com.baidu.stu.slideshow;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;

import java.util.ArrayList;
import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
    final SlideShowActivity activity;
    /**
     * The constructor's list is not kept; setItems copies its elements into this one.
     */
    final List<SearchTarget> items = new ArrayList<SearchTarget>();

    /**
     * Nine floats, the size that android.graphics.Matrix.getValues fills.
     */
    final float[] matrix = new float[9];

    public ImagePagerAdapter(SlideShowActivity activity, final List<SearchTarget> images) {
        this.activity = activity;
        setItems(images, true);
    }

    private View createImageView(final SearchTarget item, final int position) {
        ImageView v = new ImageView(activity);
        // The page position doubles as the view id.
        v.setId(position);

        // Local image, loaded by filePath rather than from the network.
        final SlideShowLoadTask task = new SlideShowLoadTask(this, item, v, position);
        task.execute(item.filePath);

        return v;
    }

    private View createNetworkView(final SearchTarget item, final int position) {
        final StuNetworkImageViewNeo v = new StuNetworkImageViewNeo(activity);
        v.loadMode = 1;
        v.setId(position);
        v.setImageUrls(item.getImageUrls(), ApiClient.getInstance(activity).getImageCache());

        // The done callback receives this adapter, the view, the target and its page position.
        v.setOnImageLoaderDone(new ImageCacheCallback(this, v, item, position));

        return v;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final SearchTarget item = items.get(position);
        final View v;
        if (item.type == 1) {
            v = createImageView(item, position);
        } else {
            v = createNetworkView(item, position);
        }

        ((ViewPager) container).addView(v, 0);
        // The view was added at child index 0 and is itself the key object that isViewFromObject
        // compares against.
        return v;
    }

    @Override
    public void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object o) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == o;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * With replace true the list is replaced; with false the images are appended to what is already
     * there.
     */
    public void setItems(final List<SearchTarget> images, final boolean replace) {
        if (replace) {
            items.clear();
        }

        // Null adds nothing, so a true replace with null leaves the list empty.
        if (images != null) {
            items.addAll(images);
        }

        notifyDataSetChanged();
    }
}
