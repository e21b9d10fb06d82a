/*
 * Shows a face-match result: the photo, up to three keyword labels or one description, and a
 * prompt that marks the result's own gender button as pressed. onCreate binds the views and sends
 * the launching intent through onNewIntent, which reads the photo and result extras and calls
 * refreshViews to reset and redraw the screen. Tapping the other gender's button starts a
 * SearchTask for face friends of that gender and shows the progress overlay. Tapping the camera
 * button opens the camera screen, bringing an existing instance to the front if there is one. The
 * display path and the click path both read faceResult, so it must be set before either runs.
 */
package com.baidu.stu.gam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.SearchTask;
import com.baidu.idl.stu.facefriend.FaceFriendQuery;
import com.baidu.idl.stu.facefriend.FaceKeywords;
import com.baidu.idl.stu.facefriend.FaceResult;
import com.baidu.stu.BaseActivity;
import com.baidu.stu.R;
import com.baidu.stu.camera.CameraActivity;
import com.baidu.stu.stats.StatsLogger;
import com.baidu.stu.widget.FooDropDownListView;

/**
 * Gam查询结果
 */
public class GamActivity extends BaseActivity {
	/**
	 * Replaced on every intent, and never null-checked before refreshViews and onClick dereference
	 * it.
	 */
	FaceResult faceResult;
	private Bitmap facePhoto;

	private Button cameraButton;
	private ImageView facePhotoView;
	private TextView descriptionView0;
	private TextView descriptionView1;
	private TextView descriptionView2;
	private TextView tipView;
	private ImageView boyView;
	private ImageView girlView;
	private FooDropDownListView contentList;
	Typeface typeface;
	private GamAdapter adapter;
	RelativeLayout progressBar;

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gam);

		cameraButton = findView(R.id.btn_camera);
		facePhotoView = findView(R.id.iv_facePhoto);
		descriptionView0 = findView(R.id.tv_faceDescription0);
		descriptionView1 = findView(R.id.tv_faceDescription1);
		descriptionView2 = findView(R.id.tv_faceDescription2);
		tipView = findView(R.id.tv_tip);
		boyView = findView(R.id.iv_boy);
		girlView = findView(R.id.iv_girl);
		contentList = findView(R.id.lv_content);
		progressBar = findView(R.id.rl_process_bar);

		typeface = Typeface.createFromAsset(getAssets(), "fonts/Athelas.ttc");
		cameraButton.setOnClickListener(this);
		boyView.setOnClickListener(this);
		girlView.setOnClickListener(this);
		// The overlay is made clickable so it takes taps while shown; onClick has no branch for
		// it, so those taps do nothing.
		progressBar.setOnClickListener(this);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// First launch and later re-delivered intents take the same path, so the screen is always
		// filled by refreshViews.
		onNewIntent(getIntent());
	};

	@Override
	protected void onNewIntent(Intent intent) {
		facePhoto = intent.getParcelableExtra("facePhoto");
		faceResult = intent.getParcelableExtra("faceResult");

		refreshViews();
	}

	/**
	 * Every view is first put back to its default (labels gone, tip empty, both buttons unpressed)
	 * so nothing from a previous result survives a new intent.
	 */
	final void refreshViews() {
		facePhotoView.setImageBitmap(facePhoto);

		descriptionView0.setVisibility(View.GONE);
		descriptionView1.setVisibility(View.GONE);
		descriptionView2.setVisibility(View.GONE);
		tipView.setText("");
		boyView.setImageResource(R.drawable.btn_boy_normal);
		girlView.setImageResource(R.drawable.btn_girl_normal);
		adapter = new GamAdapter(this, faceResult.matches);
		contentList.setAdapter(adapter);
		StatsLogger.logGamShown(this);

		// Each of the three labels gets an equal share of the screen width less 73dp; e.g. 1080px
		// wide at density 3 gives (1080 - 219) / 3 = 287px.
		int width = (int) (((float) (getResources().getDisplayMetrics().widthPixels) - 73 * getResources()
				.getDisplayMetrics().density) / 3);

		ViewGroup.LayoutParams params0 = descriptionView0.getLayoutParams();
		params0.width = width;
		descriptionView0.setLayoutParams(params0);

		ViewGroup.LayoutParams params1 = descriptionView1.getLayoutParams();
		params1.width = width;
		descriptionView1.setLayoutParams(params1);

		ViewGroup.LayoutParams params2 = descriptionView2.getLayoutParams();
		params2.width = width;
		descriptionView2.setLayoutParams(params2);

		// Only the first three keywords are shown, in order, and any beyond the third are ignored;
		// with two keywords, labels 0 and 1 show and label 2 stays gone. A null or empty list
		// falls back to the description in the first label.
		if (faceResult.keywords != null && faceResult.keywords.size() > 0) {
			for (int i = 0; i < 3 && i < faceResult.keywords.size(); i++) {
				FaceKeywords m = faceResult.keywords.get(i);
				if (i == 0) {
					descriptionView0.setText(m.keyword);
					descriptionView0.setVisibility(View.VISIBLE);
				}
				if (i == 1) {
					descriptionView1.setText(m.keyword);
					descriptionView1.setVisibility(View.VISIBLE);
				}
				if (i == 2) {
					descriptionView2.setText(m.keyword);
					descriptionView2.setVisibility(View.VISIBLE);
				}
			}
		} else {
			descriptionView0.setText(faceResult.getDescription());
			descriptionView0.setVisibility(View.VISIBLE);
		}

		// Gender 1 means boy and 0 means girl; any other value leaves the tip empty and both
		// buttons unpressed.
		if (faceResult.getGender() == 1) {
			tipView.setText("有一些相貌气质相似的男孩儿，\n想不想认识一下?");
			boyView.setImageResource(R.drawable.btn_boy_pressed);
		} else if (faceResult.getGender() == 0) {
			tipView.setText("有一些相貌气质相似的女孩儿，\n想不想认识一下?");
			girlView.setImageResource(R.drawable.btn_girl_pressed);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cameraButton) {
			// 拍照识图
			StatsLogger.logCameraOpen(getApplicationContext(), "gam");

			Intent intent = new Intent(this, CameraActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(intent);
		} else if (v == boyView || v == girlView) {
			// Tapping the button that is already pressed returns without a query, so only the
			// opposite gender starts a search; when gender is neither 0 nor 1, both buttons
			// search.
			if ((faceResult.getGender() == 1 && v == boyView)
					|| (faceResult.getGender() == 0 && v == girlView)) {
				return;
			}
			GamCallback callback = new GamCallback(this);
			FaceFriendQuery request = new FaceFriendQuery();
			if (v == boyView) {
				request.gender = 1;
				StatsLogger.logGamBoyClick(this);
			} else {
				request.gender = 0;
				StatsLogger.logGamGirlClick(this);
			}

			SearchTask task = new SearchTask(this);
			task.searchFaceFriends(faceResult, request, callback);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	final View.OnClickListener clickListener = new GamClickListener(this);
}
