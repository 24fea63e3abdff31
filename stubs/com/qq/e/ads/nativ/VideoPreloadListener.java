// Stand-in for the GDT SDK's native video preload listener (com.qq.e.ads.nativ).
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorCode, String msg);
}
