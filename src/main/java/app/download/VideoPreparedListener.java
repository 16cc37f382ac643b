/*
 * When the media player reports that it is prepared, this closes VideoPlayer's static loading
 * dialog and starts playback in the given player's video view.
 */
package app.download;

import android.media.MediaPlayer;

import com.zennemex.allvideodownload.VideoPlayer;

public class VideoPreparedListener
implements MediaPlayer.OnPreparedListener {
    public final VideoPlayer player;

    public VideoPreparedListener(VideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        VideoPlayer.loadingDialog.dismiss();
        this.player.videoView.start();
    }
}
