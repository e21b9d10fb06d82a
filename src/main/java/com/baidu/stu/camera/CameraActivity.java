/*
 * Shows the camera screen. onCreate inflates activity_camera and adds one CameraFragment to
 * R.id.container, unless the fragment manager already holds one tagged "Camera", as it does after
 * a recreate from saved state. Pause and resume are reported to StatReporter, and pause also
 * dismisses any guide popup opened by showGuidePopup.
 */
package com.baidu.stu.camera;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;

import com.baidu.stu.R;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.widget.CameraGuidePopup;

/**
 * Hosts a single CameraFragment in R.id.container and forwards pause and resume to StatReporter.
 */
public class CameraActivity extends FragmentActivity {
    private final String cameraTag = "Camera";
    private PopupWindow popupWindow = null;

    private void showCameraFragment() {
        // The literal here must stay equal to cameraTag, or a restored fragment would not be found
        // and a second one would be added on top of it.
        CameraFragment camFragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag("Camera");
        if (camFragment == null) {
            camFragment = new CameraFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, camFragment, cameraTag).commit();
        }
    }

    public void showGuidePopup() {
        popupWindow = CameraGuidePopup.showPopup(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        showCameraFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatReporter.onPause(this);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatReporter.onResume(this);
    }
}
