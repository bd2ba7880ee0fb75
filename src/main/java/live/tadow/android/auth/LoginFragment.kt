/*
 * Signs a user in with email and password, or with a Google ID token from the One Tap client, and
 * sends the credentials to the backend through Retrofit. Both backend paths work the same way on
 * success: they copy the returned user fields into SessionManager, start MainDashboard, start
 * DeepLinkActivity with the host activity's intent data, and finish the host activity. The push
 * token is fetched when the view is created and stored in the session under "token". Both requests
 * read it back from there, so a login sent before that fetch completes carries whatever the
 * session then holds. Each request shows LoadingBox and dismisses it in its callbacks, and
 * problems appear as dark AlertView dialogs.
 */
package live.tadow.android.auth

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject

import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.backend.APIClient
import live.tadow.android.backend.APIInterface
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.databinding.FragmentLoginBinding
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction
import live.tadow.android.stream.DeepLinkActivity

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Login screen inside a navigation graph; its actions lead to the sign-up and forgot-password
 * destinations.
 */
class LoginFragment : Fragment() {
    // binding
    private var _binding: FragmentLoginBinding? = null
    /**
     * Non-null view of _binding, usable only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    // init
    private lateinit var mLoadingBox: LoadingBox
    private lateinit var mSessionManager: SessionManager
    /**
     * Assigned in onViewCreated and used by both startWithGoogle and the googleSignInLauncher
     * callback, so neither may run before the view is created.
     */
    private lateinit var oneTapClient: SignInClient

    // google sign in
    lateinit var gsc: GoogleSignInClient


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // root itself.
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initializations
        mSessionManager = SessionManager(requireContext())
        mLoadingBox = LoadingBox(requireActivity())






        binding.loginBtn.setOnClickListener {
            val email = binding.userEmail.text.toString()
            val password = binding.userPassword.text.toString()

            if (email.trim().isEmpty()) {
                alertMsg("Required", "Please enter email address.")
            } else if (password.trim().isEmpty()) {
                alertMsg("Required", "Please enter password.")
            } else {
                login(email, password)
            }
        }
        binding.signUpBtn.setOnClickListener {
            val action = R.id.action_loginFragment_to_signUpFragment
            findNavController().navigate(action)
        }
        binding.forgotPasswordBtn.setOnClickListener {
            val action = R.id.action_loginFragment_to_forgotPassword
            findNavController().navigate(action)
        }

        // google sign in
        oneTapClient = Identity.getSignInClient(this.activity!!)
        // The One Tap flow runs startWithGoogle, then googleSignInLauncher, then
        // googleAuthenticator.
        binding.loginWithGoogle.setOnClickListener {
            startWithGoogle()
        }


