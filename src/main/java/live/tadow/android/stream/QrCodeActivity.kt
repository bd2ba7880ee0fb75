/*
 * Scans a QR code with the back camera, checks that the decoded text is a link with one fixed
 * host, and sends its "id" query parameter, along with the session's stored "id", to a backend.
 * When the backend reports a "true" status, the "data" object goes back to the calling activity as
 * the JSON string extra "streamData" with RESULT_OK, and the activity finishes. The scanner
 * decodes off the main thread, so the callbacks hop to the UI thread first. Every failure path
 * shows "Invalid QR Code" and releases the scanner. The preview then stays off until the next
 * onResume.
 */
package live.tadow.android.stream

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.ScanMode
import com.google.gson.JsonObject

import live.tadow.android.backend.APIClient
import live.tadow.android.backend.APIInterface
import live.tadow.android.databinding.ActivityQrCodeBinding
import live.tadow.android.extra.CakePermission.CakePermission
import live.tadow.android.extra.CakePermission.PermissionListener
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.SessionManager

import okhttp3.OkHttpClient

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class QrCodeActivity : AppCompatActivity() {

    private lateinit var mSessionManager: SessionManager
    private lateinit var mLoadingBox: LoadingBox
    /**
     * Created in onCreate and used by the lifecycle methods and the result handlers, so it must
     * exist before onResume runs.
     */
    private lateinit var codeScanner: CodeScanner

    private lateinit var binding: ActivityQrCodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mSessionManager = SessionManager(this)
        mLoadingBox = LoadingBox(this)

        // Initialize the CodeScanner with the provided view
        val scannerView = binding.scannerView
        // SINGLE scan mode delivers one decode and then stops, so each scan reaches
        // handleScanResult only once.
        codeScanner = CodeScanner(this, scannerView).apply {
            setCamera(CodeScanner.CAMERA_BACK)
            setFormats(CodeScanner.ALL_FORMATS)
            autoFocusMode = AutoFocusMode.SAFE
            scanMode = ScanMode.SINGLE
            isAutoFocusEnabled = true
            isFlashEnabled = false
            // The decode callback runs off the main thread, and the handler shows toasts and sets
            // the activity result, hence runOnUiThread.
            setDecodeCallback { result ->
                runOnUiThread {
                    handleScanResult(result.text)
                }
            }
            setErrorCallback { error ->
                runOnUiThread {
                    Toast.makeText(
                        this@QrCodeActivity,
                        "Camera initialization error: ${error.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // The preview starts here only after the camera permission is granted. On denial nothing
        // happens, and the scanner view stays without a preview.
        CakePermission.create().requestCamera().setPermissionListener(object : PermissionListener {
            override fun onPermissionGranted() {
                // Start camera using the CodeScanner's method
                codeScanner.startPreview()
            }

            override fun onPermissionDenied(arrayList: List<String>) {}
        }).check()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the preview after onPause or a failed lookup has released the scanner.
        codeScanner.startPreview()
    }

    override fun onPause() {
        // Resources are released before super.onPause so the camera is freed while the activity is
        // still valid.
        codeScanner.releaseResources()
        super.onPause()
    }

    //    handle the result of QR Code
    private fun handleScanResult(url: String) {
        try {
            val uri = Uri.parse(url)
            // A link with this host and "?id=42" sends "42". Any other host, or a string that is
            // not a link, only shows the toast.
            if (uri.getAuthority() == "play.qrstream.example") {
                // A link without an "id" parameter makes the non-null assertion throw, and the
                // catch below handles it as an invalid code.
                fetchEventDataById(
                    uri.getQueryParameter("id")!!,
                )
            } else {
                Toast.makeText(this, "Invalid QR Code", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                baseContext,
                "Invalid QR Code",
                Toast.LENGTH_LONG
            ).show()
            codeScanner.releaseResources()
        }
    }

    /**
     * Posts the scanned event id and the stored user id. The response callbacks run on the main
     * thread and either return the event data to the caller or report failure.
     */
    private fun fetchEventDataById(event_id: String) {
        mLoadingBox.show()
        val map = HashMap<String, String?>()
        map["event_id"] = event_id
        // This can be null when the session holds no "id". The map's value type allows it.
        map["user_id"] = mSessionManager.getString("id")

        // A fresh client and Retrofit instance is built on each call, pointed at
        // APIClient.baseUrlPhp.
        val client: OkHttpClient = OkHttpClient.Builder().build()
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(APIClient.baseUrlPhp)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        val apiInterface: APIInterface = retrofit.create(APIInterface::class.java)
        val call = apiInterface.fetchEventDataById(map)
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>
            ) {
                Log.w(">>>>>>>>", "" + response.body())
                mLoadingBox.dismiss()
                try {
                    // A null body becomes the text "null", which JSONObject rejects with an
                    // exception, so it lands in the catch below.
                    val obj = JSONObject(response.body().toString())
                    // getString also turns a JSON boolean true into "true", so both a string and a
                    // boolean status pass.
                    if (obj.getString("status") == "true") {
                        // Reading "data" as a string and reparsing it works whether the field is a
                        // nested object or a JSON-encoded string.
                        val data = JSONObject(obj.getString("data"))
                        val intent = Intent()
                        intent.putExtra("streamData", data.toString())
                        setResult(RESULT_OK, intent)
                        finish()
                    } else {
                        Toast.makeText(
                            baseContext,
                            "Invalid QR Code",
                            Toast.LENGTH_LONG
                        ).show()
                        codeScanner.releaseResources()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        baseContext,
                        "Invalid QR Code",
                        Toast.LENGTH_LONG
                    ).show()
                    codeScanner.releaseResources()
                }
            }

            // Network or conversion errors show the same message as a rejected code.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
                Toast.makeText(
                    baseContext,
                    "Invalid QR Code",
                    Toast.LENGTH_LONG
                ).show()
                codeScanner.releaseResources()
            }
        })
    }
}
