/*
 * Runs the podcast area: a bottom-navigation screen over a NavHostFragment, with a profile avatar,
 * a connectivity receiver and the shared MyApplication.mPodcastHandler. Playback moves in a cycle:
 * playStream starts the handler on the bundle's streamCode and opens PodcastActivity. An OK result
 * with data from that opens PodcastFullScreenActivity, and an OK result from the full-screen
 * player feeds its streamData back into playStream. The receiver and handler are set up in
 * onCreate and torn down in onDestroy. profileUrl holds the avatar URL read at creation, which
 * onResume compares with the session value to decide whether to reload.
 */
package live.tadow.android.blockbuster

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupWithNavController
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.blockbuster.podcast.PodcastActivity
import live.tadow.android.blockbuster.podcast.PodcastFullScreenActivity
import live.tadow.android.dashboard.profile.ProfileActivity
import live.tadow.android.databinding.ActivityPodcastDashboardBinding
import live.tadow.android.extra.NetworkReceiver
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction

public class PodcastDashboard: AppCompatActivity() {
    private lateinit var binding: ActivityPodcastDashboardBinding
    private lateinit var mNetworkConnectionReceiver:NetworkReceiver
    private var mCurrentStreamCode:String = ""
    /**
     * An OK result with data opens the full-screen player, passing screenAction and streamData
     * through unchanged. fullScreenResultLauncher is read only when a result arrives, after
     * both properties are initialised.
     */
    private val podcastResultLauncher:ActivityResultLauncher<Intent> =registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){
        if(it.resultCode == Activity.RESULT_OK){
            val data: Intent? = it.data
            if(data != null){
                //Start full screen
                val intent = Intent(baseContext, PodcastFullScreenActivity::class.java)
                intent.putExtra("screenAction", data.getStringExtra("screenAction"))
                intent.putExtra("streamData", data.getBundleExtra("streamData"))
                fullScreenResultLauncher.launch(intent)

            }
        }
    }
    lateinit var mSessionManager: SessionManager
    var profileUrl:String = ""
    /**
     * An OK result with data sends the returned streamData bundle back through playStream, which
     * restarts the handler and reopens PodcastActivity. The !! throws if that bundle is missing
     * from the result.
     */
    private val fullScreenResultLauncher:ActivityResultLauncher<Intent> =registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){
        if(it.resultCode == Activity.RESULT_OK){
            val data: Intent? = it.data
            if(data != null){
                playStream(data.getBundleExtra("streamData")!!)
            }


        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
          binding = ActivityPodcastDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // From API 33 (TIRAMISU) the receiver is registered as not exported to other apps; older
        // versions use the two-argument overload. Either way it is unregistered in onDestroy.
        mNetworkConnectionReceiver = NetworkReceiver()
        val newFilter = IntentFilter()
        newFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mNetworkConnectionReceiver, newFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mNetworkConnectionReceiver, newFilter)
        }
        // The handler is initialised with this activity here and released in onDestroy.
        MyApplication.mPodcastHandler.castInit(this)
        mSessionManager = SessionManager(baseContext)
        // This value is kept so that onResume can tell whether the session's profile_image has
        // changed since creation.
        profileUrl = mSessionManager.getString("profile_image")
        Glide.with(baseContext).load(profileUrl).placeholder(
            R.drawable.ic_profile).circleCrop().into(binding.profileIcon)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val navController = navHostFragment.navController
        // The title follows the current destination's label; a destination with no label leaves
        // the title empty.
        navController.addOnDestinationChangedListener { _, _, _ ->
            binding.titleTv.text = navController.currentDestination?.label
        }
        try {
            val djId = mSessionManager.getString("dj_id").toInt()
            val venueId = mSessionManager.getString("venue_id").toInt()
            binding.bottomNavigationView.menu.findItem(R.id.action_event).isVisible = (djId > 0 || venueId > 0)
        } catch (e: Exception) {
            e.printStackTrace()

        }

        binding.bottomNavigationView.setupWithNavController(navController)
        // This replaces the listener installed by setupWithNavController, so navigation is done
        // here by hand. Logout is intercepted and never navigated to. Returning true selects the
        // tapped item; logout stays unselected, as the alert decides.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener (
            BottomNavigationView.OnNavigationItemSelectedListener { item: MenuItem ->
                if (item.itemId == R.id.action_logout) {
                    // Choosing "Yes" clears the session, then finishAffinity finishes this
                    // activity and those below it in the task with the same affinity. "Cancel"
                    // only closes the alert.
                    val alert = AlertView("Logout", "Are you sure you want to logout your account?", AlertStyle.DIALOG)
                    alert.setTheme(AlertTheme.DARK)
                    alert.addAction(AlertAction("Yes, I Want", AlertActionStyle.DEFAULT) {
                        mSessionManager.clearSession()
                        finishAffinity()
                    })
                    alert.addAction(AlertAction("Cancel", AlertActionStyle.NEGATIVE) {
                    })
                    alert.show(this)
                }else {
                    item.onNavDestinationSelected(navController)
                }
                return@OnNavigationItemSelectedListener item.itemId != R.id.action_logout
            }
        )
        // When the profile screen returns, onResume reloads the avatar if the stored URL differs.
        binding.profileIcon.setOnClickListener {
            startActivity(Intent(baseContext, ProfileActivity::class.java))
        }

    }

    /**
     * The stream code is cleared, the receiver is unregistered and the handler is released, all
     * before super.onDestroy.
     */
    override fun onDestroy() {
        mCurrentStreamCode = ""
        unregisterReceiver(mNetworkConnectionReceiver)
        MyApplication.mPodcastHandler.release()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // profileUrl is not reassigned here, so each resume compares against the URL read in
        // onCreate.
        if(profileUrl != mSessionManager.getString("profile_image")){
            Glide.with(baseContext).load(mSessionManager.getString("profile_image")).placeholder(
                R.drawable.ic_profile).circleCrop().into(binding.profileIcon)
        }
    }

    /**
     * Playback starts before PodcastActivity opens, and the whole bundle is forwarded as
     * streamData. For example, a bundle with streamCode "abc" plays "abc", and PodcastActivity's
     * result then goes to podcastResultLauncher. A bundle without streamCode makes the !! throw.
     */
    fun playStream(bundle: Bundle) {
        MyApplication.mPodcastHandler.playStream(bundle.getString("streamCode")!!)
        val intent = Intent(baseContext, PodcastActivity::class.java)
        intent.putExtra("streamData", bundle)
        podcastResultLauncher.launch(intent)

    }
}
