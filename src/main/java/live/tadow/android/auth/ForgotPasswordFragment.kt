/*
 * Lets a user ask for a password reset by email and shows the server's answer. The button checks
 * for a non-blank address, then forgotPassword posts it through a one-off Retrofit client and
 * shows the result. A success dialog returns to the previous screen, and any other outcome shows
 * an alert. Separately, each time the view is created, the Firebase messaging token is fetched and
 * saved in the session.
 */
package live.tadow.android.auth

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import kotlin.random.Random
import live.tadow.android.backend.APIClient
import live.tadow.android.backend.APIInterface
import live.tadow.android.databinding.FragmentForgotPasswordBinding
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ForgotPasswordFragment : Fragment() {

    private lateinit var mSessionManager: SessionManager

    private var _binding: FragmentForgotPasswordBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, because _binding is null
     * there.
     */
    private val binding get() = _binding!!

    private lateinit var mLoadingBox : LoadingBox

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSessionManager = SessionManager(requireContext())
        mLoadingBox = LoadingBox(requireActivity())
        binding.signUpBtn.setOnClickListener {
            val userEmail = binding.userEmail.text.toString()
            if (userEmail.trim().isEmpty()){
                alertMsg("Required", "Please write email address.");
            }
            else
            {
                forgotPassword(userEmail)
            }
        }
        // Without this movement method, links in the terms text would not respond to taps.
        binding.termsAndConditions.movementMethod = LinkMovementMethod.getInstance()

        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                // On failure nothing is stored, so any token saved earlier is kept.
                return@OnCompleteListener
            }
            val token = task.result
            mSessionManager.setData("token", token)
        })
    }


    private fun forgotPassword(userEmail: String) {
        mLoadingBox.show()
        val postParam = HashMap<String, String>()
        postParam["email"] = userEmail
        val httpClient = OkHttpClient.Builder().build()
        // A new OkHttp and Retrofit client is built on every request, pointed at
        // APIClient.baseUrlPhp.
        val client =
            Retrofit.Builder().baseUrl(APIClient.baseUrlPhp)
                .addConverterFactory(GsonConverterFactory.create()).client(httpClient)
                .build()
        val apiService: APIInterface = client.create(APIInterface::class.java)
        val call: Call<JsonObject> = apiService.forgotPassword(postParam)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>
            ) {
                // Dismissed before the isAdded check, so the loading box closes even when the
                // screen is gone.
                mLoadingBox.dismiss()
                // An answer that comes after the screen was left is dropped.
                if (!isAdded) return
                Log.w(">>>>>>>>>", "" + response.body())
                try {
                    // For an error response body() is null, its toString gives "null", and
                    // JSONObject throws, so that case ends up in the catch below.
                    val jsonObject = JSONObject(response.body().toString())
                    Log.w(">>>>>>>>>", "" + jsonObject)
                    // The status must equal the exact string "True". Success reads the "msg" key
                    // and failure reads "message", and a missing key throws into the catch.
                    if (jsonObject.getString("status") == "True") {
                        // Not cancelable, so the user must press ok, which pops back to the
                        // previous screen.
                        AlertDialog.Builder(requireActivity())
                            .setTitle("")
                            .setCancelable(false)
                            .setMessage(jsonObject.getString("msg"))
                            .setPositiveButton(
                                "ok"
                            ) { _, _ ->

                              findNavController().popBackStack()

                            }.show()
                    } else {
                        alertMsg("Oops", jsonObject.getString("message"))
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    alertMsg("Oops", "Something went wrong. please try again")
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // The alert is skipped when the fragment is detached, because alertMsg needs
                // requireActivity.
                if (isAdded) alertMsg("Oops", "Something went wrong. please try again")
                mLoadingBox.dismiss()
            }
        })
    }

    private fun generateLightColorHexCode(): String? {
        // Each channel is drawn from 150 to 255, since the upper bound is exclusive. For example,
        // 150, 200 and 255 format to "#96C8FF".
        val red = Random.nextInt(150, 256)
        val green = Random.nextInt(150, 256)
        val blue = Random.nextInt(150, 256)
        return String.format("#%02X%02X%02X", red, green, blue)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the
        // destroyed views.
        _binding = null
    }
    /**
     * Requires an attached fragment, because requireActivity throws otherwise. The "Okay" action
     * closes the alert with no further effect.
     */
    private fun alertMsg(title: String?, msg: String?) {
        val alertView = AlertView(title, msg, AlertStyle.DIALOG)
        alertView.setTheme(AlertTheme.DARK)
        alertView.addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) { })
        alertView.show(requireActivity())
    }

}
