/*
 * Holds one complaint as an unchanging value that is assembled through the nested Builder. Callers
 * chain setters on a Builder, each of which returns that same Builder, and build() passes it to
 * the private constructor, which copies every value once. As a maps-utils ClusterItem, the
 * complaint can be placed by a cluster manager through getPosition, which turns the stored
 * latitude and longitude into a LatLng. Nothing is checked while building, so any string left
 * unset stays null and unset coordinates stay 0.0.
 */
package com.elrotix.swachhbharat.data.entity;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One reported complaint from the reports feed; placed on the map at its latitude and longitude.
 */
public class Complaint implements ClusterItem {
    /**
     * Every field is final and assigned only in the constructor, so a built complaint cannot
     * change afterwards.
     */
    private final String id;
    /**
     * Kept as the text it was given; nothing here parses it into a date.
     */
    private final String reportedDate;
    private final String name;
    private final String comments;
    private final String userName;
    /**
     * Degrees; together with longitude this is the only input to getPosition.
     */
    private final double latitude;
    private final double longitude;
    private final String tweetUrl;
    private final String mapUrl;
    private final String country;
    private final String state;
    private final String district;
    private final String city;
    private final String subLocality1;
    private final String subLocality2;
    private final String road;
    /**
     * Stored exactly as given; nothing in this class limits it to the values listed at getStatus.
     */
    private final String status;
    private final String twitterPostId;
    private final String mediaUrl;
    private final String userImageUrl;

    /**
     * Only Builder.build calls this. It copies the builder's current values, so setter calls made
     * on the same builder later affect only complaints built after them.
     */
    private Complaint(Builder builder) {
        id = builder.id;
        reportedDate = builder.reportedDate;
        name = builder.name;
        comments = builder.comments;
        userName = builder.userName;
        latitude = builder.latitude;
        longitude = builder.longitude;
        tweetUrl = builder.tweetUrl;
        mapUrl = builder.mapUrl;
        country = builder.country;
        state = builder.state;
        district = builder.district;
        city = builder.city;
        subLocality1 = builder.subLocality1;
        subLocality2 = builder.subLocality2;
        road = builder.road;
        status = builder.status;
        twitterPostId = builder.twitterPostId;
        mediaUrl = builder.mediaUrl;
        userImageUrl = builder.userImageUrl;
    }

    @Override
    public LatLng getPosition() {
        // A new LatLng is created on every call from the two stored doubles; if the coordinates
        // were never set, the marker position is 0.0, 0.0.
        return new LatLng(latitude, longitude);
    }

    public String getId() {
        return id;
    }

    /**
     * The server's date, for example "2016-03-05 18:45:30".
     */
    public String getReportedDate() {
        return reportedDate;
    }

    public String getName() {
        return name;
    }

    public String getComments() {
        return comments;
    }

    public String getUserName() {
        return userName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTweetUrl() {
        return tweetUrl;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    /**
     * FIXED, APPROVED, REJECTED or NONE.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Mutable collector for the constructor's values. Each setter stores its argument and returns
     * this builder so that calls can be chained, and one builder can build several complaints in
     * turn.
     */
    public static class Builder {
        private String id;
        private String reportedDate;
        private String name;
        private String comments;
        private String userName;
        /**
         * Stays at the Java default of 0.0 unless setLatitude or setLongitude is called.
         */
        private double latitude;
        private double longitude;
        private String tweetUrl;
        private String mapUrl;
        private String country;
        private String state;
        private String district;
        private String city;
        private String subLocality1;
        private String subLocality2;
        private String road;
        private String status;
        private String twitterPostId;
        private String mediaUrl;
        private String userImageUrl;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setReportedDate(String reportedDate) {
            this.reportedDate = reportedDate;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setComments(String comments) {
            this.comments = comments;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setTweetUrl(String tweetUrl) {
            this.tweetUrl = tweetUrl;
            return this;
        }

        public Builder setMapUrl(String mapUrl) {
            this.mapUrl = mapUrl;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setDistrict(String district) {
            this.district = district;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setSubLocality1(String subLocality1) {
            this.subLocality1 = subLocality1;
            return this;
        }

        public Builder setSubLocality2(String subLocality2) {
            this.subLocality2 = subLocality2;
            return this;
        }

        public Builder setRoad(String road) {
            this.road = road;
            return this;
        }

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        public Builder setTwitterPostId(String twitterPostId) {
            this.twitterPostId = twitterPostId;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setUserImageUrl(String userImageUrl) {
            this.userImageUrl = userImageUrl;
            return this;
        }

        /**
         * Performs no validation, so no field is required; any string never set is null in the
         * resulting complaint.
         */
        public Complaint build() {
            return new Complaint(this);
        }
    }
}
