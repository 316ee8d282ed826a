/*
 * Models an image task status response: a log id and a Data block. Data holds a style, a numeric
 * task id, text, an integer status, a creation time, an image, waiting text, and a list of
 * ImageUrl entries read from the imgUrls key.
 */
package com.zaldemex.xianyan.imagedeal.baidu.entity.response;

import json.JsonField;

import java.util.List;

/**
 * 图片处理任务状态图片返回结果
 */

public class GetImg {

    @JsonField("log_id")
    public long logId;
    @JsonField("data")
    public Data data;

    public static class Data {

        @JsonField("style")
        public String style;
        /**
         * Parsed as a long here, while Txt2imgRes.Data keeps its task id as a string.
         */
        @JsonField("taskId")
        public long taskId;
        @JsonField("text")
        public String text;
        @JsonField("status")
        public int status;
        @JsonField("createTime")
        public String createTime;
        @JsonField("img")
        public String img;
        @JsonField("waiting")
        public String waiting;
        /**
         * The Java name urls differs from the JSON key imgUrls, and the list stays null until the
         * parser fills it.
         */
        @JsonField("imgUrls")
        public List<ImageUrl> urls;

        @Override
        public String toString() {
            // Prints urls through List.toString, which calls ImageUrl.toString on each entry, or
            // prints null when no list is set.
            return "Data{" +
                    "style='" + style + '\'' +
                    ", taskId=" + taskId +
                    ", text='" + text + '\'' +
                    ", status=" + status +
                    ", createTime='" + createTime + '\'' +
                    ", img='" + img + '\'' +
                    ", waiting='" + waiting + '\'' +
                    ", urls=" + urls +
                    '}';
        }
    }

    public static class ImageUrl {

        @JsonField("image")
        public String image;

        @Override
        public String toString() {
            return "ImageUrl{" +
                    "image='" + image + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GetImg{" +
                "logId=" + logId +
                ", data=" + data +
                '}';
    }
}
