/*
 * Collects a name, phone number, email and password from the sign-up form, checks that each is
 * non-blank, and posts them to the profile API together with a push token and a random colour.
 * onViewCreated fetches the token asynchronously and stores it in SessionManager, and signup reads
 * it back from there, so a press made before that fetch completes sends whatever the session
 * already holds. On a positive opCode, the returned user record and the form values are saved to
 * the session. After the user confirms a dialog, the dashboard and deep-link screens start and the
 * host activity finishes. Any other outcome shows an AlertView message.
 */
package live.tadow.android.auth

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import kotlin.random.Random
import live.tadow.android.MyApplication
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.databinding.FragmentSignUpBinding
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction
import live.tadow.android.stream.DeepLinkActivity
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpFragment : Fragment() {
    private var _binding: FragmentSignUpBinding? = null
    /**
     * Non-null accessor for _binding, valid only between onCreateView and onDestroyView, which set
     * and clear it.
     */
    private val binding get() = _binding!!
    private lateinit var mLoadingBox: LoadingBox
    private lateinit var mSessionManager: SessionManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSignUpBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both lateinit fields are assigned here, before any click can reach signup, which uses
        // them.
        mSessionManager = SessionManager(requireContext())
        mLoadingBox = LoadingBox(requireActivity())
        binding.signUpBtn.setOnClickListener {
            val userName = binding.userName.text.toString()
            val userNumber = binding.userNumber.text.toString()
            val userEmail = binding.userEmail.text.toString()
            val userPassword = binding.userPassword.text.toString()

            // Checks run in form order and stop at the first blank field, so at most one message
            // shows per press. Trimming applies only to the check, and the untrimmed text is what
            // gets sent.
            if (userName.trim().isEmpty()) {
                alertMsg("Required", "Please write your name.")
                return@setOnClickListener
            } else if (userNumber.trim().isEmpty()) {
                alertMsg("Required", "Please write contact number.")
                return@setOnClickListener
            } else if (userEmail.trim().isEmpty()) {
                alertMsg("Required", "Please write email address.")
                return@setOnClickListener
            } else if (userPassword.trim().isEmpty()) {
                alertMsg("Required", "Please write password.")
                return@setOnClickListener
            } else {
                signup(userName, userNumber, userEmail, userPassword)
            }

        }

        binding.loginBtn.setOnClickListener {
            // Returns to the previous screen through the activity's back handling.
            activity!!.onBackPressed()
        }


        // Lets links inside these two text views respond to taps.
        binding.term.movementMethod = LinkMovementMethod.getInstance()
        binding.termsAndConditions.movementMethod = LinkMovementMethod.getInstance()

        // Store the FCM token so it can be sent along with the sign-up request
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }
            mSessionManager.setData("token", task.result)
        })

    }


    /**
     * Shows the loading box, builds the request map and enqueues addUserProfile. Both callbacks
     * dismiss the loading box.
     */
    private fun signup(userName: String, userNumber: String, userEmail: String, userPassword: String) {
        mLoadingBox.show()
        val hashMap = HashMap<String, String>()
        hashMap["name"] = userName
        hashMap["phone"] = userNumber
        hashMap["email"] = userEmail
        hashMap["password"] = userPassword
        // Reads whatever value the FCM listener in onViewCreated stored earlier.
        hashMap["token"] = mSessionManager.getString("token")
        // The colour is generated once here and read back from the map on success, so the server
        // and the session hold the same value.
        hashMap["color_code"] = generateLightColorHexCode()
        hashMap["device_type"] = "android"
        MyApplication.apiClient.apiInterface?.addUserProfile(hashMap)?.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    mLoadingBox.dismiss()
                    // An answer that comes after the screen was left is dropped.
                    if (!isAdded) return
                    try {
                        // The Gson body is turned into text and parsed again with org.json. A null
                        // body becomes "null", which fails to parse as an object and lands in the
                        // catch below.
                        val res = JSONObject("${response.body()}")
                        Log.w(">>>>>>>>>", "" + res)
                        // Only a positive opCode counts as success. Zero or below shows the
                        // server's message instead.
                        if (res.getInt("opCode") > 0) {
                            // "data" is read as a string holding a JSON array, and only its first
                            // element is used. If id, dj_id or venue_id is missing, the call
                            // throws and is handled by the catch.
                            val userDetail = JSONArray(res.getString("data")).get(0)
                            val data = JSONObject(userDetail.toString())
                            val userId = data.getString("id")
                            mSessionManager.setData(mSessionManager.IS_LOGIN, true)
                            mSessionManager.setData("id", userId)
                            mSessionManager.setData("name", userName)
                            mSessionManager.setData("phone", userNumber)
                            mSessionManager.setData("color_code", hashMap["color_code"]!!)
                            mSessionManager.setData("email", userEmail)
                            mSessionManager.setData("profile_image", "")
                            mSessionManager.setData("dj_id", data.getString("dj_id"))
                            mSessionManager.setData("venue_id", data.getString("venue_id"))

                            // The dialog is not cancelable, so the user must press ok before
                            // navigation happens.
                            AlertDialog.Builder(requireActivity())
                                .setTitle("")
                                .setCancelable(false)
                                .setMessage(res.getString("message"))
                                .setPositiveButton("ok") { dialog, which ->
                                    val intent = Intent(requireContext(), MainDashboard::class.java)
                                    startActivity(intent)
                                    // DeepLinkActivity receives the launch intent's data of the
                                    // host activity, which may be null.
                                    startActivity(Intent(requireContext(), DeepLinkActivity::class.java).apply {
                                        this.data = activity!!.intent.data
                                    })
                                    // Finishing the host activity removes the sign-up flow from
                                    // the back stack.
                                    requireActivity().finish()
                                }.show()
                        } else {
                            alertMsg("Oops", res.getString("message"))
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        alertMsg("Oops", "Something went wrong. please try again")
                    }

                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    // isAdded is checked first because alertMsg needs an attached activity.
                    if (isAdded) alertMsg("Oops", "Something went wrong. please try again")
                    mLoadingBox.dismiss()
                }
            })
    }

    // Random pastel colour: each channel is kept in the upper range (150..255)
    private fun generateLightColorHexCode(): String {
        // The upper bound of nextInt is exclusive, so each channel falls in 150..255. For example,
        // 150, 200 and 255 format to "#96C8FF".
        val red = Random.nextInt(150, 256)
        val green = Random.nextInt(150, 256)
        val blue = Random.nextInt(150, 256)
        return String.format("#%02X%02X%02X", red, green, blue)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the binding does not outlive the destroyed view.
        _binding = null
    }

    /**
     * Shows a dark, dialog-style AlertView with a single Okay action whose handler does nothing,
     * so pressing it only closes the alert.
     */
    private fun alertMsg(alertTitle: String, alertMessage: String) {
        val alert = AlertView(
            alertTitle,
            alertMessage,
            AlertStyle.DIALOG
        )
        alert.setTheme(AlertTheme.DARK)
        alert.addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) {

        })
        alert.show(requireActivity())
    }


}
