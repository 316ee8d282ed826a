/*
 * Models a business license recognition response: a log id, a direction, a result count, and a
 * WordsResult whose fields are keyed by Chinese JSON labels. Each recognized field is a Scope,
 * which pairs the recognized words with a Location box of top, left, width and height. PassportRes
 * reuses Scope for its own fields, so any change to Scope affects both responses.
 * WordsResult.toString builds a labeled, newline-separated listing, and it relies on
 * Scope.toString returning only the words.
 */
package com.zaldemex.xianyan.imagedeal.baidu.entity.response;

import json.JsonField;

/**
 * 营业执照识别结果
 */
public class BusinessLicenseRes {

    @JsonField("log_id")
    public long logId;
    @JsonField("direction")
    public int direction;
    @JsonField("words_result_num")
    public int wordsResultNum;
    @JsonField("words_result")
    public WordsResult wordsResult;

    /**
     * A field whose key was not filled stays null, and toString then prints null after that
     * field's label.
     */
    public static class WordsResult {

        @JsonField("经营范围")
        public Scope scope;
        @JsonField("组成形式")
        public Scope compositionForm;
        @JsonField("法人")
        public Scope legalPerson;
        @JsonField("证件编号")
        public Scope num;
        @JsonField("注册资本")
        public Scope registeredCapital;
        @JsonField("单位名称")
        public Scope name;
        @JsonField("有效期")
        public Scope time;
        @JsonField("社会信用代码")
        public Scope code;
        @JsonField("实收资本")
        public Scope capital;
        @JsonField("有效期起始日期")
        public Scope startTime;
        @JsonField("核准日期")
        public Scope approvalTime;
        @JsonField("成立日期")
        public Scope establishmentTime;
        @JsonField("税务登记号")
        public Scope registrationNumber;
        @JsonField("地址")
        public Scope address;
        @JsonField("登记机关")
        public Scope registration;
        @JsonField("类型")
        public Scope type;

        @Override
        public String toString() {
            // Lists the fields in declaration order, one per line, each under its Chinese label;
            // the last label has no colon, so the type text follows it directly.
            return "经营范围：" + scope +
                    "\n组成形式：" + compositionForm +
                    "\n法人：" + legalPerson +
                    "\n证件编号：" + num +
                    "\n注册资本：" + registeredCapital +
                    "\n单位名称：" + name +
                    "\n有效期：" + time +
                    "\n社会信用代码：" + code +
                    "\n实收资本：" + capital +
                    "\n有效期起始日期：" + startTime +
                    "\n核准日期：" + approvalTime +
                    "\n成立日期：" + establishmentTime +
                    "\n税务登记号：" + registrationNumber +
                    "\n地址：" + address +
                    "\n登记机关：" + registration +
                    "\n公司类型" + type;
        }
    }

    public static class Scope {

        @JsonField("words")
        public String words;

        @JsonField("location")
        public Location location;

        @Override
        public String toString() {
            // Returns only the words and drops the location, so labeled listings show just the
            // text; it returns null when words was never set.
            return words;
        }
    }

    public static class Location {

        @JsonField("top")
        public int top;
        @JsonField("left")
        public int left;
        @JsonField("width")
        public int width;
        @JsonField("height")
        public int height;

        @Override
        public String toString() {
            return "Location{" +
                    "top=" + top +
                    ", left=" + left +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BusinessLicenseRes{" +
                "logId=" + logId +
                ", direction=" + direction +
                ", wordsResultNum=" + wordsResultNum +
                ", wordsResult=" + wordsResult +
                '}';
    }
}
