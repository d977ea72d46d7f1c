// Stand-in for Umeng social's UMImage (not served by any registry): an image given by URL or resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
