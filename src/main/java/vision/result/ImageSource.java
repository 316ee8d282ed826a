/*
 * Carries an image as either a URL or a base64 string, named ImageUrl and ImageBase64 for Gson,
 * and toMap writes both under the caller's prefix.
 */
package vision.result;

import java.util.HashMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

/**
 * image source data
 *
 */
public class ImageSource extends AbstractModel {

    /**
     * 图片url
     */
    @SerializedName("ImageUrl")
    @Expose
    public String imageUrl;

    /**
     * 图片base64字节流
     */
    @SerializedName("ImageBase64")
    @Expose
    public String imageBase64;

    /**
     * Only imageBase64 has a setter, and imageUrl is set through its public field.
     */
    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        setParamSimple(map, prefix + "ImageUrl", imageUrl);
        setParamSimple(map, prefix + "ImageBase64", imageBase64);
    }
}
