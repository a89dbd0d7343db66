// Stand-in for the Umeng share SDK's shared image: the drawable resource or picture URL it was made from.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resourceId;
    public final String url;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resourceId = 0;
        this.url = url;
    }
}
