/*
 * Main screen where a splash HomeFragment covers the category list until the activity pauses or
 * message 101 is handled. Closing the splash hides the container, shows the action bar and posts
 * message 102 unless a guide is present. Network changes are heard only between onResume and
 * onPause. Back must be pressed twice to exit, and onDestroy reports per-category recommendation
 * counts from StatReporter's shared map, which initViews creates.
 */
package com.baidu.stu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.stu.util.StuLogger;
import com.baidu.idl.stu.util.SystemInfo;
import com.baidu.stu.category.CategoryFragment;
import com.baidu.stu.network.NetworkChangeListener;
import com.baidu.stu.network.NetworkChangeNotifier;
import com.baidu.stu.network.NetworkPromptHelper;
import com.baidu.stu.stat.StatReporter;
import com.baidu.clientupdate.StatsClient;
import com.baidu.clientupdate.model.UpdateInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MainActivity extends BaseActivity implements NetworkChangeListener {
    /**
     * Static key for the launch count, the version name followed by the version code; name "2.1"
     * with code 15 gives "2.115".
     */
    static String versionKey;
    private CategoryFragment categoryFragment;
    private final int splashDelay = 3000;
    private FrameLayout container;
    private Handler handler = new MainHandler(this);
    private HomeFragment homeFragment;
    public PopupWindow updatePopup;
    /**
     * Mirrors window focus; the update and network popups are only shown while it is true.
     */
    boolean windowFocused = false;
    DownloadStatusReceiver downloadReceiver = new DownloadStatusReceiver(this);
    /**
     * Set by the first back press; while true, the next back press exits.
     */
    boolean exitPending = false;
    public ProgressBar progressBar;
    boolean showGuide = true;
    /**
     * Null means no guide is shown, which lets closeSplash hide the container itself.
     */
    GuideFragment guideFragment;

    void setShowGuide(Boolean showGuide) {
        this.showGuide = showGuide;
    }

    private void initViews() {
        container = (FrameLayout) findViewById(R.id.container);
        categoryFragment = (CategoryFragment) getSupportFragmentManager().findFragmentById(R.id.categoryFragment);
        
        // default save and cache directory
        File file = new File(AppPaths.cacheDir);
        // Replacing the map here drops any counts an earlier instance left without reaching
        // onDestroy.
        StatReporter.recommendShownCounts = new HashMap<Integer, Integer>();

        if (!file.exists())
            file.mkdirs();
    }

    private void setupContent() {
        CheckFirstRunTask task = new CheckFirstRunTask(this);
        // From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
        // executor keeps this check from waiting behind other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
        else
            task.execute();

        homeFragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, homeFragment).commit();
        handler.sendEmptyMessageDelayed(101, splashDelay);
    }

    /**
     * Returns the count stored under the current versionKey, or 0 if none, so each new version
     * starts from zero; it also sets the static versionKey.
     */
    final int loadLaunchCount() {
        versionKey = String.valueOf(SystemInfo.getVersionName(getApplicationContext(), "com.baidu.stu"))
                + SystemInfo.getVersionCode(getApplicationContext(), "com.baidu.stu");
        SharedPreferences preferences = getPreferences(Context.MODE_APPEND);
        return preferences.getInt(versionKey, 0);
    }

    /**
     * Asks StatsClient for an update; UpdateCallback gets the result along with the handler, the
     * activity and the no-update toast flag.
     */
    public void checkUpdate(final Activity activity, final Handler handler,
            final boolean showToastIfNoUpdate) {
        StatsClient sClient = StatsClient.getInstance(activity.getApplicationContext());
        UpdateCallback callback = new UpdateCallback(this, handler, activity, showToastIfNoUpdate);
        sClient.checkUpdate(callback);
    }

    /**
     * Builds a full-screen focusable popup with changelog, progress bar and OK and cancel
     * controls, showing it only if the window has focus.
     */
    public void showUpdatePopup(final Activity activity, UpdateInfo info) {
        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        View contentView = inflater.inflate(R.layout.popup_appupdate_prompt, null);
        updatePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView changelogText = (TextView) contentView.findViewById(R.id.context);
        // Keeps the layout's default text when info or its changelog is missing or empty.
        if (info != null && !TextUtils.isEmpty(info.changelog))
          changelogText.setText(info.changelog);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressbar);

        LinearLayout controlLayout = (LinearLayout) contentView.findViewById(R.id.controllayout);
        Button okButton = (Button) contentView.findViewById(R.id.ok);
        okButton.setOnClickListener(new UpdateDownloadClickListener(this, activity, info, controlLayout));
        Button cancelButton = (Button) contentView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new DialogDismissClickListener(this));
        RelativeLayout rootView = (RelativeLayout) contentView.findViewById(R.id.root);
        rootView.setOnKeyListener(new DialogKeyDismissListener(this));
        if ((updatePopup != null) && windowFocused)
            updatePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    @Override
    public void onNetworkTypeChanged(int connectionType) {
        // An unfocused window gets no prompt; createNetworkPrompt may also return null, and then
        // nothing is shown.
        if (windowFocused) {
            PopupWindow dialog = NetworkPromptHelper.createNetworkPrompt(this, true);
            if (dialog != null)
                dialog.showAtLocation(this.getWindow().getDecorView(), Gravity.TOP, 0,
                        0);
        }

    }

    /**
     * The first press shows a toast, sets exitPending and posts message 103 three seconds later; a
     * press while exitPending is true takes the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            return;
        }

        Toast.makeText(this, R.string.backexit, Toast.LENGTH_SHORT).show();
        exitPending = true;
        handler.sendEmptyMessageDelayed(103, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActionBar(savedInstanceState, false);
        setContentView(R.layout.prototype_main);
        initViews();

        // A new AppInitializer starts on every onCreate, so the init work runs again whenever the
        // activity is recreated.
        new AppInitializer(getApplicationContext()).start();

        setupContent();

    }

    /**
     * Each recommendation count is sent to the StatReporter call for its key from 1 to 8, and
     * other keys are skipped. The map is then cleared and a pending 101 is cancelled so it is not
     * handled after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (StatReporter.recommendShownCounts != null) {
            Iterator<Map.Entry<Integer, Integer>> entries = StatReporter.recommendShownCounts.entrySet().iterator();
            while(entries.hasNext()) {
                Map.Entry<Integer, Integer> entry = entries.next();
                switch (entry.getKey()){
                case 1: {
                    StatReporter.logRecommendBuildingCount(this, entry.getValue());
                    break;
                }
                case 2: {
                    StatReporter.logRecommendClothCount(this, entry.getValue());
                    break;
                }
                case 3: {
                    StatReporter.logRecommendFlowerCount(this, entry.getValue());
                    break;
                }
                case 4: {
                    StatReporter.logRecommendFoodCount(this, entry.getValue());
                    break;
                }
                case 5: {
                    StatReporter.logRecommendGirlCount(this, entry.getValue());
                    break;
                }
                case 6: {
                    StatReporter.logRecommendSceneryCount(this, entry.getValue());
                    break;
                }
                case 7: {
                    StatReporter.logRecommendSportsCount(this, entry.getValue());
                    break;
                }
                case 8: {
                    StatReporter.logRecommendStarCount(this, entry.getValue());
                    break;
                }
                }
            }
        }
        StatReporter.recommendShownCounts = null;
        handler.removeMessages(101);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a "camera" extra set to true scrolls the category list to the top; the new intent
        // is not stored with setIntent.
        if ((categoryFragment != null) && intent.getBooleanExtra("camera", false))
            categoryFragment.scrollToTop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause ends the splash, so leaving early skips the rest of the delay.
        closeSplash();
        // Pairs with addListener in onResume, so network notifications arrive only while resumed.
        NetworkChangeNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkChangeNotifier.getInstance().addListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        StuLogger.traceEnter();
        windowFocused = hasFocus;
    }

    @Override
    protected String getPreferenceKey() {
        return "main";
    }

    /**
     * Container hiding and message 102 only happen when no guide fragment exists.
     */
    public void closeSplash() {
        getSupportFragmentManager().beginTransaction().remove(homeFragment).commit();

        if (guideFragment == null) {
            container.setVisibility(View.GONE);
            getSupportActionBar().show();
            handler.sendEmptyMessage(102);
        }
    }

    /**
     * Removes the guide, then hides the container, shows the action bar and posts 102, the steps
     * closeSplash skips while a guide exists.
     */
    public void closeGuide() {
        getSupportFragmentManager().beginTransaction().remove(guideFragment).commit();
        container.setVisibility(View.GONE);
        getSupportActionBar().show();
        handler.sendEmptyMessage(102);
    }

    /**
     * Runs SaveGuideKeyTask with plain execute, so on Honeycomb and later it waits in line behind
     * other serial AsyncTasks.
     */
    public void saveGuideShown() {
        SaveGuideKeyTask task = new SaveGuideKeyTask(this);
        task.execute();
    }
}
