/*
 * Holds a product search response, the detected products and the request ID, as Gson reads them,
 * and toMap flattens both into parameters under a prefix.
 */
package vision.result;

import java.util.HashMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

/**
 * 图片搜索商品响应数据信息
 *
 */
public class ProductSearchResult extends AbstractModel {

    /**
     * 商品列表
     */
    @SerializedName("Products")
    @Expose
    public DetectedObject[] products;

    /**
     * 请求ID
     */
    @SerializedName("RequestId")
    @Expose
    public String requestId;

    public DetectedObject[] getProducts() {
        return products;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // This prefix ends with a dot so that keys built under it stay separate from the array
        // name.
        setParamArrayObj(map, prefix + "Products.", products);
        setParamSimple(map, prefix + "RequestId", requestId);
    }
}
