package license;

import com.zaldemex.xianyan.imagedeal.baidu.entity.response.BusinessLicenseRes;

/** The steps of one business licence recognition. */
public interface LicenseCallback {
    void onStart();

    void onSuccess(BusinessLicenseRes res);

    void onError(String message);
}
