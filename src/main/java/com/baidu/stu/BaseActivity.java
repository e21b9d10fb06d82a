/*
 * Shared base for the app's screens. It sets up the action bar, sends the options menu items (up,
 * gallery, camera, share, more) to their actions, and turns a gallery pick into a one-item result
 * list that opens the slide show. Slide show launches pass the result list and index through
 * ResultHolder's static fields; the intent carries only flags and the edit rectangle, so
 * ResultHolder must be filled before SlideShowActivity starts. A static reference tracks the live
 * ResultActivity from its onCreate to its onDestroy so other screens can finish it. Subclasses
 * supply the first-run preference key and may change or drop the menu.
 */
package com.baidu.stu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.stu.anim.BitmapUtil;
import com.baidu.stu.anim.ShareHelper;
import com.baidu.stu.result.ResultActivity;
import com.baidu.stu.slideshow.SlideShowActivity;
import com.baidu.stu.stat.StatReporter;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseActivity extends android.support.v7.app.ActionBarActivity implements
		View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy only when the instance is a ResultActivity, and
	 * null while none exists; being static, it keeps that activity reachable until it is
	 * destroyed.
	 */
	private static Activity resultActivity = null;

	/**
	 * Opens the slide show in edit mode on the currently selected target, and does nothing unless
	 * both detectResults and selectedTarget are set.
	 */
	public void startSlideShow(RectF rect) {
		if (ResultHolder.detectResults == null || ResultHolder.selectedTarget == null) {
			return;
		}

		// A null rect becomes RectF(0, 0, 1, 1), so the editRect extra is never null.
		if (rect == null) {
			rect = new RectF(0, 0, 1, 1);
		}
		// indexOf gives -1 when selectedTarget is not in detectResults, and that value is stored
		// as it is.
		ResultHolder.resultIndex = ResultHolder.detectResults.indexOf(ResultHolder.selectedTarget);
		Intent intent = new Intent(this, SlideShowActivity.class);
		// REORDER_TO_FRONT brings an existing SlideShowActivity forward instead of stacking a new
		// one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("isEdit", true);
		intent.putExtra("editRect", rect);
		startActivity(intent);
	}

	/**
	 * Calls super.onCreate and shows the action bar with a transparent look, or hides it
	 */
	protected void initActionBar(Bundle savedInstanceState, boolean showActionBar) {
		// The framework onCreate runs here, before getSupportActionBar is used, so this method
		// takes the place of a direct super.onCreate call.
		super.onCreate(savedInstanceState);
		if (showActionBar) {
			android.support.v7.app.ActionBar actionBar = getSupportActionBar();
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			// A transparent icon and logo plus a null title leave only the up arrow showing.
			actionBar.setIcon(android.R.color.transparent);
			actionBar.setLogo(android.R.color.transparent);
			actionBar.setTitle(null);
		} else {
			android.support.v7.app.ActionBar actionBar = getSupportActionBar();
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.hide();
		}
	}

	/**
	 * Lets the media scanner pick up the file and tells listeners about the new image
	 */
	public void notifyMediaScanner(File file) {
		// The first broadcast asks the system media scanner to index the file; the second, the
		// custom updateGalleryButton action, carries the absolute path in imagePath for receivers
		// registered for that action.
		Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		scanIntent.setData(Uri.fromFile(file));
		sendBroadcast(scanIntent);
		Intent updateIntent = new Intent("updateGalleryButton");
		updateIntent.putExtra("imagePath", file.getAbsolutePath());
		sendBroadcast(updateIntent);
	}

	/**
	 * General onActivityResult handler
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// MainActivity leaves its fragments' results to the superclass. Its own gallery pick, like
		// every other screen's, is handled here on success.
		if (this instanceof MainActivity && requestCode != 100) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			// Canceled or failed results are ignored, as is any request code other than 100.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
					case 100:
						// getPathFromUri turns the picked Uri into a file path; on null only the
						// error toast is shown and ResultHolder is left unchanged.
						String path = BitmapUtil.getPathFromUri(this, data);
						if (path == null) {
							Toast.makeText(this, R.string.gallery_file_error, Toast.LENGTH_LONG).show();
						} else {
							// The picked image becomes a one-item result list at index 0, with its
							// path kept in filePath.
							SearchTarget target = new SearchTarget(1);
							target.filePath = path;
							ArrayList<SearchTarget> targetList = new ArrayList<SearchTarget>();
							targetList.add(target);
							// This replaces any earlier result list and resets the selection to
							// the picked image.
							ResultHolder.detectResults = targetList;
							ResultHolder.resultIndex = 0;
							Intent intent = new Intent(this, SlideShowActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							// isCheckDataHolder is sent here instead of the isEdit and editRect
							// extras that startSlideShow passes.
							intent.putExtra("isCheckDataHolder", true);
							startActivity(intent);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * General onCreate handler
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Shows the action bar by default; this call also runs super.onCreate.
		initActionBar(savedInstanceState, true);

		// Only ResultActivity instances are tracked, so finishResultActivity can close that screen
		// from any other one.
		if (this instanceof ResultActivity) {
			resultActivity = this;
		}
	}

	/**
	 * General onCreateOptionsMenu handler
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A getMenuResId of -1, or being a ResultActivity, means nothing is inflated here and the
		// superclass decides.
		if (getMenuResId() == -1 || this instanceof ResultActivity) {
			return super.onCreateOptionsMenu(menu);
		} else {
			getMenuInflater().inflate(getMenuResId(), menu);
			return true;
		}
	}

	/**
	 * Clears the static reference to the result activity when it is destroyed
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, finishResultActivity finds no screen and does nothing.
		if (this instanceof ResultActivity) {
			resultActivity = null;
		}
	}

	/**
	 * General onOptionsItemSelected handler
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items handled here return true; any other id falls through to the superclass and returns
		// its result.
		boolean ret = true;
		switch (item.getItemId()) {
			// The up arrow behaves like the back key.
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.action_gallery:
				pickImageFromGallery();
				break;
			case R.id.action_camera:
				openCamera();
				break;
			case R.id.action_share:
				shareScreenshot();
				break;
			case R.id.action_more:
				showMoreMenu();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/**
	 * Unchecked cast: the caller's target type decides T, and a wrong type fails with
	 * ClassCastException where the result is assigned.
	 */
	public <T extends View> T findView(int viewId) {
		return (T) findViewById(viewId);
	}

	/**
	 * 从相册中获取到一张图片，并进行图像档案查找
	 */
	protected void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 100 must match the case in onActivityResult, the only code that
		// MainActivity does not pass to the superclass.
		startActivityForResult(intent, 100);
		StatReporter.onGalleryPick(this);
	}

	/**
	 * 弹出更多选项
	 */
	protected void showMoreMenu() {
		// The content view is the anchor, and its width and height cap the popup's measured size.
		View view = findViewById(android.R.id.content);
		LayoutInflater inflater = getLayoutInflater();
		View popupView = inflater.inflate(R.layout.actionbar_more, null, false);
		// WRAP_CONTENT lets the measure step report the popup's natural width; the popup is then
		// shown with its left edge at content width minus that width, e.g. 1080 - 400 = 680, so
		// its right edge lines up with the content's right edge and its top with the content's y.
		popupView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		// 控件初始化
		RelativeLayout settingsLayout = (RelativeLayout) popupView.findViewById(R.id.rl_settings);
		RelativeLayout feedbackLayout = (RelativeLayout) popupView.findViewById(R.id.rl_feedback);
		RelativeLayout aboutLayout = (RelativeLayout) popupView.findViewById(R.id.rl_about);
		// 构造PopupWindow
		PopupWindow popup = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		// 测量
		popupView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.AT_MOST));
		// 宽度计算，保证右端对齐
		int popupWidth = popupView.getMeasuredWidth();
		// popup menu item click listener
		PopupMenuClickListener popupMenuClickListener = new PopupMenuClickListener(this, popup, settingsLayout,
				feedbackLayout, aboutLayout);
		// add popupmenu item listener
		settingsLayout.setOnClickListener(popupMenuClickListener);
		// One listener serves all three rows; it closes the popup and tells the rows apart by
		// identity.
		feedbackLayout.setOnClickListener(popupMenuClickListener);
		aboutLayout.setOnClickListener(popupMenuClickListener);
		// 背景设置为全透明，以显示正确的边框样式
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 在actionbar下方弹出此PopupWindow
		popup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, view.getWidth() - popupWidth, (int) view.getY());
	}

	/**
	 * 打开拍照界面，尝试拍照
	 */
	protected void openCamera() {
		// Instead of a camera intent, this brings MainActivity to the front with camera set to
		// true for MainActivity to act on.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("camera", true);
		startActivity(intent);
	}

	/**
	 * 截屏并分享
	 */
	protected void shareScreenshot() {
		View v = getWindow().getDecorView().getRootView();
		// Turning the cache off first drops any stale copy, so buildDrawingCache renders the
		// window as it is now; ShareHelper then wraps that bitmap with the share_content text in a
		// share intent.
		getWindow().getDecorView().setDrawingCacheEnabled(false);// A TRICK
																	// AROUND
		getWindow().getDecorView().setDrawingCacheEnabled(true);
		getWindow().getDecorView().buildDrawingCache();
		Bitmap screenshotImg = getWindow().getDecorView().getDrawingCache();
		Intent picIntent = ShareHelper.createShareIntent(screenshotImg, getString(R.string.share_content));
		startActivity(picIntent);
	}

	/**
	 * Does nothing when no ResultActivity is alive.
	 */
	protected void finishResultActivity() {
		if (resultActivity != null) {
			resultActivity.finish();
		}
	}

	/**
	 * Key under which consumeFirstRunFlag keeps this screen's first-run flag in the default
	 * preferences.
	 */
	protected abstract String getPreferenceKey();

	/**
	 * Subclasses override this; returning -1 suppresses the menu.
	 */
	protected int getMenuResId() {
		return R.menu.main;
	}

	/**
	 * Tries to consume first launch flag
	 * 
	 * @return true if it is a first launch, false if it is not a first launch
	 */
	protected boolean consumeFirstRunFlag() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key reads as true and is then set to false, so only the first call per key
		// returns true, e.g. true, then false, false; apply writes in the background but updates
		// the in-memory value at once.
		boolean ret = preferences.getBoolean(getPreferenceKey(), true);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(getPreferenceKey(), false);
		editor.apply();
		return ret;
	}
}
