/*
 * Holds a bank card recognition response as JSON-annotated public fields. At the top level it
 * keeps a log id and a direction, plus a nested Result with the card number, validity date, card
 * type, bank name and holder name. Each field is filled from the key named in its JsonField
 * annotation. The outer toString embeds Result's toString, and prints null when no result was set.
 */
package com.zaldemex.xianyan.imagedeal.baidu.entity.response;

import json.JsonField;

/**
 * 银行卡识别结果
 */
public class BankcardRes {

    @JsonField("log_id")
    public long logId;
    @JsonField("direction")
    public int direction;
    @JsonField("result")
    public Result result;

    public static class Result {

        @JsonField("bank_card_number")
        public String bankCardNumber;
        @JsonField("valid_date")
        public String validDate;
        @JsonField("bank_card_type")
        public int bankCardType;
        @JsonField("bank_name")
        public String bankName;
        @JsonField("holder_name")
        public String holderName;

        @Override
        public String toString() {
            // Prints the card number and holder name exactly as stored; any string field that was
            // never set appears as null.
            return "Result{" +
                    "bankCardNumber='" + bankCardNumber + '\'' +
                    ", validDate='" + validDate + '\'' +
                    ", bankCardType=" + bankCardType +
                    ", bankName='" + bankName + '\'' +
                    ", holderName='" + holderName + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BankcardRes{" +
                "logId=" + logId +
                ", direction=" + direction +
                ", result=" + result +
                '}';
    }
}
