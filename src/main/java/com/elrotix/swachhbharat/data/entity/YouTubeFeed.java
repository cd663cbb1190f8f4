/*
 * Holds one playlist video as an unchanging value built through the nested Builder. Its chained
 * setters each return the builder, and build() copies the collected fields into a new YouTubeFeed.
 * Any field that is never set stays null.
 */
package com.elrotix.swachhbharat.data.entity;

/**
 * One video of a YouTube playlist: its id, title, description, thumbnail and publish date.
 */
public class YouTubeFeed {
    private final String videoId;
    private final String title;
    private final String desc;
    private final String imgUrl;
    private final String date;

    private YouTubeFeed(Builder builder) {
        videoId = builder.videoId;
        title = builder.title;
        desc = builder.desc;
        imgUrl = builder.imgUrl;
        date = builder.date;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public static class Builder {
        private String videoId;
        private String title;
        private String desc;
        private String imgUrl;
        private String date;

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        /**
         * No field is required here; for example, a video built without calling setVideoId has a
         * null id.
         */
        public YouTubeFeed build() {
            return new YouTubeFeed(this);
        }
    }
}
