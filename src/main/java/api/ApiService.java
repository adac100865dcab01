package api;

import com.dravivia.quataza.network.response.ApptoolSettingResponse;
import com.dravivia.quataza.network.response.IntroResponse;
import com.dravivia.quataza.network.response.PhoneInfoResponse;
import com.dravivia.quataza.network.response.VersionResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The shop backend's app API, relative to ApiClient.BASE_URL. */
public interface ApiService {

    /** Intro image: os code and the app key, sent as given. */
    @FormUrlEncoded
    @POST("api/apptool/intro")
    Call<IntroResponse> post(@Field("os") String os, @Field("key") String key);

    /** Latest app version: os code and the app key, sent as given. */
    @GET("api/apptool/version")
    Call<VersionResponse> get(@Query("os") String os, @Query("key") String key);

    /** Registers the device (uuid) and answers its push settings as raw JSON. */
    @FormUrlEncoded
    @POST("api/apptool/register")
    Call<ResponseBody> register(@Field("uuid") String uuid);

    /** Stores the device's push consent ("Y"/"N"). */
    @FormUrlEncoded
    @POST("api/apptool/setting")
    Call<ApptoolSettingResponse> updateApptoolSetting(@Field("uuid") String uuid,
            @Field("receivePushEventYn") String receivePushEventYn,
            @Field("receivePushEventNightYn") String receivePushEventNightYn);

    /** Stores the device's phone info (push key, os, os version, app version). */
    @FormUrlEncoded
    @POST("api/apptool/phoneinfo")
    Call<PhoneInfoResponse> phoneInfo(@Field("uuid") String uuid, @Field("pushKey") String pushKey,
            @Field("os") String os, @Field("osVer") String osVer, @Field("appVer") String appVer);
}
