/*
 * Saves bitmaps as JPEG files, reads whole files into bytes, and stores or loads single serialized
 * objects. The save methods pick a time-based file name in AppPaths.photoDir or AppPaths.cacheDir,
 * create the directory when it is missing, and pass the stream to Bitmap.compress. Failures are
 * swallowed: readers return null, the boolean writers return false, and saveBitmapToFile returns
 * null.
 */
package com.baidu.stu.anim;

import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.stu.AppPaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 保存bitmap图像到文件
     * @param bitmap
     * @return File
     */
    public static File saveBitmapToFile(Bitmap bitmap) {
        // Names have one-second resolution, so two saves in the same second get the same name and
        // the later write replaces the earlier file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String fileName = sdf.format(new Date()) + ".jpg";
        
        File file = new File(AppPaths.photoDir, fileName);
        // A failed write is reported as a null File.
        if (!saveBitmap(bitmap, file)) {
            file = null;
        }

        return file;
    }

    public static Serializable readSerializable(File file) {
        Serializable serializable = null;

        // A missing file returns null without opening a stream.
        if (!file.exists()) {
            return null;
        }

        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            // Read, class-resolution and cast failures all give null.
            serializable = (Serializable)ois.readObject();
        } catch (Exception e) {
            serializable =  null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
            }
        }

        return serializable;
    }

    /**
     * 从url中获得文件名(不带扩展名)
     *
     * @param url
     * @return 文件名
     */
    public static String getFileNameWithoutExtension(String url) {
        // Only the last path segment is kept and the text from its last dot is removed, so
        // "a/pic.v2.jpg" gives "pic.v2", ".hidden" gives an empty string, and a name without a dot
        // is returned whole.
        File file = new File(url);
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0) {
            return fileName;
        }
        return fileName.substring(0, dotIndex);
    }

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        // Missing parent directories are created so the output stream can be opened.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        BufferedOutputStream bos = null;
        boolean isSuccess = true;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // The file is written as JPEG at quality 100; isSuccess turns false only when opening
            // the stream or compressing throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (Exception e) {
            isSuccess = false;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
            }
        }

        return isSuccess;
    }

    /**
     * Unlike saveBitmap, this does not create parent directories; any exception, such as a
     * non-serializable member in the object graph, returns false.
     */
    public static boolean writeSerializable(Serializable serializable, File file) {
        ObjectOutputStream oos = null;
        boolean isSuccess = true;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(serializable);
            oos.flush();
        } catch (Exception e) {
            isSuccess = false;
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
            }
        }

        return isSuccess;
    }

    public static Uri saveImageToUri(Bitmap bitmap) {
        String fileDirPath = AppPaths.cacheDir;
        String fileName = System.currentTimeMillis() + ".jpg";

        File fileDir = new File(fileDirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        File file = new File(fileDir, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Uri.parse("file://" + file.getAbsolutePath());
    }

    /**
     * Copies the file through a 1024-byte buffer until read returns -1; returns null if the file
     * is missing or reading fails.
     */
    public static byte[] readFileBytes(File file) {
        byte[] fileBytes = null;
        if (file.exists()) {
            BufferedInputStream bis = null;
            ByteArrayOutputStream baos = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                baos = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                int count = 0;
                while ((count = bis.read(data)) > 0) {
                    baos.write(data, 0, count);
                }
                baos.flush();
                fileBytes = baos.toByteArray();
            } catch (Exception e) {
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return fileBytes;
    }
}
