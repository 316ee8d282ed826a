/*
 * Checks three JSON layers: Gson with the SqlDateAdapters factories for java.util.Date,
 * java.sql.Date and Timestamp, the cloud SDK's AbstractModel parsing and flattening into a string
 * map, and JsonFieldNaming's Gson reading BusinessLicenseRes. The first test pins the wire formats
 * for dates, the second the key paths that toMap builds under a caller's prefix, and the third
 * that the response fields bind through JsonFieldNaming's Gson, while a plain Gson leaves logId at
 * zero.
 */
package libparts;

import static org.junit.Assert.*;

import com.google.gson.*;
import com.tencentcloudapi.common.AbstractModel;
import com.zaldemex.xianyan.imagedeal.baidu.entity.response.BusinessLicenseRes;
import java.sql.Timestamp;
import java.util.*;
import json.JsonFieldNaming;
import json.gson.SqlDateAdapters;
import org.junit.Test;
import vision.result.*;

public class JsonModelsTest {
    /**
     * Shared by the tests on their default formats; the custom-pattern check builds its own Gson
     * so this one stays unchanged.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(SqlDateAdapters.utilDateFactory)
            .registerTypeAdapterFactory(SqlDateAdapters.sqlDateFactory)
            .registerTypeAdapterFactory(SqlDateAdapters.timestampFactory).create();

    @Test public void timestampRoundTripAndSqlDates() {
        Timestamp t = new Timestamp(1716119580125L);
        // setNanos replaces the whole fractional second, so getTime still ends in 125 ms while the
        // nanos carry 456,789 below the millisecond.
        t.setNanos(125_456_789);
        String json = gson.toJson(t);
        assertEquals("\"2024-05-19T11:53:00.125Z\"", json);
        Timestamp back = gson.fromJson(json, Timestamp.class);
        assertEquals(t.getTime(), back.getTime());
        // The round trip keeps getTime but cuts the nanos to milliseconds: 125,456,789 comes back
        // as 125,000,000.
        assertEquals(125_000_000, back.getNanos());
        assertNull(gson.fromJson("null", Timestamp.class));
        java.sql.Date d = java.sql.Date.valueOf("2024-05-19");
        assertEquals("\"2024-05-19\"", gson.toJson(d));
        assertEquals(d, gson.fromJson("\"2024-05-19\"", java.sql.Date.class));
        // A text in another pattern fails with JsonSyntaxException rather than giving null.
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"19/05/2024\"", java.sql.Date.class));
        // createAdapterFactory builds a factory for any pattern; the checks below make sure it
        // yields exactly java.sql.Date, equal to the value parsed from the ISO text.
        Object parsed = new GsonBuilder().registerTypeAdapterFactory(SqlDateAdapters.sqlDateType
                .createAdapterFactory("dd.MM.yyyy")).create().fromJson("\"19.05.2024\"", java.sql.Date.class);
        assertEquals(java.sql.Date.class, parsed.getClass());
        assertEquals(d, parsed);
    }

    @Test public void cloudModelsToMapUnderTheCallersPrefix() {
        HashMap<String, String> m = new HashMap<>();
        // fromJsonString accepts the unquoted keys and values; toMap then writes each scalar under
        // prefix plus field name, numbering list elements from 0, so Products[0].Confidence
        // becomes Res.Products.0.Confidence.
        AbstractModel.fromJsonString("{Products:[{Name:cup,Confidence:87}],RequestId:r1}",
                ProductSearchResult.class).toMap(m, "Res.");
        // A TreeMap sorts the keys so the expected string does not depend on HashMap order.
        assertEquals("{Res.Products.0.Confidence=87, Res.Products.0.Name=cup, Res.RequestId=r1}",
                new TreeMap<>(m).toString());
        m.clear();
        // With an empty prefix the keys are bare field names.
        AbstractModel.fromJsonString("{Plate:A123,PlateLocation:[{},{}],PlateAngle:1.5}", VehiclePlate.class)
                .toMap(m, "");
        assertEquals("{Plate=A123, PlateAngle=1.5}", new TreeMap<>(m).toString()); // locations add no keys
    }

    @Test public void baiduResponsesParseUnderTheirJsonFieldNames() {
        // The words_result keys are the Chinese labels themselves, so fields such as name reach
        // them only through the naming rules of JsonFieldNaming's Gson.
        String json = "{log_id:42,words_result:{单位名称:{words:某某公司,location:{left:10}},法人:{words:张三}}}";
        BusinessLicenseRes res = JsonFieldNaming.gson().fromJson(json, BusinessLicenseRes.class);
        assertEquals(42, res.logId);
        assertEquals(10, res.wordsResult.name.location.left);
        String text = res.wordsResult.toString();
        // toString writes each field as label, full-width colon, words and a newline; the first
        // label is missing from the JSON and so prints null.
        assertTrue(text.startsWith("经营范围：null\n"));
        assertTrue(text.contains("\n法人：张三\n") && text.contains("\n单位名称：某某公司\n"));
        // A plain Gson does not match log_id to logId, so the int keeps its default 0.
        assertEquals(0, new Gson().fromJson(json, BusinessLicenseRes.class).logId);
    }
}
