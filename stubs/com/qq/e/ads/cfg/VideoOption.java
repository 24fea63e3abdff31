// Stand-in for the GDT SDK's video playback options (com.qq.e.ads.cfg.VideoOption). The stand-in
// plays no video, so the options are only kept.
package com.qq.e.ads.cfg;

public class VideoOption {
    private final Builder options;

    private VideoOption(Builder options) {
        this.options = options;
    }

    public static class Builder {
        boolean autoPlayMuted, detailPageMuted, enableDetailPage, needCoverImage, needProgressBar;
        int autoPlayPolicy;

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            detailPageMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            enableDetailPage = enable;
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            needCoverImage = need;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            needProgressBar = need;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
