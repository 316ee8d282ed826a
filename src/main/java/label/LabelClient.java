package label;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractClient;
import com.tencentcloudapi.common.AbstractModel;
import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.common.exception.TencentCloudSDKException;
import com.tencentcloudapi.common.profile.ClientProfile;

import java.util.HashMap;

import vision.result.DetectedObject;
import vision.result.ImageSource;

/**
 * Goods labels from Tencent Cloud image analysis (tiia, action DetectLabel) through the Tencent
 * Cloud SDK's JSON protocol; the profile's HttpProfile says where the service is.
 */
public class LabelClient extends AbstractClient {
    private static final String ENDPOINT = "tiia.tencentcloudapi.com";
    private static final String VERSION = "2019-05-29";

    public LabelClient(Credential credential, String region, ClientProfile profile) {
        super(ENDPOINT, VERSION, credential, region, profile);
    }

    /** The labels found in the image, most likely first. */
    public LabelResult detectLabel(ImageSource image) throws TencentCloudSDKException {
        image.setSkipSign(false);
        return internalRequest(image, "DetectLabel", LabelResult.class);
    }

    /** The DetectLabel answer. */
    public static class LabelResult extends AbstractModel {
        @SerializedName("Labels")
        @Expose
        public DetectedObject[] labels;

        @SerializedName("RequestId")
        @Expose
        public String requestId;

        @Override
        protected void toMap(HashMap<String, String> map, String prefix) {
            setParamArrayObj(map, prefix + "Labels.", labels);
            setParamSimple(map, prefix + "RequestId", requestId);
        }
    }
}
