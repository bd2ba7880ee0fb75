/*
 * Plays a bundled splash video to the end, then routes by session state. A logged-in user is sent
 * to the dashboard and the host activity finishes. Anyone else is moved to the login fragment
 * through a navigation-graph action.
 */
package live.tadow.android.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import live.tadow.android.R
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.databinding.FragmentWelcomeScreenBinding
import live.tadow.android.extra.SessionManager

class WelcomeScreenFragment : Fragment() {
    private var _binding: FragmentWelcomeScreenBinding? = null
    private val binding get() = _binding!!
    private lateinit var mSessionManager: SessionManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWelcomeScreenBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSessionManager = SessionManager(requireContext())
        // Builds an android.resource URI from the package name and the raw resource id of the
        // video.
        val videopath = "android.resource://${requireActivity().packageName}/${R.raw.tadow_splash}"

        binding.videoview.setVideoURI(Uri.parse(videopath))
        binding.videoview.start()
        // After the intro video, go to the dashboard if logged in, otherwise to login
        binding.videoview.setOnCompletionListener {
            if (mSessionManager.isLoggedIn()) {
                // finish() only schedules teardown, so requireContext still returns the context
                // for the startActivity call that follows.
                requireActivity().finish()
                startActivity(Intent(requireContext(), MainDashboard::class.java))
            } else {
                // This action id resolves only while this fragment is the current navigation
                // destination.
                findNavController().navigate(R.id.action_welcomeScreenFragment_to_loginFragment)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding once the view is destroyed.
        _binding = null
    }
}
