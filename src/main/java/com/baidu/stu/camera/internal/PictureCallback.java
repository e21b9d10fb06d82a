package com.baidu.stu.camera.internal;

import android.os.Bundle;

/**
 * A picture from the dual-camera post processing; the JPEG bytes are under "post_data".
 */
public interface PictureCallback {
    void onPictureTaken(Bundle extra);
}
