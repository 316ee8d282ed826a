/*
 * Holds one detected object as Gson maps it from JSON: a label, its hierarchy text, a confidence
 * and a bounding box given by its minimum and maximum X and Y. toMap flattens the same fields into
 * string parameters under a prefix chosen by the caller, which lets a containing model such as
 * ProductSearchResult nest it.
 */
package vision.result;

import java.util.HashMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

/**
 * 识别物体信息
 *
 */
public class DetectedObject extends AbstractModel {

    /**
     * 物体标签
     */
    @SerializedName("Name")
    @Expose
    public String name;

    /**
     * 物体的层级关系
     */
    @SerializedName("Parents")
    @Expose
    public String parents;

    /**
     * 物体的置信度
     */
    @SerializedName("Confidence")
    @Expose
    public Long confidence;

    /**
     * 物体在原图上的X轴坐标最小值
     */
    @SerializedName("XMin")
    @Expose
    public Long xMin;

    /**
     * 物体在原图上的Y轴坐标最小值
     */
    @SerializedName("YMin")
    @Expose
    public Long yMin;

    /**
     * 物体在原图上的X轴坐标最大值
     */
    @SerializedName("XMax")
    @Expose
    public Long xMax;

    /**
     * 物体在原图上的Y轴坐标最大值
     */
    @SerializedName("YMax")
    @Expose
    public Long yMax;

    /**
     * Only name and parents have getters, and the other fields are public and read directly.
     */
    public String getName() {
        return name;
    }

    public String getParents() {
        return parents;
    }

    /**
     * Keys repeat the SerializedName values with the caller's prefix, so prefix "Obj." yields
     * "Obj.Name" and "Obj.XMin". Keep both in step when renaming.
     */
    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        setParamSimple(map, prefix + "Name", name);
        setParamSimple(map, prefix + "Parents", parents);
        // Confidence and the four coordinates are boxed Long, so each stays null when the JSON
        // leaves it out.
        setParamSimple(map, prefix + "Confidence", confidence);
        setParamSimple(map, prefix + "XMin", xMin);
        setParamSimple(map, prefix + "YMin", yMin);
        setParamSimple(map, prefix + "XMax", xMax);
        setParamSimple(map, prefix + "YMax", yMax);
    }
}