        // Makes links embedded in the terms text respond to taps.
        binding.termsAndConditions.movementMethod = LinkMovementMethod.getInstance();
        // Runs asynchronously. If the token fetch fails, the session keeps its previous "token"
        // value.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }
            val token = task.result
            mSessionManager.setData("token", token)
        }
    }

    // google

    private fun startWithGoogle() {
        mLoadingBox.show()
        // With authorized-account filtering off, every Google account on the device is offered,
        // not only ones used here before. Auto-select lets a single eligible account be chosen
        // without a tap where the platform allows it.
        val signInRequest = BeginSignInRequest.builder().setGoogleIdTokenRequestOptions(
            BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                .setSupported(true)
                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .setFilterByAuthorizedAccounts(false)
                .build()
        ).setAutoSelectEnabled(true).build()

        // On success, the returned pending intent shows the account chooser, and its result
        // arrives in googleSignInLauncher. On failure, the user is offered sign-up instead. The
        // loading box is dismissed on both branches.
        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener { result ->
                mLoadingBox.dismiss()
                val intentSenderRequest =
                    IntentSenderRequest.Builder(result.pendingIntent.intentSender).build()
                googleSignInLauncher.launch(intentSenderRequest)
            }.addOnFailureListener { e ->
                mLoadingBox.dismiss()
                alertMsgWithSignUp()
                Log.e("SignInError", "Error: ${e.localizedMessage}")
            }
    }
    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, as registerForActivityResult requires. Any result code other than RESULT_OK,
     * such as the user backing out, ends the flow with no message.
     */
    private val googleSignInLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            Log.d("Email", "Email: ${result.resultCode}")
            if (result.resultCode == RESULT_OK) {
                try {
                    // Reads the Google credential out of the returned intent. This throws
                    // ApiException when the intent carries none, which the catch turns into a
                    // generic alert.
                    val credential = oneTapClient.getSignInCredentialFromIntent(result.data)
                    val email = credential.id
                    // The display name can be null. The string template below then passes the
                    // literal text null to the server, and phone is always sent empty from here.
                    val name = credential.displayName
                    Log.d("Email", "Email: ${email}")
                    // The server checks Google's ID token and takes the account from it
                    googleAuthenticator("${name}", "", "${email}", "${credential.googleIdToken}")

                } catch (e: ApiException) {
                    Log.e("SignInError", "Sign-in failed: ${e.statusCode}")
                    alertMsg("Oops", "Something went wrong. please try again")
                }
            }
        }

    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->

            Log.w("TAG", "" + result.resultCode)

            if (result.resultCode == RESULT_OK) {
                val intent: Intent? = result.data

                val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
                val account = task.getResult(ApiException::class.java)
                val name = account.displayName
                val email = account.email

                Log.w("TAG", "onActivityResult: Google Sign In $name $email")
                account.displayName!!
            } else {
                val alertView =
                    AlertView(
                        "Opps", "Unable to complete Google sign-in (resultCode: " + result.resultCode + "). ",
                        AlertStyle.DIALOG
                    )
                alertView.setTheme(AlertTheme.DARK)
                alertView.addAction(
                    AlertAction(
                        "Do you want to sign up?",
                        AlertActionStyle.DEFAULT
                    ) { action ->
                        findNavController().navigate(R.id.action_loginFragment_to_signUpFragment)
                    })
                alertView.addAction(AlertAction("Cancel", AlertActionStyle.DEFAULT) { action ->

                })
                alertView.show(requireActivity())
            }
        }


    // api

    private fun login(email: String, password: String) {
        // The loading box is shown here and dismissed in both callbacks of the enqueued call.
        mLoadingBox.show()
        val params = HashMap<String, String>().apply {
            put("email", email)
            // Reads the push token saved by the listener in onViewCreated.
            put("token", mSessionManager.getString("token"))
            put("password", password)
            put("device_type", "android")
        }
        // Uses the shared client; when apiInterface is null, no call is made.
        val call = MyApplication.apiClient.apiInterface?.loginUser(params)
        call?.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                // Dismissed before the isAdded check, so the box closes even if the user has left
                // the screen.
                mLoadingBox.dismiss()
                // An answer that comes after the screen was left is dropped.
                if (!isAdded) return
                try {
                    // The Gson body is turned back into text and reparsed with org.json. A null
                    // body becomes the text null, which JSONObject rejects, so control goes to the
                    // catch and the generic alert.
                    val validateObj = JSONObject("${response.body()}")
                    Log.w(">>>>>>>>>", "" + validateObj)
                    // A positive opCode means success. In that case "data" holds a JSON array as
                    // text, and its first element is the user record, for example opCode 1 with
                    // data "[{\"id\":\"7\",...}]".
                    if (validateObj.getInt("opCode") > 0) {
                        val ja_appuser = JSONArray(validateObj.getString("data"))
                        val jsonObject = JSONObject(ja_appuser[0].toString())
                        mSessionManager.setData(mSessionManager.IS_LOGIN, true)
                        mSessionManager.setData("id", jsonObject.getString("id"))
                        mSessionManager.setData("name", jsonObject.getString("name"))
                        mSessionManager.setData("email", jsonObject.getString("email"))
                        mSessionManager.setData("password", password)
                        mSessionManager.setData("phone", jsonObject.getString("phone"))
                        mSessionManager.setData("color_code", jsonObject.getString("color_code"))
                        mSessionManager.setData("profile_image", jsonObject.getString("profile_image"))
                        // Only is_dj uses optString, so a missing is_dj is stored as an empty
                        // string. Any other missing key makes getString throw, which sends control
                        // to the catch.
                        mSessionManager.setData("is_dj", jsonObject.optString("is_dj"))
                        mSessionManager.setData("profile_image", jsonObject.getString("profile_image"))
                        mSessionManager.setData("dj_id", jsonObject.getString("dj_id"))
                        mSessionManager.setData("venue_id", jsonObject.getString("venue_id"))

                        // The dashboard is started first, then DeepLinkActivity on top of it with
                        // the host's launch data, which may be null. Finishing the host removes
                        // the login screen from the back stack.
                        var intent = Intent(requireContext(), MainDashboard::class.java)
                        startActivity(intent)

                        intent = Intent(requireContext(), DeepLinkActivity::class.java)
                        // Safe to unwrap only because isAdded was checked above, so the fragment
                        // is attached to its activity.
                        intent.data = activity!!.intent!!.data
                        startActivity(intent)
                        requireActivity().finish()
                    } else {
                        // For opCode zero or below, the server's own message is shown.
                        alertMsg("Oops", validateObj.getString("message"))
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    alertMsg("Oops", "Something went wrong. please try again")
                }
            }

            // Called when no response arrives. The isAdded guard is needed because alertMsg calls
            // requireActivity, which throws once the fragment is detached.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                if (isAdded) alertMsg("Oops", "Something went wrong. please try again")
                mLoadingBox.dismiss()
            }
        })
    }

    /**
     * Builds its own Retrofit instance against APIClient.baseUrlPhp with a default OkHttp client,
     * instead of using MyApplication.apiClient.
     */
    private fun googleAuthenticator(name: String, phone: String, email: String, idToken: String) {
        mLoadingBox.show()

        val params = HashMap<String, String>().apply {
            put("name", name)
            put("phone", phone)
            put("email", email)
            put("id_token", idToken)
            put("token", mSessionManager.getString("token"))
            put("device_type", "android")
        }
        // The log leaves out id_token and token and keeps the other four fields.
        Log.w(">>>>>>>>>", "" + params.filterKeys { it != "id_token" && it != "token" })
        val client = OkHttpClient.Builder()
            .build()

        val retrofit =
            Retrofit.Builder().baseUrl(APIClient.baseUrlPhp).addConverterFactory(
                GsonConverterFactory.create()
            ).client(client).build()
        val apiService = retrofit.create(APIInterface::class.java)
        apiService.googleAuthenticator(params).enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                mLoadingBox.dismiss()
                // An answer that comes after the screen was left is dropped.
                if (!isAdded) return
                try {
                    val validateObj = JSONObject("${response.body()}")
                    Log.w(">>>>>>>>>", "" + validateObj)
                    // getString turns a numeric 200 into "200", so the status matches whether the
                    // server sends it as a number or as text. Here "data" is a single JSON object
                    // rather than an array, and is_dj is not stored.
                    if (validateObj.getString("status") == "200") {
                        val jsonObject = JSONObject(validateObj.getString("data"))
                        mSessionManager.setData(mSessionManager.IS_LOGIN, true)
                        mSessionManager.setData("id", jsonObject.getString("id"))
                        mSessionManager.setData("name", jsonObject.getString("name"))
                        mSessionManager.setData("phone", jsonObject.getString("phone"))
                        mSessionManager.setData("color_code", jsonObject.getString("color_code"))
                        mSessionManager.setData("email", jsonObject.getString("email"))
                        mSessionManager.setData(
                            "profile_image",
                            jsonObject.getString("profile_image")
                        )
                        mSessionManager.setData("dj_id", jsonObject.getString("dj_id"))
                        mSessionManager.setData("venue_id", jsonObject.getString("venue_id"))

                        var intent = Intent(requireContext(), MainDashboard::class.java)
                        startActivity(intent)

                        intent = Intent(requireContext(), DeepLinkActivity::class.java)
                        intent.data = activity!!.intent!!.data
                        startActivity(intent)
                        requireActivity().finish()
                    } else {
                        // Any other status shows the server's message. A missing "message" key
                        // throws into the catch.
                        alertMsg("Oops", validateObj.getString("message"))
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    alertMsg("Oops", "Something went wrong. please try again")
                }
            }

            // Same rule as in login: an alert is shown only while the fragment is added, but the
            // box is always dismissed.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                if (isAdded) alertMsg("Oops", "Something went wrong. please try again")
                mLoadingBox.dismiss()
            }
        })
    }


    // methods
    private fun alertMsg(title: String, msg: String) {
        // Shows a one-button dark dialog whose Okay handler is empty. It needs an attached
        // activity, so callers check isAdded first when running from network callbacks.
        val alertView =
            AlertView(title, msg, AlertStyle.DIALOG)
        alertView.setTheme(AlertTheme.DARK)
        alertView.addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) { action ->

        })

        alertView.show(requireActivity())
    }
    /**
     * Shown when beginSignIn fails. It lets the user move to sign-up or cancel.
     */
    private fun alertMsgWithSignUp() {
        val alertView = AlertView("Oops", "Your device does not support Google Authentication. Please do sign-up in application to enjoy streaming on TADOW!.", AlertStyle.DIALOG)
        alertView.setTheme(AlertTheme.DARK)
        alertView.addAction(
            AlertAction(
                "Create an account?",
                AlertActionStyle.DEFAULT
            ) { action ->
                findNavController().navigate(R.id.action_loginFragment_to_signUpFragment)
            })
        alertView.addAction(AlertAction("Cancel", AlertActionStyle.NEGATIVE) { action ->

        })
        alertView.show(requireActivity())
    }
    /**
     * Clears the binding because the fragment can outlive its view. Any later use of binding then
     * throws instead of touching the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


}
