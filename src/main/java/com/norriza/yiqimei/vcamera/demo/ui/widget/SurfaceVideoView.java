package com.norriza.yiqimei.vcamera.demo.ui.widget;

import android.content.Context;
import android.widget.VideoView;

/**
 * Plays one video (a local path or a URL): the platform's VideoView.
 */
public class SurfaceVideoView extends VideoView {

    public SurfaceVideoView(Context context) {
        super(context);
    }
}
