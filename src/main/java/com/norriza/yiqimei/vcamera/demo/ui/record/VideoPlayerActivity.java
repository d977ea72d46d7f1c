/*
 * onCreate reads the extras, builds the views and listeners, then calls play, which picks the
 * local file or the remote URL. The mPlayingRemote flag is shared between play and the error
 * listener, so the remote URL is tried at most once. A second failure shows a toast and closes the
 * screen.
 */
package com.norriza.yiqimei.vcamera.demo.ui.record;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.framework.app.component.activity.BaseActivity;
import com.norriza.yiqimei.vcamera.demo.ui.widget.SurfaceVideoView;
import com.norriza.yiqimei.vcamera.demo.utils.ToastUtils;

import java.io.File;

/**
 * Full-screen player. Extras: "path", the local copy of the video (it may not exist yet, or may
 * still be downloading), and "remoteUrl". The local copy plays when it exists; if it is missing or
 * fails, the remote URL plays. A tap pauses or resumes; the screen closes at the end.
 */
public class VideoPlayerActivity extends BaseActivity {

    private SurfaceVideoView mVideoView;
    private String mPath;
    private String mRemoteUrl;
    /**
     * This flag becomes true once the remote URL is in use. After that, an error closes the screen
     * instead of switching source again.
     */
    private boolean mPlayingRemote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The extras must be read before play, and initView creates mVideoView, which play uses.
        getIntentExtras();
        initView();
        play();
    }

    private void getIntentExtras() {
        mPath = getIntent().getStringExtra("path");
        mRemoteUrl = getIntent().getStringExtra("remoteUrl");
    }

    private void initView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new SurfaceVideoView(this);
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!mPlayingRemote && !TextUtils.isEmpty(mRemoteUrl)) {
                    mPlayingRemote = true;
                    mVideoView.setVideoPath(mRemoteUrl);
                    mVideoView.start();
                } else {
                    ToastUtils.showToast("视频播放失败");
                    finish();
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    private void play() {
        if (!TextUtils.isEmpty(mPath) && new File(mPath).exists()) {
            mVideoView.setVideoPath(mPath);
        } else {
            // The flag is set here as well, so a remote URL that fails when chosen directly ends
            // the screen rather than being retried.
            mPlayingRemote = true;
            mVideoView.setVideoPath(mRemoteUrl);
        }
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing restarts playback in onResume. The user taps the screen to continue.
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy, which releases the video view's player.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
