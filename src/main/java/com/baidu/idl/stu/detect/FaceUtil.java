/*
 * Finds faces in a bitmap with Android's FaceDetector and turns each into a box around the whole
 * face. detectFaces prepares a copy the detector accepts and returns at most five faces.
 * detectFaceRects derives a box from each face's eye midpoint and eye distance, keeping only boxes
 * that lie fully inside the image.
 */
package com.baidu.idl.stu.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.media.FaceDetector.Face;

import java.util.ArrayList;
import java.util.List;

public class FaceUtil {

    /**
     * The box is three eye distances wide and reaches 1.1 half-widths above the midpoint and 1.4
     * below it. For eyes 40 apart at (200, 200), the half-width is 60 and the box runs from (140,
     * 134) to (260, 284).
     */
    private static RectF faceRect(PointF midPoint, float eyesDistance) {
        float halfWidth = eyesDistance * 1.5f;
        return new RectF(midPoint.x - halfWidth, midPoint.y - halfWidth * 1.1f, midPoint.x + halfWidth, midPoint.y + halfWidth * 1.4f);
    }

    public static final List<RectF> detectFaceRects(Context context, Bitmap srcImage) {
        List<Face> faces = detectFaces(context, srcImage, false);
        List<RectF> rectList = new ArrayList<RectF>();
        PointF midPoint = new PointF();
        for (Face face : faces) {
            face.getMidPoint(midPoint);
            float eyesDis = face.eyesDistance();
            RectF rect = faceRect(midPoint, eyesDis);
            // Boxes that touch or cross any image edge are dropped.
            if (rect.left > 0 &&
                    rect.right < srcImage.getWidth() &&
                    rect.top > 0 &&
                    rect.bottom < srcImage.getHeight()) {
                rectList.add(rect);
            }
        }
        return rectList;
    }

    private static final List<Face> detectFaces(Context context, Bitmap srcImage, boolean isbuff) {
        if (!isbuff) {
            int[] pixels = new int[srcImage.getWidth() * srcImage.getHeight()];
            srcImage.getPixels(pixels, 0, srcImage.getWidth(), 0, 0, srcImage.getWidth(), srcImage.getHeight());
            // FaceDetector only accepts RGB_565 bitmaps with an even width, hence the copy and the
            // one-column trim. The only caller passes false, so the copy is always made.
            srcImage = Bitmap.createBitmap(pixels, srcImage.getWidth(), srcImage.getHeight(), Bitmap.Config.RGB_565);
        }
        if (srcImage.getWidth() % 2 != 0) {
            srcImage = Bitmap.createBitmap(srcImage, 0, 0, srcImage.getWidth() - 1, srcImage.getHeight());
        }

        List<Face> faceList = new ArrayList<Face>();
        Face[] faces = new Face[5];
        FaceDetector faceDetector = new FaceDetector(srcImage.getWidth(), srcImage.getHeight(), faces.length);
        int found = faceDetector.findFaces(srcImage, faces);

        int j = 0;
        while (j < found) {
            Face face = faces[j];
            if (face.confidence() >= 0) {
                faceList.add(face);
            }
            j++;
        }
        return (faceList);
    }
}
