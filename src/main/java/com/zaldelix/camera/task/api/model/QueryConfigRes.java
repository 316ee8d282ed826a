package com.zaldelix.camera.task.api.model;

import json.JsonField;

/**
 * Holds one key and value pair. The JSON key comes from each annotation, not from the field name.
 */
public class QueryConfigRes {
    @JsonField("profileKey")
    public String profileKey;
    @JsonField("profileValue")
    public String profileValue;

    /** One gold reward entry, e.g. type "oneday_sign", num "3" (the day), gold "100". */
    public static class Gold {
        @JsonField("type")
        public String type;
        @JsonField("num")
        public String num;
        @JsonField("gold")
        public String gold;
    }

    /** Task settings, all sent as text. */
    public static class QueryConfig {
        @JsonField("goldRate")
        public String goldRate;
        @JsonField("taskUrl")
        public String taskUrl;
        @JsonField("withdrawRuleUrl")
        public String withdrawRuleUrl;
        @JsonField("lookAdNum")
        public String lookAdNum;
    }
}
