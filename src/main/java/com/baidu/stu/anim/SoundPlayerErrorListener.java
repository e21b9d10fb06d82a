/*
 * On a playback error, resets the SoundPlayer's current player, read from its field, to the idle
 * state.
 */
package com.baidu.stu.anim;

import android.media.MediaPlayer;

/**
 * SoundPlayer的失败侦听器。
 *
 */
class SoundPlayerErrorListener implements MediaPlayer.OnErrorListener {

    /** SoundPlayer的引用*/
    final SoundPlayer soundPlayer;

    /**
     * 构造函数
     *
     * @param soundPlayer SoundPlayer对象
     */
    SoundPlayerErrorListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    /**
     * 重写OnErrorListener的方法。
     *
     * {@inheritDoc}
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        soundPlayer.mediaPlayer.reset();
        // Returning false marks the error as unhandled, which under MediaPlayer's contract leads
        // to the completion listener being called.
        return false;
    }
}
