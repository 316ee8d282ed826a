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
}
