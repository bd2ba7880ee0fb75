/*
 * Declares the server calls that Retrofit turns into HTTP requests once APIClient builds an
 * implementation. The map methods send each entry as one form field, the two single-field methods
 * send one named value, and updateLogin posts a body the caller made. Each method returns a Call
 * that runs once, by execute() or enqueue(), and the Gson converter parses the answer into a
 * JsonObject.
 */
package live.tadow.android.backend;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every server method is a form POST to "<methodName>" under the base URL, answering JSON.
 */
public interface APIInterface {
    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL, which must end in
     * "/": a base ending in /api/ turns this into .../api/loginUser. A map with a null key or
     * value makes Retrofit throw IllegalArgumentException while it builds the request, before
     * anything is sent.
     */
    @FormUrlEncoded @POST("loginUser") Call<JsonObject> loginUser(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("googleAuthenticator") Call<JsonObject> googleAuthenticator(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("forgotPassword") Call<JsonObject> forgotPassword(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("addUserProfile") Call<JsonObject> addUserProfile(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("paymentInfoMobile") Call<JsonObject> paymentInfoMobile(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("followChannel") Call<JsonObject> followChannel(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("fetchChannelChat") Call<JsonObject> fetchChannelChat(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("sendChannelMessage") Call<JsonObject> sendChannelMessage(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("fetchChannelList") Call<JsonObject> fetchChannelList(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("addSubscription") Call<JsonObject> addSubscription(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("fetchDjListByLimit") Call<JsonObject> fetchDjListByLimit(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("fetchUpcomingEvent") Call<JsonObject> fetchUpcomingEvent(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("fetchEventDataById") Call<JsonObject> fetchEventDataById(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("shareEventDetailToOther") Call<JsonObject> shareEventDetailToOther(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("fetchDJProfileData") Call<JsonObject> fetchDJProfileData(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("fetchAllTimeZone") Call<JsonObject> fetchAllTimeZone(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("saveDjCheckAvailabilityInfo") Call<JsonObject> saveDjCheckAvailabilityInfo(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("submitTipPayment") Call<JsonObject> submitTipPayment(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("updateTipTransaction") Call<JsonObject> updateTipTransaction(@FieldMap Map<String, String> params);

    /**
     * A null streamCode is left out of the form, so the request then goes with an empty body.
     */
    @FormUrlEncoded @POST("fetchActiveStreamByIdDetails") Call<JsonObject> fetchActiveStreamByIdDetails(@Field("streamCode") String streamCode);
    /**
     * This call names its one field id, while the one above names it streamCode, so the two are
     * not interchangeable.
     */
    @FormUrlEncoded @POST("fetchActiveStreamDetails") Call<JsonObject> fetchActiveStreamDetails(@Field("id") String id);
    // Multipart body built by the caller (ProfileActivity)
    @POST("updateLogin") Call<JsonObject> updateLogin(@Body RequestBody body);
}
