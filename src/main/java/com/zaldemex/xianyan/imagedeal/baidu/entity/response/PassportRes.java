/*
 * Models a passport recognition response: a log id, a direction, a result count, and a WordsResult
 * whose fields are keyed by Chinese JSON labels. Each field reuses BusinessLicenseRes.Scope, so it
 * holds the recognized words plus a location box and prints as just its words. The two
 * machine-readable zone lines are read from MRZCode1 and MRZCode2.
 */
package com.zaldemex.xianyan.imagedeal.baidu.entity.response;

import json.JsonField;

/**
 * 护照识别结果
 */
public class PassportRes {

    @JsonField("log_id")
    public long logId;
    @JsonField("direction")
    public int direction;
    @JsonField("words_result_num")
    public int wordsResultNum;
    @JsonField("words_result")
    public WordsResult wordsResult;

    public static class WordsResult {

        /**
         * Scope is the nested type in BusinessLicenseRes, so changing its fields or its toString
         * changes how every passport field parses and prints.
         */
        @JsonField("国家码")
        public BusinessLicenseRes.Scope code;
        @JsonField("护照签发地点")
        public BusinessLicenseRes.Scope address;
        @JsonField("有效期至")
        public BusinessLicenseRes.Scope time;
        @JsonField("签发机关")
        public BusinessLicenseRes.Scope issuingAuthority;
        @JsonField("签发日期")
        public BusinessLicenseRes.Scope issueTime;
        @JsonField("性别")
        public BusinessLicenseRes.Scope gender;
        @JsonField("姓名拼音")
        public BusinessLicenseRes.Scope nameSpell;
        @JsonField("姓名")
        public BusinessLicenseRes.Scope name;
        @JsonField("出生地点")
        public BusinessLicenseRes.Scope birthAddress;
        @JsonField("生日")
        public BusinessLicenseRes.Scope birthDay;
        @JsonField("护照号码")
        public BusinessLicenseRes.Scope num;
        @JsonField("国籍")
        public BusinessLicenseRes.Scope nationality;
        @JsonField("MRZCode2")
        public BusinessLicenseRes.Scope mRZCode2;
        @JsonField("MRZCode1")
        public BusinessLicenseRes.Scope mRZCode1;

        @Override
        public String toString() {
            // Prints the fields in an order unrelated to their declaration, with mRZCode2 before
            // mRZCode1; each value shows the Scope's words, or null for a field that was never
            // set.
            return "WordsResult{" +
                    "code=" + code +
                    ", address=" + address +
                    ", mRZCode2=" + mRZCode2 +
                    ", time=" + time +
                    ", issuingAuthority=" + issuingAuthority +
                    ", mRZCode1=" + mRZCode1 +
                    ", num=" + num +
                    ", issueTime=" + issueTime +
                    ", birthAddress=" + birthAddress +
                    ", name=" + name +
                    ", nameSpell=" + nameSpell +
                    ", nationality=" + nationality +
                    ", birthDay=" + birthDay +
                    ", gender=" + gender +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PassportRes{" +
                "logId=" + logId +
                ", direction=" + direction +
                ", wordsResultNum=" + wordsResultNum +
                ", wordsResult=" + wordsResult +
                '}';
    }
}
