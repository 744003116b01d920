// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry here serves.
package com.danikula.videocache;

import android.content.Context;

/**
 * The caching video proxy. The stand-in caches nothing: the address it hands back is the video's
 * own, which plays the same video.
 */
public class HttpProxyCacheServer {

    /**
     * Starts no local proxy, unlike the library.
     */
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
