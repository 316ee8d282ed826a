/*
 * Models a face search response: an error code and message, a log id, a timestamp, a cached flag,
 * and a Result holding a face count and a list of faces. Each Face carries a token, a float
 * Location box with rotation, and a list of matched Users. User implements Comparable on score, so
 * sorting a user list with Collections.sort puts the lowest score first. The toString methods
 * nest, so printing the top-level object walks down to every user.
 */
package com.zaldemex.xianyan.imagedeal.baidu.entity.response;

import json.JsonField;

import java.util.List;

/**
 * 人脸识别返回结果
 */
public class MultiSearchRes {

    @JsonField("error_code")
    public int errorCode;
    @JsonField("error_msg")
    public String errorMsg;
    @JsonField("log_id")
    public long logId;
    @JsonField("timestamp")
    public long timestamp;
    @JsonField("cached")
    public int cached;
    @JsonField("result")
    public Result result;

    public static class Result {

        /**
         * Read from face_num on its own and never checked against the size of faceList.
         */
        @JsonField("face_num")
        public int faceNum;
        @JsonField("face_list")
        public List<Face> faceList;

        @Override
        public String toString() {
            return "Result{" +
                    "faceNum=" + faceNum +
                    ", faceList=" + faceList +
                    '}';
        }
    }

    public static class Face {

        @JsonField("face_token")
        public String faceToken;
        @JsonField("location")
        public Location location;
        @JsonField("user_list")
        public List<User> userList;

        @Override
        public String toString() {
            return "Face{" +
                    "faceToken='" + faceToken + '\'' +
                    ", location=" + location +
                    ", userList=" + userList +
                    '}';
        }
    }

    public static class Location {

        @JsonField("left")
        public float left;
        @JsonField("top")
        public float top;
        @JsonField("width")
        public float width;
        @JsonField("height")
        public float height;
        @JsonField("rotation")
        public float rotation;

        @Override
        public String toString() {
            return "Location{" +
                    "left=" + left +
                    ", top=" + top +
                    ", width=" + width +
                    ", height=" + height +
                    ", rotation=" + rotation +
                    '}';
        }
    }

    public static class User implements Comparable<User> {

        @JsonField("group_id")
        public String groupId;
        @JsonField("user_id")
        public String userId;
        /**
         * Starts at -1, so a user whose score was never filled sorts before any nonnegative score.
         */
        @JsonField("score")
        public float score = -1;
        @JsonField("user_info")
        public String userInfo;

        @Override
        public String toString() {
            // Prints score last, although it is declared before userInfo.
            return "User{" +
                    "groupId='" + groupId + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userInfo='" + userInfo + '\'' +
                    ", score=" + score +
                    '}';
        }

        /**
         * Orders users by ascending score; equal scores compare as 0. A null argument sorts this
         * user after it.
         */
        @Override
        public int compareTo(User user) {
            // For example, 0.8 against 0.95 gives a negative result, so 0.8 comes first;
            // Float.compare also ranks NaN above every value and -0.0 below 0.0, which the <
            // operator does not.
            return user == null ? 1 : Float.compare(this.score, user.score);
        }
    }

    @Override
    public String toString() {
        return "MultiSearchRes{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", logId=" + logId +
                ", timestamp=" + timestamp +
                ", cached=" + cached +
                ", result=" + result +
                '}';
    }
}
