/*
 * Models an image translation response: an error code and message, and a Data block with source
 * and target language codes and a list of Content entries. Each Content pairs source text with
 * translated text. It also carries rect, lineCount and pasteImg as strings, plus a list of float
 * Points.
 */
package com.zaldemex.xianyan.imagedeal.baidu.entity.response;

import json.JsonField;

import java.util.List;

/**
 * 图片翻译结果
 */
public class PictransRes {

    @JsonField("error_code")
    public int errorCode;
    @JsonField("error_msg")
    public String errorMsg;
    @JsonField("data")
    public Data data;

    public static class Data {

        @JsonField("from")
        public String from;
        @JsonField("to")
        public String to;
        @JsonField("content")
        public List<Content> content;

        @Override
        public String toString() {
            return "Data{" +
                    "from='" + from + '\'' +
                    ", to='" + to + '\'' +
                    ", content=" + content +
                    '}';
        }
    }

    public static class Content {

        @JsonField("src")
        public String src;
        @JsonField("dst")
        public String dst;
        /**
         * rect and lineCount are kept as raw strings, so any code that needs numbers must parse
         * them itself.
         */
        @JsonField("rect")
        public String rect;
        @JsonField("lineCount")
        public String lineCount;
        @JsonField("pasteImg")
        public String pasteImg;
        /**
         * Each Point is an x, y pair of floats; the list stays null until the parser fills it, and
         * toString then prints null.
         */
        @JsonField("points")
        public List<Point> points;

        @Override
        public String toString() {
            return "Content{" +
                    "src='" + src + '\'' +
                    ", dst='" + dst + '\'' +
                    ", rect='" + rect + '\'' +
                    ", lineCount='" + lineCount + '\'' +
                    ", pasteImg='" + pasteImg + '\'' +
                    ", points=" + points +
                    '}';
        }
    }

    public static class Point {

        @JsonField("x")
        public float x;
        @JsonField("y")
        public float y;

        @Override
        public String toString() {
            return "Point{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PictransRes{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
