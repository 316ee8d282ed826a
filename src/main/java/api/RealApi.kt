package api

import com.evveto.common.api.base.BaseResponse
import com.evveto.common.model.ConfigModelReq
import com.evveto.common.model.CreateUserReq
import com.evveto.common.model.UserInfoModel
import com.zaldelix.camera.task.api.model.QueryConfigRes
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The app's own server. */
interface RealApi {

    /** One config profile (product, key) → profileKey, profileValue. */
    @POST("config/profile")
    suspend fun queryConfig(@Body req: ConfigModelReq): BaseResponse<QueryConfigRes>

    /** Creates the user of this device (or finds it) → user id and membership. */
    @POST("user/create")
    suspend fun createUser(@Body req: CreateUserReq): BaseResponse<UserInfoModel>

    /** Ends the membership of this user (device id, app code, user id) → true when ended. */
    @POST("user/cancelRight")
    suspend fun cancelRight(@Body body: RequestBody): BaseResponse<Boolean>
}
