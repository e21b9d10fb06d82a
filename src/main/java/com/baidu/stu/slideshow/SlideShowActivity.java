/*
 * Runs a full-screen pager over the search targets in ResultHolder. Over it sit controls for
 * whole-image search, a scrawl (crop) mode with face, cloth and bag search, share, save, detection
 * markers and a link panel. onResume and onNewIntent both go through handleIntent. On a rebuild
 * request it rebuilds the pager and resets every overlay, then replaces the stored intent so later
 * resumes skip the rebuild; on an edit request it only places the scrawl box. Whether scrawlView
 * is null decides which control set hideControls, showControls and onClick work on. Each search
 * reads the current page's bitmap through getCurrentBitmap and passes it, with any marker or mask
 * rectangles, to QueryManager.searchAll while the processing animation plays.
 */
package com.baidu.stu.slideshow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.QueryManager;
import com.baidu.idl.stu.a.layout.DetectResultItem;
import com.baidu.stu.BaseActivity;
import com.baidu.stu.R;
import com.baidu.stu.transition.PageTransformer;
import com.baidu.stu.network.NetworkChangeListener;
import com.baidu.stu.network.NetworkChangeNotifier;
import com.baidu.stu.network.NetworkPromptHelper;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.anim.AnimationVisibilityListener;
import com.baidu.stu.anim.FileUtil;
import com.baidu.stu.anim.ShareHelper;
import com.baidu.stu.widget.ControlsCallback;
import com.baidu.stu.widget.CropView;
import com.baidu.stu.widget.HackyViewPager;
import com.baidu.stu.widget.LoadingView;

import java.io.File;
import java.util.List;

public class SlideShowActivity extends BaseActivity implements NetworkChangeListener {

    LinearLayout operationContainer; // 保存按钮和分享按钮
    RelativeLayout scrawlContainer; // 涂抹区域

    LinearLayout stuLayout; // 涂抹前搜图，全图搜索
    LinearLayout scrawlStartLayout; // 画圈按钮

    private LinearLayout goodsLayout;
    private LinearLayout faceDetectLayout;
    private LinearLayout scrawlEndLayout;
    private LinearLayout goodsContainer;

    private ImageButton stuButton;
    private ImageButton goodsButton;
    private ImageButton faceDetectButton;
    private ImageButton scrawlStartButton;
    private ImageButton scrawlEndButton; // 涂抹状态下的完成按钮
    ImageButton shareButton;
    ImageButton saveButton;
    private ImageButton goodsBagButton;
    private ImageButton goodsClothButton;

    HackyViewPager pager;
    ImagePagerAdapter adapter;
    /**
     * Null whenever scrawl mode is off; showScrawlView creates a fresh one and hideScrawlView
     * drops it, so the null check is the mode test used by hideControls, showControls, onClick and
     * handleIntent.
     */
    CropView scrawlView; // 画圈view
    SlideShowLinkView linkView; // 查看链接结果

    SlideShowDetectView clothDetectView;
    SlideShowDetectView bagDetectView;
    SlideShowDetectViewContainer faceDetectContainer;

    LoadingView loadingView;
    private SlideShowProcessingView processingView; // 裁剪时的处理动画
    /**
     * Updated in onWindowFocusChanged; onNetworkTypeChanged shows its popup only while this is
     * true.
     */
    private boolean hasWindowFocus;
    /**
     * Flipped only by toggleControls; decides whether newly placed markers and the link panel
     * become visible right away.
     */
    private boolean showingControls = true;

    /**
     * Set true only by showDetectPoints when the matching marker is placed, and cleared together
     * by handleIntent on each rebuild.
     */
    boolean hasClothPoint = false;
    boolean hasBagPoint = false;
    boolean hasFacePoint = false;

