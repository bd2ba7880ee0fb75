/*
 * Lets the user scan a QR code that starts a stream. The scan button launches QrCodeActivity for a
 * result. On RESULT_OK, the returned "streamData" JSON is mapped into a Bundle of broadcast fields
 * and handed to the hosting MainDashboard's playStream. A missing or unparsable payload shows an
 * "Invalid QR Code" toast. The view binding lives only between onCreateView and onDestroyView.
 */
package live.tadow.android.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.databinding.FragmentScanQrCodeBinding
import live.tadow.android.stream.QrCodeActivity
import org.json.JSONObject

class ScanQrCodeFragment : Fragment() {

    private var _binding: FragmentScanQrCodeBinding? = null

    private val binding get() = _binding!!

    /**
     * The launcher is registered as a property initializer so registration happens while the
     * fragment is being created, before it starts. Result codes other than RESULT_OK are ignored
     * without any message.
     */
    private val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                if (intent != null) {
                    try {
                        // A missing extra throws here, and a missing JSON key throws from
                        // getString or getInt. The catch below turns either case, and a host that
                        // is not MainDashboard, into the same toast.
                        val streamData = intent.getStringExtra("streamData")!!
                        val streamObject = JSONObject(streamData)
                        val broadcastData = Bundle()
                        broadcastData.putBoolean("isChannel", false)
                        broadcastData.putString("djId", streamObject.getString("dj_id"))
                        broadcastData.putString("djName", streamObject.getString("dj_name"))
                        broadcastData.putString("djProfileImage", streamObject.getString("profile_image"))
                        broadcastData.putInt("isFollow", streamObject.getInt("is_follow"))
                        broadcastData.putInt("totalFollower", streamObject.getInt("follower_count"))
                        // booking_id fills both broadcasterId and eventId.
                        broadcastData.putString("broadcasterId", streamObject.getString("booking_id"))
                        broadcastData.putString("broadcasterName", streamObject.getString("restaurant_name"))
                        broadcastData.putString("broadcasterDes", "")
                        broadcastData.putString("broadcasterTags", "")
                        broadcastData.putString("streamCode", streamObject.getString("booking_token"))
                        broadcastData.putString("eventId", streamObject.getString("booking_id"))

                        (activity as MainDashboard).playStream(broadcastData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(requireContext(), "Invalid QR Code", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(requireContext(), "Invalid QR Code", Toast.LENGTH_LONG).show()
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentScanQrCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scanBtn.setOnClickListener {
            val intent = Intent(requireContext(), QrCodeActivity::class.java)
            startForResult.launch(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here; the binding getter
        // throws if used before the next onCreateView.
        _binding = null
    }
}
