/*
 * Shows the signed-in user's profile from values kept by SessionManager, lets the user edit name,
 * contact number and an optional password, pick a new profile image, and send the changes as a
 * multipart form through Retrofit's updateLogin call. The picked image's path travels through
 * binding.userProfile.tag: the gallery launcher copies the picked content into the cache directory
 * and stores the copy's path there, submitData reads it to attach the file, and the success
 * handler reads it again to save it as the new profile_image. getSession must run before the views
 * are filled, or they show empty strings.
 */
package live.tadow.android.dashboard.profile

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.android.gms.common.util.IOUtils
import com.google.gson.JsonObject
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import live.tadow.android.R
import live.tadow.android.backend.APIClient
import live.tadow.android.backend.APIInterface
import live.tadow.android.databinding.ActivityProfileBinding
import live.tadow.android.extra.CakePermission.CakePermission
import live.tadow.android.extra.CakePermission.PermissionListener
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each user field below starts as "" and gets its value only in getSession, which onCreate calls
 * before any view reads them.
 */
class ProfileActivity : AppCompatActivity() {
    private lateinit var binding: ActivityProfileBinding
    private var userId = ""
    private var userName = ""
    private var userEmail = ""
    private var userPhone = ""
    private var userColor = ""
    private var profileImage = ""
    private var cameraImagePath = ""
    private lateinit var mSessionManager: SessionManager
    private lateinit var mLoadingBox: LoadingBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mLoadingBox = LoadingBox(this)

        binding.mToolbar.setNavigationIcon(R.drawable.ic_left)
        binding.mToolbar.setNavigationOnClickListener { finish() }

        // Must come before the view setup below, which reads userName, userEmail, userPhone and
        // profileImage.
        getSession()

        // The tag works as a two-state flag: "0" means masked, so a tap reveals the text and sets
        // "1"; any other tag, including null, takes the masking branch and sets "0".
        binding.passwordToggle.setOnClickListener {
            if (binding.passwordToggle.tag == "0") {
                binding.passwordToggle.setImageResource(R.drawable.ic_eye_close)
                // A null transformation method shows the password as plain text.
                binding.passwordEt.transformationMethod = null
                binding.passwordToggle.tag = "1"
            } else {
                binding.passwordToggle.setImageResource(R.drawable.ic_eye_open)
                binding.passwordEt.transformationMethod = PasswordTransformationMethod()
                binding.passwordToggle.tag = "0"
            }
        }

        binding.nameTile.text = userName
        binding.userName.text = userName
        binding.userEmail.text = userEmail
        binding.userNameEt.setText(userName)
        binding.contactEt.setText(userPhone)
        // profileImage can be a remote address or, after an earlier successful update with a
        // picked image, a local cache path; Glide loads either.
        Glide.with(baseContext).load(profileImage).circleCrop().into(binding.userProfile)

        binding.submitBtn.setOnClickListener {
            submitData()
        }

