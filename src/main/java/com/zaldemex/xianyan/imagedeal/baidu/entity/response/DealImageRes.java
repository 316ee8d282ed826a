/*
 * Holds an image-processing response: an error code and message, a log id, a timestamp, a cached
 * flag, a nested Result with image and merge-image strings, and top-level image and foreground
 * strings.
 */
package com.zaldemex.xianyan.imagedeal.baidu.entity.response;

import json.JsonField;

public class DealImageRes {

    /**
     * Set to 0 when the object is constructed, and it stays 0 unless the parser assigns
     * error_code.
     */
    @JsonField("error_code")
    public int errorCode = 0;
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
    @JsonField("image")
    public String image;
    @JsonField("foreground")
    public String foreground;

    public static class Result {

        @JsonField("image")
        public String image;
        @JsonField("merge_image")
        public String mergeImage;

        @Override
        public String toString() {
            // Prints only mergeImage; the nested image field is left out.
            return "Result{" +
                    "mergeImage='" + mergeImage + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Leaves out the top-level image and foreground fields, so long image strings never appear
        // in this output.
        return "DealImageRes{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", logId=" + logId +
                ", timestamp=" + timestamp +
                ", cached=" + cached +
                ", result=" + result +
                '}';
    }
}
