/*
 * Finds images through the media provider and decodes them downsized to a maximum size.
 * loadLatestScaledImage takes the path of the most recently modified image and hands it to
 * decodeScaledFile, which subsamples during decoding and then calls scaleBitmap for an exact fit.
 * getPathFromUri resolves an Intent's image URI to a file path, and bitmapToBytes encodes a bitmap
 * as JPEG. Failures surface as a null result rather than an exception.
 */
package com.baidu.stu.anim;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Only the file-path column is requested, so each row carries a single string.
     */
    private static String[] DATA_PROJECTION = new String[] {
            MediaStore.Images.ImageColumns.DATA
    };

    /**
     * Newest modification time comes first, so the first cursor row is the latest image.
     */
    static private String DATE_ORDER = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";

    public static Bitmap loadLatestScaledImage(Context context, int maxWidth, int maxHeight,
            boolean limitSize) {
        String path = null;

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;

        try {
            cursor = contentResolver
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DATA_PROJECTION, null,
                            null, DATE_ORDER);
            if (cursor == null) {
                return null;
            }

            // An empty result has no first row, and the method returns null.
            if (!cursor.moveToNext()) {
                return null;
            }
            path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        } catch (Exception e) {
            // Any provider error, including a missing column, ends as null, and the finally block
            // still closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (path == null) {
            return null;
        }
        return decodeScaledFile(path, maxWidth, maxHeight, limitSize);
    }

    /**
     * Returns the input object itself when limitSize is false, the bitmap is null, or it already
     * fits; otherwise a new bitmap is created.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight,
            boolean limitSize,
            boolean keepRatio) {
        if (!limitSize || bitmap == null) {
            return bitmap;
        }

        // A ratio above 1 shows how far that axis exceeds its limit.
        if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
            // 计算缩放比
            float ratioX = (float)bitmap.getWidth() / (float)maxWidth;
            float ratioY = (float)bitmap.getHeight() / (float)maxHeight;
            Matrix matrix = new Matrix();
            // Without keepRatio each axis is mapped independently to exactly its maximum, so the
            // aspect ratio can change.
            if (keepRatio) {
                // The larger ratio is applied to both axes so both fit: 2000x500 into 1000x1000
                // gives ratios 2 and 0.5, so the scale is 0.5 and the result is 1000x250.
                if (ratioX > ratioY) {
                    // X方向需要缩小
                    matrix.setScale(1 / ratioX, 1 / ratioX);
                } else {
                    // Y方向需要缩小
                    matrix.setScale(1 / ratioY, 1 / ratioY);
                }
            } else {
                // XY都需要缩小
                matrix.setScale(1 / ratioX, 1 / ratioY);
            }

            // The final true asks for filtering while the matrix resizes the pixels.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }

    public static Bitmap decodeScaledFile(String path, int maxWidth, int maxHeight,
            boolean limitSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // ceil keeps the subsampled axis at or below its limit: 4000x3000 into 1000x1000 gives 4
        // and 3, and the larger, 4, becomes inSampleSize.
        int scaleX = (int)Math.ceil(options.outWidth / (float)maxWidth);
        int scaleY = (int)Math.ceil(options.outHeight / (float)maxHeight);

        if (scaleX > 1 || scaleY > 1) {
            if (scaleX > scaleY) {
                options.inSampleSize = scaleX;
            } else {
                options.inSampleSize = scaleY;
            }
        }

        // The decoder may round inSampleSize down to a power of two, so the result can still be
        // too large: 3000x2000 into 1000x1000 picks 3, may decode at 1500x1000, and scaleBitmap
        // then shrinks it to 1000x667.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        bitmap = BitmapUtil.scaleBitmap(bitmap, maxWidth, maxHeight, limitSize, true);

        return bitmap;
    }

    public static String getPathFromUri(Context context, Intent data) {
        String path = null;

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;

        try {
            // Queries the URI carried in the Intent's data for its file-path column.
            cursor = contentResolver.query(data.getData(), DATA_PROJECTION, null, null, null);
            if (cursor == null) {
                return null;
            }

            if (!cursor.moveToNext()) {
                return null;
            }
            path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (path == null) {
            return null;
        }
        File file = new File(path);
        // A path is returned only when a file exists there, so a media row whose file is gone
        // yields null.
        return file.exists() ? path : null;
    }

    /**
     * Encodes at JPEG quality 100; a null bitmap or an encoding failure leaves bytes null.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        byte[] bytes = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            bytes = baos.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
            }
        }

        return bytes;
    }
}
