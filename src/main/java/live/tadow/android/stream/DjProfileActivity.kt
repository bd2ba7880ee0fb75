/*
 * Shows one DJ's profile, looked up by the "djId" extra of the launching intent, and lets the user
 * open the DJ's social links or go on to booking. onCreate wires the toolbar and booking button,
 * then starts one asynchronous profile request. Its callback fills the views and stores the DJ's
 * name and email in fields. The booking button reads those fields when tapped, so it forwards
 * empty strings until a successful response has set them.
 */
package live.tadow.android.stream

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import live.tadow.android.R
import live.tadow.android.backend.APIClient
import live.tadow.android.backend.APIInterface
import live.tadow.android.dashboard.artistbooking.ArtistBookingActivity
import live.tadow.android.databinding.ActivityDjProfileBinding
import live.tadow.android.extra.LoadingBox
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import androidx.appcompat.app.AppCompatActivity

class DjProfileActivity : AppCompatActivity() {
    private lateinit var mLoadingBox: LoadingBox
    private var emailId = ""
    private var djName = ""

    private lateinit var binding : ActivityDjProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDjProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mLoadingBox = LoadingBox(this)

        binding.mToolbar.setNavigationIcon(R.drawable.ic_left)
        binding.mToolbar.setNavigationOnClickListener { finish() }

        binding.checkAvbBtn.setOnClickListener{
            val i = Intent(baseContext, ArtistBookingActivity::class.java)
            // The djId is read from this activity's intent again on every tap, and the !! throws
            // if the extra is missing.
            i.putExtra("djId", intent.getStringExtra("djId")!!)
            i.putExtra("dj_name", djName)
            i.putExtra("djEmail", emailId)
            startActivity(i)
        }
        // Runs once per onCreate, so a recreated activity repeats the request; a missing "djId"
        // extra throws here before any request is made.
        getDjProfile(intent.getStringExtra("djId")!!)
    }


    private fun getDjProfile(djId : String) {
        mLoadingBox.show()
        // Every call builds its own OkHttp client and Retrofit instance, with BODY logging of full
        // request and response bodies.
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder().addInterceptor(loggingInterceptor)
        val retrofit = Retrofit.Builder()
            .baseUrl(APIClient.baseUrlPhp)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
        val apii = retrofit.create(APIInterface::class.java)
        val params = HashMap<String, String>()
        params["dj_id"] = djId
        apii.fetchDJProfileData(params).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                mLoadingBox.dismiss()
                try {
                    // A null body becomes the text "null", which JSONObject rejects with an
                    // exception that the catch below logs.
                    val j = JSONObject("" + response.body())
                    Log.w("fetchDJProfileData", "" + j)
                    // Only the exact string "True" fills the screen; any other status leaves the
                    // views as inflated, with no message to the user.
                    if (j.getString("status") == "True") {
                        // Reading "data" with getString and parsing it again handles both a nested
                        // object and a JSON-encoded string.
                        val data = JSONObject(j.getString("data"))

                        // Any missing key throws into the catch, and fields already assigned by
                        // then keep their new values.
                        djName = data.getString("name")
                        emailId=data.getString("email_id")
                        binding.stageName.text = data.getString("adopted_name")
                        binding.djName.text = data.getString("name")
                        binding.description.text = data.getString("description")
                        // For example city "Austin", state "TX" and country "USA" give "Austin, TX
                        // USA".
                        binding.address.text = "${data.getString("city")}, ${data.getString("state")} ${data.getString("country")}"

                        binding.address.visibility = View.VISIBLE
                        binding.checkAvbBtn.visibility = View.VISIBLE

                        val instagramLink : String = data.getString("instagram_link")
                        // Each social button is shown and wired only when its link is non-empty;
                        // with an empty link it keeps its inflated visibility and has no click
                        // handler.
                        if (instagramLink != "") {
                            binding.instagramBtn.visibility = View.VISIBLE
                            binding.instagramBtn.setOnClickListener { socialAccount(instagramLink) }
                        }
                        val facebookLink = data.getString("facebook_link")
                        if (facebookLink != "") {
                            binding.facebookBtn.visibility = View.VISIBLE
                            binding.facebookBtn.setOnClickListener { socialAccount(facebookLink) }
                        }
                        val xLink : String = data.getString("twitter_link")
                        if (xLink != "") {
                            binding.xBtn.visibility = View.VISIBLE
                            binding.xBtn.setOnClickListener { socialAccount(xLink) }
                        }
                        val youtubeLink : String = data.getString("youtube_link")
                        if (youtubeLink != "") {
                            binding.youtubeBtn.visibility = View.VISIBLE
                            binding.youtubeBtn.setOnClickListener { socialAccount(youtubeLink) }
                        }

                        // The image loads asynchronously with baseContext and is center-cropped
                        // into the profile view.
                        Glide.with(baseContext).load(data.getString("profile_image")).centerCrop().into(binding.profileDj)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.w("fetchDJProfileData", "Something went wrong. please try again 1")
                }
            }

            // Called for transport failures such as no connection; the failure is only logged and
            // the loading box is closed.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                mLoadingBox.dismiss()
                Log.w("fetchDJProfileData", "Something went wrong. please try again")
            }
        })
    }

    /**
     * Uri.parse does not validate the link, and startActivity throws ActivityNotFoundException
     * when no app handles ACTION_VIEW for it; such a tap does nothing.
     */
    private fun socialAccount(link : String) {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(link)
        try {
            startActivity(i)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
