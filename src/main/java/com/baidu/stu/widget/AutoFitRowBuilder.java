/*
 * Splits a flat list of images into ListView rows and keeps the adapter's row list in step. Each
 * image's width-to-height ratio, optionally clamped, is summed greedily: findRowSpan picks how
 * many of the next images bring the sum closest to the screen width divided by the row height. The
 * constructor measures both values once, then setItems replaces all rows and appendItems adds rows
 * for a new batch, each followed by a change notification.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 根据适配器提供的信息对列表中的图片进行重新排版
 */
public class AutoFitRowBuilder {

    /**
     * These are defaults only; measureCell overwrites both with the cell layout's height and the
     * display width.
     */
    protected int screenWidth = 900;
    protected int itemHeight = 300;
    protected ArrayList<ImageItem> items = new ArrayList<ImageItem>();
    protected List<List<ImageItem>> rows;
    /**
     * 每行图片数的最大值
     */
    public int maxItemsPerRow = 4;

    /**
     * 允许的图片最大宽高比
     */
    public float maxAspectRatio = 0.75f;
    /**
     * 允许的图片最小宽高比
     */
    public float minAspectRatio = 0.5f;

    public boolean allowSingleTail = false;
    public boolean clampAspectRatio = true;

    AutoFitListAdapter adapter;
    private int cellLayoutRes;
    ListView listView;

    public AutoFitRowBuilder(ListView listView) {
        this.listView = listView;
        rows = new ArrayList<List<ImageItem>>();
        adapter = new AutoFitAdapter(listView.getContext(), rows);
        this.listView.setAdapter(this.adapter);
        this.cellLayoutRes = adapter.getCellLayoutRes();

        measureCell(listView.getContext());
    }

    /**
     * The adapter must also be a BaseAdapter, because setItems and appendItems cast it to one to
     * notify changes.
     */
    public AutoFitRowBuilder(ListView listView, AutoFitListAdapter adapter) {
        this.listView = listView;
        rows = adapter.getRows();
        this.adapter = adapter;
        this.listView.setAdapter(this.adapter);// 提供给适配器可以刷新
        this.cellLayoutRes = adapter.getCellLayoutRes();

        measureCell(listView.getContext());
    }

    /**
     * 求出当前窗口大小和图片经动态拉伸格式化后的高宽比差最小的一次的图片窗口大小。下一次操作直接开始于该次操作的中止处。
     *
     * @param ars 每张图片的宽高比列表
     * @param index 当前宽窗口图片伸缩图列表即图片开始点
     * @param targetAspectRatio 一行的目标宽高比
     * @param maxNum 每行图片数量的最大值
     * @return 最优解的窗口宽度值
     */
    private int findRowSpan(List<Float> ars, int index, float targetAspectRatio, int maxNum) {
        // Tries row lengths 1 to maxNum, where num is the length minus one. With a target of 3.0
        // and every ratio 0.75, the sums 0.75, 1.5, 2.25 and 3.0 give deltas 2.25, 1.5, 0.75 and
        // 0, so the span is 4. The <= test lets a longer row win ties. The loop stops once a row
        // would run past the end of the list.
        float optimalDelta = 0, delta;
        int bestNum = 1;
        for (int num = 0; num < maxNum; num++) {
            float totalRatio = 0;
            for (int i = index; i <= Math.min(index + num, ars.size() - 1); i++) {
                totalRatio += ars.get(i);
            }
            if (index + num >= ars.size()) {
                break;
            }
            delta = Math.abs(totalRatio - targetAspectRatio);
            if (num == 0) {
                optimalDelta = delta;
                bestNum = num;
            }
            if (delta <= optimalDelta) {
                optimalDelta = delta;
                bestNum = num;
            }
        }
        return bestNum + 1;
    }

    /**
     * 通过调用 {@link #findRowSpan(List, int, float, int)} 遍历得到每行的窗口数量。
     *
     * @param items 图片数据
     * @param screenWidth 屏幕宽度；像素
     * @param itemHeight 每个 Item 的高度；像素
     * @param maxItemsNum 每行图片数量的最大值
     * @return Item 的排版
     */
    private List<List<ImageItem>> splitIntoRows(List<ImageItem> items, int screenWidth, int itemHeight, int maxItemsNum) {
        // ars 中存放图片文件各自的宽高比
        List<Float> ars = new LinkedList<Float>();

        // 遍历items计算item的高宽比或按照当前高宽显示在adapter中根据size填入相应的view 以集合表示
        for (ImageItem item : items) {
            float aspectRatio = item.getImageWidth() / (float) item.getImageHeight();
            // Clamping to [minAspectRatio, maxAspectRatio] stops one very wide or tall image from
            // taking a row by itself; with the defaults, a 1600x900 image counts as 0.75.
            if (clampAspectRatio) {
                ars.add(Math.min(Math.max(aspectRatio, minAspectRatio), maxAspectRatio));
            } else {
                ars.add(aspectRatio);
            }
        }

        // 获取全屏手机宽高比以求窗口显示的目标高宽比
        float screenAspectRatio = screenWidth / (float) itemHeight;
        ArrayList<List<ImageItem>> rows = new ArrayList<List<ImageItem>>();
        for (int i = 0; i < items.size();) {
            int span = findRowSpan(ars, i, screenAspectRatio, maxItemsNum);
            // subList returns a view of the given list, so rows point into the caller's list
            // rather than into copies.
            rows.add(items.subList(i, i + span));
            i += span;
            // When exactly one item is left and allowSingleTail is false, the loop stops and that
            // last item gets no row.
            if (i == items.size() - 1 && !allowSingleTail) {
                break;
            }
        }
        return rows;
    }

    private void measureCell(Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against a throwaway FrameLayout without attaching fills in the cell's layout
        // params, so its layout height can be read.
        View v = inflater.inflate(cellLayoutRes, new FrameLayout(ctx), false);
        itemHeight = v.getLayoutParams().height;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    public AutoFitListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * 这个方法操作图片信息呈现,扔进adpater进行处理
     */
    public void setItems(List<? extends ImageItem> items) {
        // The adapter's backing list is this same rows list, so clear empties it before the new
        // rows are added directly.
        adapter.clear();
        rows.addAll(splitIntoRows((List<ImageItem>) items, screenWidth, itemHeight, maxItemsPerRow));
        ((BaseAdapter) adapter).notifyDataSetChanged();
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * 返回所有的图片信息
     */
    public List<ImageItem> getItems() {
        return this.items;
    }

    /**
     * Only the new batch is split, so the previous last row is never topped up with new items.
     */
    public void appendItems(List<ImageItem> newItems) {
        rows.addAll(splitIntoRows(newItems, screenWidth, itemHeight, maxItemsPerRow));
        items.addAll(newItems);
        ((BaseAdapter) adapter).notifyDataSetChanged();

    }

    /**
     * Returns null when no items have been set.
     */
    public ImageItem getLastItem() {
        int size = this.items.size();
        return size == 0 ? null : this.items.get(size - 1);
    }
}