    /**
     * Set by showLinkIfNeeded even when the panel stays hidden, and cleared by handleIntent.
     */
    boolean linkShown = false;
    /**
     * While true, toggleControls returns at once, so taps on the pager cannot show or hide the
     * controls.
     */
    boolean controlsLocked = false;
    /**
     * Guard shared by hideControls and showControls so a repeated call does not restart the slide
     * animations.
     */
    private boolean toolsVisible = true;
    private final DetectItemClickListener faceClickListener = new FaceItemClickListener(this);
    private final ControlsCallback scrawlListener = new ControlsVisibilityListener(this);

    final ControlsToggleListener clickListener = new ControlsToggleListener(this);

    private final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    int scrollState;

    /**
     * showDetectPoints returns without doing anything unless this equals
     * ViewPager.SCROLL_STATE_IDLE.
     */
    int lastScrollState;

    int settleCount;

    /**
     * resultType comes from onClick: 1 whole image or scrawl, 2 face, 3 cloth, 4 bag. The target's
     * state is written before the bitmap check, so it changes even when the call ends in the error
     * toast.
     */
    final void applyDetectResult(int resultType, DetectResultItem faceItem, DetectResultItem goodsItem) {
        Bitmap detectBitmap = getCurrentBitmap();
        SearchTarget result = adapter.items.get(pager.getCurrentItem());
        result.state = resultType;
        if (detectBitmap != null) {
            RectF faceRect = null;
            if (faceItem != null) {
                // Marker rectangles are built from the item's ratio fields, not from pixel
                // coordinates.
                faceRect = new RectF(faceItem.rectLeftRatio, faceItem.rectTopRatio, faceItem.rectRightRatio, faceItem.rectBottomRatio);
            }
            RectF goodsRect = null;

            if (goodsItem != null) {
                goodsRect = new RectF(goodsItem.rectLeftRatio, goodsItem.rectTopRatio, goodsItem.rectRightRatio, goodsItem.rectBottomRatio);
            }

            RectF scrawlRect = null;
            // The mask rectangle is sent only while scrawl mode is on; otherwise null is passed.
            if (scrawlView != null) {
                scrawlRect = scrawlView.getMaskRect();
            }
            // The callback receives both this activity and the target whose state was just set, so
            // the result is tied to the page that was current when the request was made.
            QueryManager.getInstance(getApplicationContext()).searchAll(result, detectBitmap, faceRect, goodsRect, scrawlRect, new ResultDataCallback(this, result));
            // The processing overlay is shown only after the request is issued, and only on the
            // path with a bitmap.
            showProcessing();
        } else {
            Toast.makeText(this, R.string.stu_error_prompt, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * defaultPosition is the box to start with (null from the scrawl start button, editRect from
     * an edit intent). show chooses between an animated entry with fades and an instant switch.
     */
    final void showScrawlView(RectF defaultPosition, boolean show) {
        Bitmap detectBitmap = getCurrentBitmap();
        if (detectBitmap == null) {
            Toast.makeText(this, R.string.scrawl_init_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        // The start button's on-window rectangle is passed to CropView together with the action
        // bar height.
        int[] location = new int[2];
        scrawlStartButton.getLocationInWindow(location);
        scrawlView = new CropView(this);
        scrawlView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        scrawlView.setImage(
                getCurrentBitmap(), getSupportActionBar().getHeight(), scrawlListener,
                new Rect(location[0], location[1], location[0] + scrawlStartButton.getWidth(),
                        location[1] + scrawlStartButton.getHeight()), defaultPosition, show);
        scrawlContainer.addView(scrawlView);
        scrawlStartLayout.setVisibility(View.INVISIBLE);
        scrawlEndLayout.setVisibility(View.VISIBLE);
        // Entering scrawl mode enables the four search buttons that hideScrawlView disables, and
        // resets the goods button to its unselected image.
        goodsButton.setEnabled(true);
        faceDetectButton.setEnabled(true);
        goodsBagButton.setEnabled(true);
        goodsClothButton.setEnabled(true);
        goodsButton.setBackgroundResource(R.drawable.slide_show_goods_unselect);

        if (show) {
            fadeAnimate(goodsLayout, 0, 1, 180, true, null);
            fadeAnimate(faceDetectLayout, 0, 1, 180, true, null);
        } else {
            goodsLayout.setVisibility(View.VISIBLE);
            faceDetectLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades alpha from a to b over duration ms. Without an explicit listener, an
     * AnimationVisibilityListener built from the view and the start flag is attached.
     */
    private void fadeAnimate(View v, float a, float b, long duration, boolean start, Animation.AnimationListener listener) {
        AlphaAnimation fadeAnimation = new AlphaAnimation(a, b);
        fadeAnimation.setDuration(duration);
        fadeAnimation.setInterpolator(new AccelerateInterpolator());
        if (listener != null) {
            fadeAnimation.setAnimationListener(listener);
        } else {
            fadeAnimation.setAnimationListener(new AnimationVisibilityListener(v, start));
        }
        v.startAnimation(fadeAnimation);
    }

    /**
     * Places the cloth, bag and face markers, only when lastScrollState is idle. Everything is hidden
     * first, and markers are repositioned only when the holder reports hasItems. The has*Point
     * flags are only ever set true here, so they are recorded even with controls hidden;
     * handleIntent resets them.
     */
    final void showDetectPoints(SearchTarget result) {
        // Markers are placed only when scrolling has settled; while it has not, the current
        // markers are left as they are.
        if (lastScrollState != ViewPager.SCROLL_STATE_IDLE)
            return;
        clothDetectView.setVisibility(View.INVISIBLE);
        bagDetectView.setVisibility(View.INVISIBLE);

        faceDetectContainer.setVisibility(View.INVISIBLE);
        // When the holder has no items, all three markers simply stay hidden.
        if (result.detectHolder.hasItems()) {
            float clothWidth = clothDetectView.getWidth();
            float clothHeight = clothDetectView.getHeight();
            float faceWidth = faceDetectContainer.getIconWidth();
            float faceHeight = faceDetectContainer.getIconHeight();

            // 初始化labelcontainer,主动选择left或者right
            result.detectHolder.layoutGroup(getResources().getDisplayMetrics().density, pager.getWidth(), clothWidth, 0.33f, false,
                    clothWidth, 0.33f, false, faceWidth, 0.2f, false);
            // The usable height passed is the pager height minus the action bar height, and the
            // action bar height is passed as the top offset.
            result.detectHolder.layout(getResources().getDisplayMetrics().density, pager.getWidth(),
                    pager.getHeight() - getSupportActionBar().getHeight(), getSupportActionBar().getHeight(),
                    clothWidth, clothHeight, 0.33f,
                    clothWidth, clothHeight, 0.33f,
                    faceWidth, faceHeight, 0.2f);
            // Only the first cloth item is shown. An item whose top is still -1 after layout is
            // skipped and does not set the flag.
            if (result.detectHolder.clothItems.size() > 0) {
                DetectResultItem item = result.detectHolder.clothItems.get(0);
                if (item.top != -1) {
                    clothDetectView.updateTips(item.isLeftIcon, showingControls);
                    clothDetectView.setX(item.left);
                    clothDetectView.setY(item.top);
                    clothDetectView.setTag(result);
                    hasClothPoint = true;

                    if (showingControls)
                        clothDetectView.setVisibility(View.VISIBLE);
                }

            }

            // Same handling as cloth: first bag item only, skipped when top is -1.
            if (result.detectHolder.bagItems.size() > 0) {
                DetectResultItem item = result.detectHolder.bagItems.get(0);
                if (item.top != -1) {
                    bagDetectView.updateTips(item.isLeftIcon, showingControls);
                    bagDetectView.setX(item.left);
                    bagDetectView.setY(item.top);
                    bagDetectView.setTag(result);
                    hasBagPoint = true;

                    if (showingControls)
                        bagDetectView.setVisibility(View.VISIBLE);
                }
            }

            // The face container reports whether it placed anything; only then is hasFacePoint
            // set.
            if (faceDetectContainer.showDetectResults(result, showingControls)) {
                hasFacePoint = true;
                if (showingControls)
                    faceDetectContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves the view vertically only, from y offset a to b in pixels. For example, a 120 px tall
     * layout hidden with a=0, b=150 ends 30 px further down than its own height.
     */
    final void slideAnimate(View v, float a, float b, long duration, boolean start, Animation.AnimationListener listener) {
        TranslateAnimation slideAnimation = new TranslateAnimation(0, 0, a, b);
        slideAnimation.setDuration(duration);
        slideAnimation.setInterpolator(new AccelerateInterpolator());
        if (listener != null) {
            slideAnimation.setAnimationListener(listener);
        } else {
            slideAnimation.setAnimationListener(new AnimationVisibilityListener(v, start));
        }
        v.startAnimation(slideAnimation);
    }

    /**
     * Leaves scrawl mode and restores the start panel. With animate false nothing will fire the
     * remove listener, so it is invoked directly. handleIntent calls this with false even when no
     * scrawl view exists, so the listener's end action runs then as well.
     */
    private void hideScrawlView(boolean animate) {
        ViewRemoveAnimatorListener viewRemoveListener = new ViewRemoveAnimatorListener(this);
        if (scrawlView != null) {// 有涂抹
            int[] location = new int[2];
            scrawlEndButton.getLocationInWindow(location);
            // The end button's window rectangle is handed to dismiss, and the field is cleared
            // straight away, so the rest of the code treats scrawl mode as off before the dismiss
            // animation ends.
            scrawlView.dismiss(viewRemoveListener, new Rect(location[0], location[1], location[0]
                    + scrawlEndButton.getWidth(), location[1] + scrawlEndButton.getHeight()), animate);
            scrawlView = null;
        }
        // 恢复涂抹面板初始状态
        scrawlStartLayout.setVisibility(View.VISIBLE);
        scrawlEndLayout.setVisibility(View.INVISIBLE);
        goodsButton.setEnabled(false);
        faceDetectButton.setEnabled(false);
        goodsBagButton.setEnabled(false);
        goodsClothButton.setEnabled(false);
        if (animate) {
            fadeAnimate(goodsLayout, 1, 0, 180, false, null);
            fadeAnimate(faceDetectLayout, 1, 0, 180, false, null);
            // The goods sub-panel is faded out only if it is open, so a closed panel is not made
            // to flicker.
            if (goodsContainer.getVisibility() == View.VISIBLE) {
                fadeAnimate(goodsContainer, 1, 0, 180, false, null);
            }
        } else {
            goodsLayout.setVisibility(View.INVISIBLE);
            faceDetectLayout.setVisibility(View.INVISIBLE);
            goodsContainer.setVisibility(View.INVISIBLE);
            viewRemoveListener.onAnimationEnd(null);// 动画关闭时主动触发动作
        }

    }

    private void handleIntent(Intent intent) {
        // 不重置数据,则表示是重新搜索涂抹
        if (ResultHolder.detectResults == null) {
            // With no results in memory, the screen is replaced by the camera.
            openCamera();
            finish();
            return;
        }
        // Without isCheckDataHolder the pager and its data stay as they are; only an isEdit
        // request does anything, by placing the scrawl box at editRect and creating the box
        // without animation if needed.
        boolean needCheckOldData = intent.getBooleanExtra("isCheckDataHolder", false);
        if (!needCheckOldData) {
            boolean needEdit = intent.getBooleanExtra("isEdit", false);
            if (needEdit) {
                RectF editRect = intent.getParcelableExtra("editRect");
                finishResultActivity();
                if (scrawlView == null) // 全图搜索时，重置数据后显示画框
                    showScrawlView(editRect, false);
                else
                    scrawlView.setPosition(editRect);
            }
            return;
        }

        // resultIndex is used as the page to open on, so it must be a valid index into this list.
        List<SearchTarget> resultList = ResultHolder.detectResults;
        int position = ResultHolder.resultIndex;
        // A new adapter is built on each rebuild, so a page held from the old data is no longer
        // used.
        adapter = new ImagePagerAdapter(this, resultList);

        linkShown = false;
        hasBagPoint = false;
        hasClothPoint = false;
        hasFacePoint = false;

        linkView.setVisibility(View.INVISIBLE);

        bagDetectView.setVisibility(View.INVISIBLE);
        clothDetectView.setVisibility(View.INVISIBLE);
        faceDetectContainer.hideAll();
        faceDetectContainer.setVisibility(View.INVISIBLE);

        operationContainer.setVisibility(View.VISIBLE);

        finishResultActivity();

        // Scrawl mode is closed with no animation, so a rebuild always starts from the non-scrawl
        // control set.
        hideScrawlView(false);

        // 回到第1帧时没有回调
        showLinkIfNeeded(position);

        // The stored intent is replaced with an empty one. The next onResume then reads
        // isCheckDataHolder as false and does not rebuild again.
        setIntent(new Intent());

        // 设置数据
        pager.setAdapter(adapter);
        pager.setCurrentItem(position, false);
        // 动画
        pager.setShowing(showingControls);

        // 流淌效果
        if (resultList.get(0).type == 1) {
            pager.setSlideShowNativeResult(true);
        } else {
            pager.setSlideShowNativeResult(false);
        }
        pager.setOnClickListener(clickListener);

        pager.setOnPageChangeListener(pageChangeListener);

        // 如果是第一帧，需要主动触发以显示小人
        if (position == 0) {
            pageChangeListener.onPageSelected(position);
        }
        // setPageTransformer needs API level 11, so older devices page without the transformer.
        if (Build.VERSION.SDK_INT >= 11)
            pager.setPageTransformer(true, new PageTransformer(this));
    }

    /**
     * Shows the link panel for type 3 targets with a non-empty source link. Out-of-range positions are
     * ignored. The view becomes visible only while controls are showing, but linkShown is set
     * either way.
     */
    final void showLinkIfNeeded(int position) {
        if (position < 0 || position >= adapter.items.size())
            return;
        SearchTarget current = adapter.items.get(position);
        // For example, a type 3 target with an empty webPageUrl shows no link and leaves linkShown
        // unchanged.
        if (current.type == 3 && current.webPageUrl != null && !"".equals(current.webPageUrl)) {
            linkShown = true;
            linkView.bindData(current);
            if (showingControls)
                linkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a numeric error code to a prompt string. Codes 7 and 8 share the response-logic
     * message; codes not listed, including 0 and 1, fall back to the generic one.
     */
    final int getErrorPromptResId(int errCode) {
        int resId = R.string.stu_error_prompt_type_generic;
        switch (errCode) {
            case 5:
                resId = R.string.stu_error_prompt_type_serverside;
                break;

            case 7:
            case 8:
                resId = R.string.stu_error_prompt_type_responselogic;
                break;

            case 6:
                resId = R.string.stu_error_prompt_type_timeout;
                break;

            case 2:
                resId = R.string.stu_error_prompt_type_network;
                break;

            case 4:
                resId = R.string.stu_error_prompt_type_parsejson;
                break;

            case 3:
                resId = R.string.stu_error_prompt_type_noconnection;
                break;

            default:
                resId = R.string.stu_error_prompt_type_generic;
                break;
        }
        return resId;
    }

    /**
     * Opens or closes the goods sub-panel and switches the goods button's selected or unselected
     * image to match.
     */
    private void toggleGoodsContainer() {
        if (goodsContainer.getVisibility() == View.VISIBLE) {
            goodsContainer.setVisibility(View.INVISIBLE);
            goodsButton.setBackgroundResource(R.drawable.slide_show_goods_unselect);
        } else {
            goodsContainer.setVisibility(View.VISIBLE);
            goodsButton.setBackgroundResource(R.drawable.slide_show_goods_select);
        }
    }

    private void shareCurrentImage() {
        if (getCurrentBitmap() == null)
            Toast.makeText(this, R.string.slideshow_share_error, Toast.LENGTH_SHORT).show();
        else
            startActivity(ShareHelper.createShareIntent(getCurrentBitmap(), null));
    }

    private void saveCurrentImage() {
        Bitmap currentBitmap = getCurrentBitmap();
        if (currentBitmap == null)
            Toast.makeText(this, R.string.slideshow_save_error, Toast.LENGTH_SHORT).show();
        else {
            // A null file means saving failed and gets the same toast as a missing bitmap. On
            // success the media scanner is told about the file and its absolute path is appended
            // to the success text.
            File saveFile = FileUtil.saveBitmapToFile(currentBitmap);
            if (saveFile == null)
                Toast.makeText(this, R.string.slideshow_save_error, Toast.LENGTH_SHORT).show();
            else {
                notifyMediaScanner(saveFile);
                Toast.makeText(this, String.format("%s%s", getResources().getString(R.string.slideshow_save_success), saveFile.getAbsolutePath()), Toast.LENGTH_LONG).show();
            }
        }
    }

    final void hideProcessing() {
        processingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sizes the processing overlay to the bitmap as fitted inside the pager. Both sides are
     * divided by the larger of the two size ratios. For example, a 2000x1000 bitmap in a 1000x1600
     * pager gives ratios 2 and 0.625, scale 2, and a 1000x500 overlay. With no bitmap the overlay
     * covers the whole pager.
     */
    private void showProcessing() {
        Bitmap drawableBitmap = getCurrentBitmap();
        if (drawableBitmap != null) {
            float widthRatio = drawableBitmap.getWidth() / (float) pager.getWidth();
            float heightRatio = drawableBitmap.getHeight() / (float) pager.getHeight();
            float scale = widthRatio > heightRatio ? widthRatio : heightRatio;

            processingView.setVisibility(View.VISIBLE);
            processingView.animateSize((int) (drawableBitmap.getWidth() / scale), (int) (drawableBitmap.getHeight() / scale));
        } else {
            processingView.setVisibility(View.VISIBLE);
            processingView.animateSize(pager.getWidth(), pager.getHeight());
        }
    }

    /**
     * Does nothing while controlsLocked is set. Each pager child's tag must be a PhotoViewAttacher or null,
     * otherwise the cast throws; null tags are skipped.
     */
    final void toggleControls() {
        if (controlsLocked)
            return;

        showingControls = !showingControls;
        pager.setShowing(showingControls);
        // When controls come back, every page child is also reset to scale 1 with animation.
        if (showingControls) {
            showControls();
            int count = pager.getChildCount();
            for (int i = 0; i < count; i++) {
                PhotoViewAttacher attacher = (PhotoViewAttacher) pager.getChildAt(i).getTag();
                if (attacher != null)
                    attacher.setScale(1, true);
            }
        } else
            hideControls();
    }

    final void hideControls() {
        if (!toolsVisible)
            return;
        toolsVisible = false;

        // 切换容器
        if (scrawlView == null) {
            getSupportActionBar().hide();

            slideAnimate(stuLayout, 0, stuLayout.getHeight() + 30, 180, false, null);

            slideAnimate(scrawlStartLayout, 0, scrawlStartLayout.getHeight() + 30, 180, false, new SlideInAnimationListener(
                    this, scrawlStartLayout, false));
            clothDetectView.setVisibility(View.INVISIBLE);
            bagDetectView.setVisibility(View.INVISIBLE);
            faceDetectContainer.setVisibility(View.INVISIBLE);

            linkView.setVisibility(View.INVISIBLE);
        } else {
            slideAnimate(stuLayout, 0, stuLayout.getHeight() + 30, 180, false, null);
            slideAnimate(goodsLayout, 0, goodsLayout.getHeight() + 30, 180, false, null);
            slideAnimate(faceDetectLayout, 0, faceDetectLayout.getHeight() + 30, 180, false, null);
            slideAnimate(scrawlEndLayout, 0, scrawlEndLayout.getHeight() + 30, 180, false, null);
            if (goodsContainer.getVisibility() == View.VISIBLE) {
                fadeAnimate(goodsContainer, 1, 0, 180, false, null);
                // Tag true records that the goods sub-panel was open, so showControls can fade it
                // back in and then reset the tag to false.
                goodsContainer.setTag(true);
            }
        }
    }

    final void showControls() {
        if (toolsVisible)
            return;
        toolsVisible = true;

        // 根据指定状态显示
        if (scrawlView == null) {
            slideAnimate(shareButton, 0, shareButton.getHeight() + 30, 180, false, null);
            slideAnimate(saveButton, 0, saveButton.getHeight() + 30, 180, false, new SlideOutAnimationListener(this,
                    saveButton, false));
        } else {
            slideAnimate(stuLayout, stuLayout.getHeight() + 30, 0, 180, true, null);
            slideAnimate(goodsLayout, goodsLayout.getHeight() + 30, 0, 180, true, null);
            slideAnimate(faceDetectLayout, faceDetectLayout.getHeight() + 30, 0, 180, true, null);
            slideAnimate(scrawlEndLayout, scrawlEndLayout.getHeight() + 30, 0, 180, true, null);
            // The tag may still be null if the controls have never been hidden in scrawl mode; the
            // null check keeps the Boolean cast from being reached then.
            if (goodsContainer.getTag() != null && (Boolean) goodsContainer.getTag()) {
                fadeAnimate(goodsContainer, 0, 1, 180, true, null);
                goodsContainer.setTag(false);
            }
        }

    }

    @Override
    public void onNetworkTypeChanged(int type) {
        // The prompt is shown only while the window has focus; it is anchored at the top of the
        // decor view.
        if (hasWindowFocus) {
            PopupWindow networkPrompt = NetworkPromptHelper.createNetworkPrompt(this, true);
            if (networkPrompt != null) {
                networkPrompt.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
            }
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.camera_gallery;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_stu:
                if (scrawlView == null) {
                    StatReporter.logSSAutoIconClick(this);
                } else {
                    StatReporter.logSSScrawlClick(this);
                }
                applyDetectResult(1, null, null);
                break;
            case R.id.dv_cloth:
                // Marker taps search with the first detected item as the goods rectangle, and only
                // if the list still has one.
                if (adapter.items.get(pager.getCurrentItem()).detectHolder.clothItems.size() >= 1) {
                    StatReporter.logClothAutoIconClick(this);
                    applyDetectResult(3,
                            null,
                            adapter.items.get(pager.getCurrentItem()).detectHolder.clothItems.get(0));
                }
                break;
            case R.id.dv_bag:
                if (adapter.items.get(pager.getCurrentItem()).detectHolder.bagItems.size() >= 1) {
                    StatReporter.logBagAutoIconClick(this);
                    applyDetectResult(4,
                            null,
                            adapter.items.get(pager.getCurrentItem()).detectHolder.bagItems.get(0));
                }
                break;
            case R.id.ib_goods:
                toggleGoodsContainer();
                break;
            case R.id.ib_face_detect:
                StatReporter.logFaceScrawlClick(this);
                applyDetectResult(2, null, null);
                break;
            case R.id.ib_goods_cloth:
                StatReporter.logClothScrawlClick(this);
                applyDetectResult(3, null, null);
                break;
            case R.id.ib_goods_bag:
                StatReporter.logBagScrawlClick(this);
                applyDetectResult(4, null, null);
                break;
            case R.id.ib_scrawl_start:
                StatReporter.logSSScrawlCount(this);
                StatReporter.logFaceScrawlCount(this);
                StatReporter.logClothScrawlCount(this);
                StatReporter.logBagScrawlCount(this);
                // Starting a scrawl logs all four scrawl counters before opening the crop view
                // with no preset box.
                showScrawlView(null, true);
                break;
            case R.id.ib_scrawl_end:
                hideScrawlView(true);
                break;
            case R.id.ib_share:
                StatReporter.logShareClick(this);
                shareCurrentImage();
                break;
            case R.id.ib_save:
                StatReporter.logDownloadClick(this);
                saveCurrentImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slideshow);

        stuButton = (ImageButton) findViewById(R.id.ib_stu);
        goodsButton = (ImageButton) findViewById(R.id.ib_goods);
        faceDetectButton = (ImageButton) findViewById(R.id.ib_face_detect);

        scrawlStartButton = (ImageButton) findViewById(R.id.ib_scrawl_start);
        scrawlEndButton = (ImageButton) findViewById(R.id.ib_scrawl_end);
        shareButton = (ImageButton) findViewById(R.id.ib_share);
        saveButton = (ImageButton) findViewById(R.id.ib_save);

        goodsBagButton = (ImageButton) findViewById(R.id.ib_goods_bag);
        goodsClothButton = (ImageButton) findViewById(R.id.ib_goods_cloth);

        stuLayout = (LinearLayout) findViewById(R.id.ll_stu);
        goodsLayout = (LinearLayout) findViewById(R.id.ll_goods);
        faceDetectLayout = (LinearLayout) findViewById(R.id.ll_face_detect);

        scrawlStartLayout = (LinearLayout) findViewById(R.id.ll_scrawl_start);
        scrawlEndLayout = (LinearLayout) findViewById(R.id.ll_scrawl_end);
        goodsContainer = (LinearLayout) findViewById(R.id.ll_goods_container);
        operationContainer = (LinearLayout) findViewById(R.id.ll_op_container);

        pager = (HackyViewPager) findViewById(R.id.vp_pager);

        scrawlContainer = (RelativeLayout) findViewById(R.id.rl_scrawl_container);
        clothDetectView = (SlideShowDetectView) findViewById(R.id.dv_cloth);
        bagDetectView = (SlideShowDetectView) findViewById(R.id.dv_bag);
        faceDetectContainer = (SlideShowDetectViewContainer) findViewById(R.id.dvc_face);

        linkView = (SlideShowLinkView) findViewById(R.id.lv_link);
        loadingView = (LoadingView) findViewById(R.id.lv_loading);
        processingView = (SlideShowProcessingView) findViewById(R.id.pv_processing);

        clothDetectView.setOnClickListener(this);
        bagDetectView.setOnClickListener(this);
        stuButton.setOnClickListener(this);
        goodsButton.setOnClickListener(this);
        faceDetectButton.setOnClickListener(this);
        scrawlStartButton.setOnClickListener(this);
        scrawlEndButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        goodsBagButton.setOnClickListener(this);
        goodsClothButton.setOnClickListener(this);
        faceDetectContainer.setOnFaceClickListener(faceClickListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The network listener is registered only between onResume and onPause, paired here with
        // addListener.
        NetworkChangeNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkChangeNotifier.getInstance().addListener(this);
        // handleIntent runs on every resume. Because a rebuild empties the stored intent, a plain
        // resume after it does not rebuild the pager.
        handleIntent(getIntent());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasWindowFocus = hasFocus;
        // The link panel's top margin is set again to the action bar height on each focus change,
        // so the panel sits under the bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linkView.getLayoutParams();
        params.topMargin = getSupportActionBar().getHeight();
        linkView.setLayoutParams(params);
    }

    @Override
    protected String getPreferenceKey() {
        return "slide";
    }

    public Bitmap getCurrentBitmap() {
        if (pager == null)
            return null;

        // The page is found by a view id equal to the current position. The result is null when
        // the pager, that view or its drawable is missing, and every caller checks for null.
        ImageView imageView = (ImageView) pager.findViewById(pager.getCurrentItem());
        if (imageView == null)
            return null;
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }
}
