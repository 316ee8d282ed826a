/*
 * Holds a handwriting removal response: a log id, the processed image as a string, and a PDF file
 * size, which is kept as a string rather than a number.
 */
package com.zaldemex.xianyan.imagedeal.baidu.entity.response;

import json.JsonField;

/**
 * 手写文字擦出结果解析
 */
public class RemoveHandwritingRes {

    @JsonField("log_id")
    public long logId;
    @JsonField("image_processed")
    public String imageProcessed;
    @JsonField("pdf_file_size")
    public String pdfFileSize;

    @Override
    public String toString() {
        return "RemoveHandwritingRes{" +
                "logId=" + logId +
                ", imageProcessed='" + imageProcessed + '\'' +
                ", pdfFileSize='" + pdfFileSize + '\'' +
                '}';
    }
}
