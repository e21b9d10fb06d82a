/*
 * Releases the SoundPlayer's MediaPlayer when playback finishes; it goes through the SoundPlayer
 * field, not the mp argument, so it acts on whichever player that field holds at that moment.
 */
package com.baidu.stu.anim;

import android.media.MediaPlayer;

/**
 * SoundPlayer的完成侦听器。
 *
 */
class SoundPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    /** SoundPlayer的引用*/
    final SoundPlayer soundPlayer;

    /** 完成侦听器构造函数
     *
     * @param soundPlayer SoundPlayer对象
     */
    SoundPlayerCompletionListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    /**
     * 重写OnCompletionListener的方法。
     *
     * {@inheritDoc}
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        this.soundPlayer.mediaPlayer.release();
    }
}
