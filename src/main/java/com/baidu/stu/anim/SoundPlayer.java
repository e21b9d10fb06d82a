/*
 * Plays short sound resources one at a time with a MediaPlayer held in a package-visible field
 * that the completion and error listeners also use. Each play releases the previous player and
 * creates a new one, so starting a sound cuts off one still playing.
 */
package com.baidu.stu.anim;

import android.content.Context;
import android.media.MediaPlayer;

import com.baidu.stu.R;

/**
 * 音效播放实现类。
 *
 */
public class SoundPlayer {

    /** 设置音效播放器。 */
    MediaPlayer mediaPlayer;

    /**
     * 构造函数。
     */
    public SoundPlayer() {
    }

    /**
     * 播放指定的音效。
     *
     * @param context 上下文环境对象
     * @param resourceId 音效对应的资源ID。
     */
    private void playSound(Context context, int resourceId) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // A fresh non-looping player is made on each call, with listeners bound to this
        // SoundPlayer so they act on the current field.
        mediaPlayer = MediaPlayer.create(context, resourceId);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new SoundPlayerCompletionListener(this));
        mediaPlayer.setOnErrorListener(new SoundPlayerErrorListener(this));
        mediaPlayer.start();
    }

    /**
     * 完成处理。
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * 播放识别音效
     *
     * @param context 上下文环境对象
     */
    public void playBarcodeSound(Context context) {
        playSound(context, R.raw.barcode_down);
    }

    /**
     * 播放相机快门音效
     *
     * @param context 上下文环境对象
     */
    public void playCameraClick(Context context) {
        playSound(context, R.raw.camera_click);
    }

}
