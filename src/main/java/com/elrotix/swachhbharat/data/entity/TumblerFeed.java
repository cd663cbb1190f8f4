/*
 * Holds one Tumblr post as an unchanging value. A nested Builder collects the fields through
 * chained setters, and build() passes the builder to the private constructor, which copies each
 * field. Nothing is validated, so any field that is never set stays null.
 */
package com.elrotix.swachhbharat.data.entity;

/**
 * One Tumblr photo post: its id, link, date, plain-text summary, tags and image.
 */
public class TumblerFeed {
    private final String postId;
    private final String postUrl;
    private final String time;
    private final String summary;
    private final String[] tags;
    private final String imageUrl;

    private TumblerFeed(Builder builder) {
        postId = builder.postId;
        postUrl = builder.postUrl;
        time = builder.time;
        summary = builder.summary;
        // The array reference is stored as given rather than copied, so later changes to the array
        // passed to setTags also show up in this post's tags.
        tags = builder.tags;
        imageUrl = builder.imageUrl;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostUrl() {
        return postUrl;
    }

    /**
     * Tumblr's date, for example "2016-03-05 18:45:30 GMT".
     */
    public String getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public static class Builder {
        private String postId;
        private String postUrl;
        private String time;
        private String summary;
        private String[] tags;
        private String imageUrl;

        public Builder setPostId(String postId) {
            this.postId = postId;
            return this;
        }

        public Builder setPostUrl(String postUrl) {
            this.postUrl = postUrl;
            return this;
        }

        public Builder setTime(String time) {
            this.time = time;
            return this;
        }

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setTags(String[] tags) {
            this.tags = tags;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * Each call creates a new post from the builder's current values, so one builder can
         * produce several posts.
         */
        public TumblerFeed build() {
            return new TumblerFeed(this);
        }
    }
}
