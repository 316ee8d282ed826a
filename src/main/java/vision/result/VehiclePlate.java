/*
 * Holds one license plate result as Gson reads it. It covers the number, color, type, status with
 * its confidence, angle and an array of PlateLocation entries. toMap flattens these into string
 * parameters under a prefix and hands the location array to setParamArrayObj under a sub-prefix
 * ending in a dot.
 */
package vision.result;

import java.util.HashMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

/**
 * 车牌识别
 *
 */
public class VehiclePlate extends AbstractModel {

    /**
     * 车牌号码
     */
    @SerializedName("Plate")
    @Expose
    public String plate;

    /**
     * 车牌颜色
     */
    @SerializedName("Color")
    @Expose
    public String color;

    /**
     * 车牌类型
     */
    @SerializedName("Type")
    @Expose
    public String type;

    /**
     * 车牌位置
     */
    @SerializedName("PlateLocation")
    @Expose
    public PlateLocation[] plateLocation;

    /**
     * 车牌状态
     */
    @SerializedName("PlateStatus")
    @Expose
    public String plateStatus;

    /**
     * 车牌状态置信度
     */
    @SerializedName("PlateStatusConfidence")
    @Expose
    public Long plateStatusConfidence;

    /**
     * 车牌角度
     */
    @SerializedName("PlateAngle")
    @Expose
    public Float plateAngle;

    /**
     * type is the only field with a getter, and the others are read as public fields.
     */
    public String getType() {
        return type;
    }

    /**
     * Keys mirror the SerializedName values with prefix prepended, so prefix "Car." gives
     * "Car.Plate". A renamed JSON name needs the matching key here too.
     */
    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        setParamSimple(map, prefix + "Plate", plate);
        setParamSimple(map, prefix + "Color", color);
        setParamSimple(map, prefix + "Type", type);
        // Unlike the scalar keys, this prefix ends with a dot, as the Products entry in
        // ProductSearchResult does.
        setParamArrayObj(map, prefix + "PlateLocation.", plateLocation);
        setParamSimple(map, prefix + "PlateStatus", plateStatus);
        setParamSimple(map, prefix + "PlateStatusConfidence", plateStatusConfidence);
        // plateAngle is the only Float here, while plateStatusConfidence is a Long.
        setParamSimple(map, prefix + "PlateAngle", plateAngle);
    }

}
