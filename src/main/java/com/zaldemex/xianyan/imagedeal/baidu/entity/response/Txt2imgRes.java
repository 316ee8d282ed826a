/*
 * Holds a text-to-image submission response: a log id, a Data block with a string task id, and an
 * error message.
 */
package com.zaldemex.xianyan.imagedeal.baidu.entity.response;

import json.JsonField;

/**
 * 文字转图片返回结果解析
 */
public class Txt2imgRes {

    @JsonField("log_id")
    public long logId;
    @JsonField("data")
    public Data data;
    @JsonField("error_msg")
    public String errorMsg;

    public static class Data {

        @JsonField("taskId")
        public String taskId;
    }

    @Override
    public String toString() {
        // Data has no toString of its own, so data prints as its class name and hash code rather
        // than the task id.
        return "Txt2imgRes{" +
                "logId=" + logId +
                ", data=" + data +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
