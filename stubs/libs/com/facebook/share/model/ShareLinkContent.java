// Stand-in for the Facebook SDK (not served by the registry): a link to share, with quote and hashtag.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private final String quote;

    private ShareLinkContent(Builder builder) {
        super(builder.contentUrl, builder.shareHashtag);
        this.quote = builder.quote;
    }

    public String getQuote() {
        return quote;
    }

    /**
     * Unlike the Facebook SDK, this builder does not extend ShareContent.Builder, so only these
     * three setters exist.
     */
    public static final class Builder {
        private Uri contentUrl;
        private ShareHashtag shareHashtag;
        private String quote;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
