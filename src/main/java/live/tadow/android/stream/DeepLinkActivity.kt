/*
 * Opens an incoming link, decodes its last path segment into an id and a type, and sends the user
 * on from there. Without a session, it hands the link to AuthActivity. With a session, "channel"
 * and "event" links fetch the event details and open MainDashboard with them in a bundle, while
 * "venue" links send a share token to the backend and confirm the result in a dialog. Both
 * requests show the loading box while they run and dismiss it in every callback. A malformed link,
 * a failed request or a reply that cannot be parsed ends the activity.
 */
package live.tadow.android.stream

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject

import org.json.JSONObject

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import live.tadow.android.auth.AuthActivity
import live.tadow.android.backend.APIClient
import live.tadow.android.backend.APIInterface
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction

class DeepLinkActivity : AppCompatActivity() {
    /**
     * Both fields are set at the start of onCreate, before either request method can run and read
     * them.
     */
    private lateinit var mSessionManager: SessionManager
    private lateinit var mLoadingBox: LoadingBox
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this
        mSessionManager = SessionManager(context)
        mLoadingBox = LoadingBox(context)
        val deeplinkUrl: Uri? = intent.data
        if (deeplinkUrl != null) {
            Log.w("deeplinkUrl", deeplinkUrl.toString())
            // Last path segment is Base64 of "<id>&<type>"
            val finalCode = decodeBase64("" + deeplinkUrl.lastPathSegment)
            // Every '&' splits the text, so "42&event" gives ["42", "event"], and any parts after
            // the second are ignored.
            val finalArr = finalCode.split("&")
            // Only decoded text with at least one '&' goes on; an empty decode splits into [""],
            // which has size 1, so the activity finishes.
            if (finalArr.size > 1) {
                if (mSessionManager.isLoggedIn) {
                    Log.w("deeplinkUrl", finalArr[1])
                    // The type must match exactly, case included, to pick a request.
                    if (finalArr[1] == "channel" || finalArr[1] == "event") {
                        fetchEventDataById(finalArr[0], finalArr[1])
                    } else if (finalArr[1] == "venue") {
                        shareEventByToken(finalArr[0])
                    }
                } else {
                    //login/signup first
                    val intent = Intent(
                        baseContext,
                        AuthActivity::class.java
                    )
                    // NEW_TASK with CLEAR_TASK removes the activities in the current task, so the
                    // started screen becomes its root and Back does not return here.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // The original link goes along as the intent data.
                    intent.data = deeplinkUrl
                    startActivity(intent)
                }
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    private fun fetchEventDataById(eventId: String, type: String) {
        mLoadingBox.show()
        val mRequestParams = HashMap<String, String>()
        mRequestParams["event_id"] = eventId
        // The user id comes from the stored session, which the isLoggedIn check in onCreate has
        // already confirmed.
        mRequestParams["user_id"] = mSessionManager.getString("id")

        // Each call builds a fresh client and Retrofit instance aimed at APIClient.baseUrlPhp,
        // while shareEventByToken uses APIClient.baseUrl.
        val client = OkHttpClient.Builder().build()
        val retrofit = Retrofit.Builder()
            .baseUrl(APIClient.baseUrlPhp)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        val api = retrofit.create(APIInterface::class.java)
        val call = api.fetchEventDataById(mRequestParams)


        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Log.w(">>>>>>>>", "" + response.body())
                mLoadingBox.dismiss()
                try {
                    // A missing body becomes the text "null", which JSONObject cannot parse, so
                    // the catch below ends the activity.
                    val jObj = JSONObject(response.body().toString())
                    // getString turns a JSON boolean true into "true", so the check passes whether
                    // status is a boolean or a string.
                    if (jObj.getString("status") == "true") {
                        // Reading data as a string and parsing it again accepts both a nested
                        // object and an object encoded as a string.
                        val dataObj = JSONObject(jObj.getString("data"))
                        val extra = Bundle()
                        when (type) {
                            "channel" -> {
                                extra.putBoolean("isChannel", true)
                            }
                            "event" -> {
                                extra.putBoolean("isChannel", false)
                                extra.putBoolean("twoWayStream", false)
                                // is_live is the only optional key, and every key read below is
                                // required. A missing or non-numeric value throws into the catch,
                                // which finishes the activity.
                                if (dataObj.has("is_live"))
                                    extra.putInt("is_live",dataObj.getInt("is_live"))
                            }
                            else -> finish()
                        }
                        extra.putString("djId", dataObj.getString("dj_id"))
                        extra.putString("djName", dataObj.getString("dj_name"))
                        extra.putString("djProfileImage", dataObj.getString("profile_image"))
                        extra.putInt("isFollow", dataObj.getInt("is_follow"))
                        extra.putInt("totalFollower", dataObj.getInt("follower_count"))

                        extra.putString("broadcasterId", dataObj.getString("channel_id"))
                        extra.putString("broadcasterName", dataObj.getString("channel_name"))
                        extra.putString("broadcasterDes", dataObj.getString("description"))
                        extra.putString("broadcasterTags", dataObj.getString("tags"))
                        extra.putString("streamCode", dataObj.getString("booking_token"))
                        extra.putString("eventId", dataObj.getString("booking_id"))

                        val intent = Intent(baseContext, MainDashboard::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        // The whole bundle travels as one extra named "deepLinkData" for
                        // MainDashboard to read.
                        intent.putExtra("deepLinkData", extra)
                        startActivity(intent)
                        finish()
                    } else finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    finish()
                }
            }

            // Network errors end the activity without showing any message.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
                finish()
            }
        })
    }

    private fun shareEventByToken(token: String) {
        mLoadingBox.show()
        val mRequestParams = HashMap<String, String>()
        // Here the first part of the link is sent as a token, not as an event id.
        mRequestParams["token"] = token
        mRequestParams["user_id"] = mSessionManager.getString("id")

        val client = OkHttpClient.Builder().build()
        val retrofit = Retrofit.Builder()
            .baseUrl(APIClient.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        val api = retrofit.create(APIInterface::class.java)
        val call = api.shareEventDetailToOther(mRequestParams)


        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Log.w(">>>>>>>>", "" + response.body())
                mLoadingBox.dismiss()
                try {
                    val jObj = JSONObject(response.body().toString())
                    // Success is a positive opCode here, unlike the status flag checked by the
                    // event request.
                    if (jObj.getInt("opCode") > 0) {
                        val dataObj = JSONObject(jObj.getString("data"))
                        // These values are saved to the session before the dialog appears, so they
                        // stay even if the user never taps Okay.
                        mSessionManager.setData("dj_id", dataObj.getString("dj_id"))
                        mSessionManager.setData("venue_id", dataObj.getString("share_venue_id"))

                        // The activity stays open behind this dialog until Okay is tapped; the tap
                        // then clears the task and opens MainDashboard.
                        val alert = AlertView("Event", jObj.getString("message"), AlertStyle.DIALOG, false);
                        alert.setTheme(AlertTheme.DARK);
                        alert.addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) { action ->
                            val intent = Intent(baseContext, MainDashboard::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()
                        });
                        alert.show(this@DeepLinkActivity);
                    } else {
                        // On a non-positive opCode, tapping Okay only ends the activity.
                        val alert = AlertView("Oops", "Something went wrong. please try again", AlertStyle.DIALOG, true);
                        alert.setTheme(AlertTheme.DARK);
                        alert.addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) { action ->
                            finish()
                        });
                        alert.show(this@DeepLinkActivity);
                    }
                } catch (e: Exception) {
                    // The message may be null, and adding "" keeps Log.w from getting a null
                    // string.
                    Log.w(">>>>>>>>", "" + e.message)
                    e.printStackTrace()
                    finish()
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
                finish()
            }
        })
    }

    private fun decodeBase64(base64: String): String {
        // DEFAULT expects the standard alphabet, so URL-safe '-' and '_' characters fail to
        // decode. A text that doesn't decode gives no bytes, and the activity ends.
        val bytes = try { Base64.decode(base64, Base64.DEFAULT) } catch (e: IllegalArgumentException) { ByteArray(0) }
        // String(bytes) decodes with the platform default charset, which is UTF-8 on Android, and
        // an empty array gives "".
        return String(bytes)
    }
}
