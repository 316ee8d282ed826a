/*
 * Each fetch builds the API service from ApiClient and runs one call through BaseViewModel.launch.
 * The call's response is posted into its own LiveData. A failed call posts nothing, so its
 * observers see no update.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import api.RealApi
import com.evveto.common.api.base.BaseResponse
import com.evveto.common.model.ConfigModelReq
import com.evveto.common.model.CreateUserReq
import com.evveto.common.model.UserInfoModel
import com.zaldelix.camera.task.api.model.QueryConfigRes
import http.ApiClient

/** The splash's calls to the app's server. */
class SplashViewModel : BaseViewModel() {

    /**
     * This field and payConfig are both filled by queryConfig. Keeping them separate lets the
     * group request and the pay request each reach only their own observer.
     */
    val groupProbability = MutableLiveData<BaseResponse<QueryConfigRes>>()
    val payConfig = MutableLiveData<BaseResponse<QueryConfigRes>>()
    val userInfo = MutableLiveData<BaseResponse<UserInfoModel>>()

    fun fetchGroupProbability(req: ConfigModelReq) {
        launch({ ApiClient.create(RealApi::class.java).queryConfig(req) }, groupProbability, loading = false)
    }

    fun fetchPayUrl(req: ConfigModelReq) {
        launch({ ApiClient.create(RealApi::class.java).queryConfig(req) }, payConfig, loading = false)
    }

    fun createUser(req: CreateUserReq) {
        launch({ ApiClient.create(RealApi::class.java).createUser(req) }, userInfo, loading = false)
    }
}
