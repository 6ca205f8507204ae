/*
 * Plays one video, streamed from the URL in the intent's "video" extra, in a VideoView with a
 * MediaController for play, pause and seeking. onCreate checks the extra, wires the controller and
 * the error listener, then starts playback, and onDestroy stops it.
 */
package sljm.rongdongcloud.activity.edu;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.utils.ToastUtil;

/**
 * 视频播放: plays the video at the URL in the "video" extra, with the system's play controls.
 * Without a URL the screen closes at once.
 */
public class VideoActivity extends BaseActivity {

    @BindView(R.id.video_vv)
    VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("video");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShort(this, "视频地址为空");
            finish();
            // Without this return the rest of onCreate would still run after finish(), with an
            // empty URL.
            return;
        }
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning true marks the error as handled, so VideoView shows only this toast and
            // not its own error dialog, and the completion listener is not called.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.showShort(VideoActivity.this, "视频播放失败");
                return true;
            }
        });
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media player so streaming does not go on after the screen is gone.
        mVideoView.stopPlayback();
    }
}
