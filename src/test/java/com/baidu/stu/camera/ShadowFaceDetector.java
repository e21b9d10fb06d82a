package com.baidu.stu.camera;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Device stand-in for the face detector (android.media.FaceDetector), which Robolectric runs
 * without its native library, so that it finds nothing. Here each connected patch of
 * skin-coloured pixels (in YCbCr, Cb 77-127 and Cr 133-173) that is at least 8 pixels wide and
 * high and fills at least half of its bounding box is one face: its midpoint is the patch's
 * centre and its eyes distance a third of the patch's width. The widest patches come first.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    @RealObject
    private FaceDetector detector;

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        boolean[] seen = new boolean[w * h];
        List<int[]> patches = new ArrayList<int[]>();
        int[] queue = new int[w * h];
        for (int start = 0; start < px.length; start++) {
            if (seen[start] || !skin(px[start])) {
                continue;
            }
            int head = 0, tail = 0, minX = w, minY = h, maxX = -1, maxY = -1;
            seen[start] = true;
            queue[tail++] = start;
            while (head < tail) {
                int p = queue[head++], x = p % w, y = p / w;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int n : next) {
                    if (n >= 0 && !seen[n] && skin(px[n])) {
                        seen[n] = true;
                        queue[tail++] = n;
                    }
                }
            }
            int pw = maxX - minX + 1, ph = maxY - minY + 1;
            if (pw >= 8 && ph >= 8 && tail * 2 >= pw * ph) {
                patches.add(new int[] {minX, minY, pw, ph});
            }
        }
        Collections.sort(patches, (a, b) -> b[2] - a[2]);
        int found = Math.min(patches.size(), faces.length);
        for (int i = 0; i < found; i++) {
            int[] patch = patches.get(i);
            FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
                    ClassParameter.from(FaceDetector.class, detector));
            ReflectionHelpers.setField(face, "mConfidence", 0.6f);
            ReflectionHelpers.setField(face, "mMidPointX", patch[0] + patch[2] / 2f);
            ReflectionHelpers.setField(face, "mMidPointY", patch[1] + patch[3] / 2f);
            ReflectionHelpers.setField(face, "mEyesDist", patch[2] / 3f);
            faces[i] = face;
        }
        return found;
    }

    private static boolean skin(int color) {
        int r = (color >> 16) & 255, g = (color >> 8) & 255, b = color & 255;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }
}
