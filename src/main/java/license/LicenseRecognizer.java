package license;

import com.zaldemex.xianyan.imagedeal.baidu.entity.response.BusinessLicenseRes;

import java.net.URLEncoder;

import json.JsonFieldNaming;
import storage.ConfigStore;
import storage.KvStore;
import utils.Base64Utils;
import utils.HttpUtil;
import utils.ResponseUtils;

/**
 * Business licence recognition on the Baidu AIP OCR service (business_license). Runs on the
 * calling thread; the answer is read through its @JsonField names.
 */
public final class LicenseRecognizer {
    private static final LicenseRecognizer INSTANCE = new LicenseRecognizer();

    private LicenseRecognizer() {
    }

    public static LicenseRecognizer getInstance() {
        return INSTANCE;
    }

    public void recognizeBusinessLicense(String filePath, LicenseCallback callback) {
        callback.onStart();
        try {
            String url = ConfigStore.getInstance().getConfig("baidu_aip_url") + "rest/2.0/ocr/v1/business_license";
            // The stored access token holds the service token after "@".
            String token = KvStore.getInstance().getString("access_token", "").split("@")[1];
            String image = Base64Utils.INSTANCE.encodeFile(filePath);
            String body = "image=" + URLEncoder.encode(image == null ? "" : image, "UTF-8");
            String response = HttpUtil.INSTANCE.postDefault(url, token, body);
            ResponseUtils.INSTANCE.process(response);
            callback.onSuccess(JsonFieldNaming.gson().fromJson(response, BusinessLicenseRes.class));
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }
}