        binding.profileBtn.setOnClickListener{
            attachment()
        }
    }

    private fun getSession() {
        mSessionManager = SessionManager(baseContext)
        userId = mSessionManager.getString("id")
        userName = mSessionManager.getString("name")
        userEmail = mSessionManager.getString("email")
        userPhone = mSessionManager.getString("phone")
        userColor = mSessionManager.getString("color_code")
        profileImage = mSessionManager.getString("profile_image")
    }

    /**
     * Name is checked before contact, so when both are blank only the name alert shows; the checks
     * trim, but the untrimmed text is what gets sent.
     */
    private fun submitData() {
        try {
            when {
                binding.userNameEt.text.toString().trim().isEmpty() ->
                    alertMsg("", "Your name is required.")
                binding.contactEt.text.toString().trim().isEmpty() ->
                    alertMsg("", "Contact number is required.")
                else -> {
                    // Each branch of the enqueued callback dismisses this box.
                    mLoadingBox.show()
                    val formBuilder: MultipartBody.Builder = MultipartBody.Builder()
                    formBuilder.setType(MultipartBody.FORM)
                    formBuilder.addFormDataPart("id", userId)
                    formBuilder.addFormDataPart("name", binding.userNameEt.text.toString())
                    formBuilder.addFormDataPart("phone", binding.contactEt.text.toString())
                    val password = binding.passwordEt.text.toString()
                    // A blank password leaves the password part out of the form entirely.
                    if (password.trim().isNotEmpty()) {
                        formBuilder.addFormDataPart("password", password)
                    }
                    // The tag is only set by a picker result, so with no pick no file part is
                    // added; when the copy failed the tag is "", File("").exists() is false, and
                    // the file part is skipped too.
                    if (binding.userProfile.tag != null) {
                        val path = binding.userProfile.tag.toString()
                        val mFile = File(path)
                        if (mFile.exists()) {
                            formBuilder.addFormDataPart(
                                "file",
                                mFile.name,
                                mFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                            )
                        }
                    }
                    val requestBody: MultipartBody = formBuilder.build()
                    val interceptor = HttpLoggingInterceptor()
                    // Headers only, so the password in the request body is not logged
                    interceptor.level = HttpLoggingInterceptor.Level.HEADERS
                    val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                    builder.addInterceptor(interceptor)
                    val client = builder.build()
                    // A new client and Retrofit instance are built for every submit, pointed at
                    // APIClient.baseUrlPhp.
                    val retrofit = Retrofit.Builder()
                        .baseUrl(APIClient.baseUrlPhp)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build()
                    val request = retrofit.create(APIInterface::class.java)
                    // On Android, Retrofit delivers these callbacks on the main thread, so they
                    // can touch views and show dialogs directly.
                    request.updateLogin(requestBody).enqueue(object : Callback<JsonObject?> {
                        override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                            mLoadingBox.dismiss()
                            Log.w(">>>>>>>>>>>", "" + response.body())
                            try {
                                // For a non-2xx response the body is null, its string "null" fails
                                // to parse, and the catch below shows the generic alert.
                                val jsonResponse = JSONObject(response.body().toString())
                                // Android's getString coerces a numeric 200 to "200", so either
                                // form of status matches.
                                if (jsonResponse.getString("status") == "200") {
                                    // Reading data as a string and parsing it again works whether
                                    // the server sends a nested object or a JSON-encoded string.
                                    val data = JSONObject(jsonResponse.getString("data"))
                                    // Only name and phone are refreshed from the server reply;
                                    // email is never changed here.
                                    mSessionManager.setData("name", data.getString("name"))
                                    mSessionManager.setData("phone", data.getString("phone"))
                                    // This has its own catch so that a failure here (no image picked:
                                    // a null tag) still lets the name fields update and the success
                                    // alert show. Only a picked image that was copied and sent replaces
                                    // the stored one, by its local cache path, not a server URL.
                                    try {
                                        if (File(binding.userProfile.tag.toString()).exists())
                                            mSessionManager.setData("profile_image", binding.userProfile.tag.toString())
                                    }
                                    catch (e: Exception){
                                        e.printStackTrace()
                                    }
                                    // The headings are updated from the edit field, not from the
                                    // returned data.
                                    binding.nameTile.text = binding.userNameEt.text.toString()
                                    binding.userName.text = binding.userNameEt.text.toString()
                                    alertMsg("Updation", jsonResponse.getString("msg"))
                                }
                                else {
                                    // A missing msg key throws here and falls through to the
                                    // generic alert.
                                    alertMsg("Oops", jsonResponse.getString("msg"))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                alertMsg("Oops", "Something went wrong. please try again")
                            }
                        }
                        // Called for network errors or a body that Gson cannot convert.
                        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                            mLoadingBox.dismiss()
                            alertMsg("Oops", "Something went wrong. please try again")
                        }
                    })
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while building or enqueuing the request are only printed, with no
            // alert.
            e.printStackTrace()
        }
    }

    /**
     * Shows a dark dialog with a single Okay action whose handler is empty.
     */
    private fun alertMsg(title: String, msg: String) {
        val alertView = AlertView(title, msg, AlertStyle.DIALOG)
        alertView.setTheme(AlertTheme.DARK)
        alertView.addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) {
        })
        alertView.show(this)
    }

    private var cameraResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                Glide.with(baseContext).load(cameraImagePath).circleCrop().into(binding.userProfile)
                binding.userProfile.tag = cameraImagePath
            }
        }

    /**
     * Registered in a property initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    var galleryResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { mData ->
                val uri = mData.data
                // The document subfolder is created on the first pick and reused after that; each
                // copy in it gets a unique temp name.
                val targetFile = File(cacheDir, "/document")
                if (!targetFile.exists()) {
                    targetFile.mkdir()
                }

                // fileCopyOnPath returns "" on any failure; that "" then becomes the tag, which
                // submitData ignores because no such file exists.
                val path = fileCopyOnPath(baseContext, uri!!, targetFile)
                Glide.with(baseContext).load(path).circleCrop().into(binding.userProfile)
                binding.userProfile.tag = path
            }
        }
    }

    /**
     * Asks for storage and camera permission, then opens a chooser for openable image content;
     * when permission is denied nothing happens.
     */
    private fun attachment() {
        CakePermission.create()
            .requestStorageWithCamera()
            .setPermissionListener(object : PermissionListener {
                override fun onPermissionGranted() {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "image/*"
                    val myIntent = Intent.createChooser(intent, "Choose a file")
                    galleryResultLauncher.launch(myIntent)
                }
                override fun onPermissionDenied(deniedPermissions: List<String?>) { }
            }).check()
    }

    /**
     * The copy goes into a new temp file under destinationPath, and the method returns its
     * absolute path. It returns "" when the type or an extension for it is unknown, when the
     * content can't be opened, or when opening or copying throws an IOException.
     */
    private fun fileCopyOnPath(
        context: Context,
        uri: Uri,
        destinationPath: File
    ): String {

        try {
            val source: InputStream
            val mimeType: String
            // Content URIs get their type from the resolver; other schemes derive it from the
            // URL's extension.
            if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                //For content Scheme
                mimeType = context.contentResolver.getType(uri) ?: return ""
            } else {
                // For scheme like file://
                val extension = MimeTypeMap.getFileExtensionFromUrl(
                    uri.toString()
                )
                // The extension is lowercased first, so a URL ending in .JPG gives "jpg" and then
                // "image/jpeg".
                mimeType =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(
                        Locale.getDefault())) ?: return ""
            }
            // Maps the MIME type back to an extension for the copy's name, for example image/jpeg
            // to "jpg".
            val extName = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: return ""
            // Opened read-only; this one call serves both content and file URIs.
            val descriptor = context.contentResolver.openFileDescriptor(uri, "r", null) ?: return ""
            source = FileInputStream(descriptor.fileDescriptor)
            val spath = createFilePath(extName, destinationPath)
            // Nested use blocks close the output stream, then the input stream, then the
            // descriptor, even when the copy throws.
            descriptor.use { source.use { FileOutputStream(spath).use { IOUtils.copyStream(source, it) } } }
            return spath.absolutePath
        }catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * createTempFile adds a unique number between "file" and the dot-extension, so repeated picks
     * never overwrite each other; ownerOnly=false applies each permission to all users.
     */
    @Throws(IOException::class)
    private fun createFilePath(ext: String, destinationPath: File): File {
        val destFile =
            File.createTempFile("file", "." + ext, destinationPath)
        destFile.setReadable(true, false)
        destFile.setWritable(true, false)
        destFile.setExecutable(true, false)
        return destFile
    }
}
