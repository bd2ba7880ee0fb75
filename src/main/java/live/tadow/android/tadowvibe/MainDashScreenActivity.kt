/*
 * Hosts the main dashboard: a bottom navigation bar, a draggable bottom sheet holding a player
 * fragment and a chat fragment, and a Socket.IO connection for chat and stream-status events.
 * Player and broadcast events arrive as local broadcasts from StreamManager and go straight to the
 * player fragment. Chat events from the socket are posted to the main thread and handed to the
 * chat fragment. playStream switches the shared MyApplication.mStreamManager to a new stream,
 * prepares both fragments and expands the sheet. onCreate must finish first, because it fills the
 * lateinit fragment and sheet references that playStream and the callbacks use; onDestroy undoes
 * the registrations and releases the stream manager.
 */
package live.tadow.android.tadowvibe

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupWithNavController
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.backend.APIClient
import live.tadow.android.broadcast.ChatFragment
import live.tadow.android.dashboard.profile.ProfileActivity
import live.tadow.android.databinding.ActivityMainDashScreenBinding
import live.tadow.android.extra.NetworkReceiver
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction
import org.json.JSONObject

class MainDashScreenActivity : AppCompatActivity() {
    internal lateinit var binding: ActivityMainDashScreenBinding
    private lateinit var mNetworkConnectionReceiver: NetworkReceiver
    /**
     * Built when the activity is constructed from APIClient.baseUrl; it connects only in onCreate
     * and disconnects in onDestroy.
     */
    private val mSocket: Socket = IO.socket(APIClient.baseUrl)

    /**
     * The profile image URL read at creation; onResume compares the stored value against it to
     * decide whether to reload the icon.
     */
    var profileUrl = ""

    internal lateinit var mSessionManager: SessionManager

    /**
     * Code of the stream now playing, or empty when none is playing; playStream ignores a request
     * for the same code, and hiding the sheet or destroying the activity resets it.
     */
    internal var mCurrentStreamCode: String = ""
    /**
     * Keeps the bundle of the last stream started by playStream.
     */
    private var mCurrentBundle: Bundle? = null
    internal lateinit var mBottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    internal lateinit var mTadowPlayerFragment: TadowPlayerFragment
    private lateinit var mChatFragment: ChatFragment

    /**
     * Handles only the first matching extra, checked in this order, so an intent carrying several
     * keys triggers just one fragment call.
     */
    private val streamBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (intent.hasExtra("onPlaybackStateChanged")) {
                    mTadowPlayerFragment.onPlaybackStateChanged(intent.getIntExtra("onPlaybackStateChanged", -1))
                }else if (intent.hasExtra("onPlayerError")) {
                    mTadowPlayerFragment.onPlayerError(intent.getIntExtra("onPlayerError", -1))
                }else if (intent.hasExtra("onCastSessionAvailable")) {
                    mTadowPlayerFragment.onCastSessionAvailable(intent.getBooleanExtra("onCastSessionAvailable", false))
                }else if (intent.hasExtra("broadcastStatue")) {
                    // The !! throws if the extra is present but is not a non-null String.
                    mTadowPlayerFragment.onBroadcastLiveStatus(intent.getStringExtra("broadcastStatue")!!)
                }
            }
        }
    }

    /**
     * Socket.IO calls listeners off the main thread, so the payload is posted to the main looper
     * before the chat fragment touches its views; only the first argument is used, and events with
     * no arguments are ignored.
     */
    private val onNewMessage =
        Emitter.Listener { args ->
            if (args.isNotEmpty()){
                val data = args[0]
                val handler = Handler(Looper.getMainLooper())
                val r = Thread {
                    handler.post(
                        Runnable {
                            mChatFragment.chatUpdate(data.toString())
                        }
                    )
                }
                r.start()
            }
        }

    /**
     * Unwraps nested JSON: the top object's "message" string is itself JSON, and its "data" string
     * is parsed again; any parse failure is printed rather than thrown.
     */
    private val onStreamStatus =
        Emitter.Listener { args ->
            if (args.isNotEmpty()){
                val data = args[0]
                val handler = Handler(Looper.getMainLooper())
                val r = Thread {
                    handler.post(
                        Runnable {
                            Log.w("onStreamStatus", data.toString())
                            try {
                                val timerObject =
                                    JSONObject(data.toString())
                                val messageObject =
                                    JSONObject(timerObject.getString("message"))
                                JSONObject(messageObject.getString("data"))
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    )
                }
                r.start()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced here and again in onResume.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = ActivityMainDashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //registering a BroadcastReceiver for handling network
        mNetworkConnectionReceiver = NetworkReceiver()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // The overload that takes a flag exists from API 33, and there the receiver is registered
        // as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mNetworkConnectionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }else{
            registerReceiver(mNetworkConnectionReceiver, filter)
        }

        //registering a BroadcastReceiver for handling player and broadcast events from StreamManager
        LocalBroadcastManager.getInstance(this).registerReceiver(
            streamBroadcastReceiver,
            IntentFilter(StreamManager.STREAM_MANAGER_ACTION)
        )

        MyApplication.mStreamManager.castInit(this)

        // Listeners are attached before connect so that no early event arrives without a handler.
        mSocket.on("chat_user", onNewMessage)
        mSocket.on("stream_status", onStreamStatus)
        mSocket.connect()

        mSessionManager = SessionManager(baseContext)
        profileUrl = mSessionManager.getString("profile_image")

        // peekHeight is 10dp plus the height of a 16:9 video at half the screen width; for
        // example, at 1080px and density 3 it is 30 + 540 × 9/16 = 333.75px.
        val scale: Float = resources.displayMetrics.density
        val defaultWidth: Float = (resources.displayMetrics.widthPixels).toFloat()
        val screenHalfWidth: Float = defaultWidth / 2
        val peekHeight = scale * 10 + screenHalfWidth * (9f / 16f)

        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.bottomSheet))

        mBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The slide offset is 0 when collapsed, 1 when expanded, and negative
                // toward hidden. Width grows from half to full screen, e.g. 540px → 810px → 1080px
                // at 0, 0.5, 1 on a 1080px screen.
                val playerWidth = screenHalfWidth + screenHalfWidth * slideOffset
                // Shrinks from 10dp when collapsed to 0 when expanded; at density 3 and offset 0.5
                // it is 15px.
                val videoLandscapeMargin = (scale * 10 * (1f - slideOffset)).toInt()

                val videoLayoutParams =
                    binding.videoLayout.layoutParams as LinearLayout.LayoutParams
                // playerWidth exceeds half the width only for a positive offset; at 0 or while
                // hiding, the else branch lifts the video by the nav bar height × (1 − offset),
                // e.g. 1.5 × the nav height at −0.5.
                if (screenHalfWidth < playerWidth) {
                    // The nav bar slides down by its own height as the sheet expands and is fully
                    // off-screen at offset 1.
                    binding.bottomNavigationView.translationY = binding.bottomNavigationView.height * slideOffset
                    videoLayoutParams.width = playerWidth.toInt()
                    videoLayoutParams.rightMargin = videoLandscapeMargin
                    videoLayoutParams.bottomMargin = videoLandscapeMargin
                } else {
                    videoLayoutParams.bottomMargin =
                        (binding.bottomNavigationView.height * (1f - slideOffset)).toInt()
                }
                binding.videoLayout.layoutParams = videoLayoutParams

                // The chat fades in together with the expansion.
                binding.chatLayout.alpha = slideOffset

                // Rounded corners shrink to 0 at full expansion.
                val cornerRadius: Float =
                    resources.getDimension(R.dimen.default_corner_radius) * (1f - slideOffset)
                binding.videoLayout.setCornerRadius(cornerRadius)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The player fragment sees every state before the activity reacts to it.
                mTadowPlayerFragment.bottomSheetOnStateChanged(newState)
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    hideSoftKeyboard()
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // The peek height is set only once the sheet has expanded and includes the nav
                    // bar; with a 168px bar the example above gives 501px.
                    mBottomSheetBehavior.peekHeight =
                        (peekHeight + binding.bottomNavigationView.height).toInt()
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // If picture-in-picture is active, TadowExpandPlayerActivity is started in a
                    // new task before the stream stops.
                    if (MyApplication.mStreamManager.isInPictureInPictureMode) {
                        startActivity(
                            Intent(
                                baseContext,
                                TadowExpandPlayerActivity::class.java
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                    // Clearing the code lets playStream start the same stream again later.
                    mCurrentStreamCode = ""
                    MyApplication.mStreamManager.stopStream()
                }
            }
        })

        val pipFragmentContainerView: FragmentContainerView =
            findViewById(R.id.fragment_container_view)
        val chatFragmentContainerView: FragmentContainerView =
            findViewById(R.id.fragment_container_view_chat)

        // These casts throw if the containers hold other fragment types; they need the layout set
        // by setContentView above.
        mTadowPlayerFragment =
            supportFragmentManager.findFragmentById(pipFragmentContainerView.id) as TadowPlayerFragment
        mChatFragment =
            supportFragmentManager.findFragmentById(chatFragmentContainerView.id) as ChatFragment

        // Gives the chat fragment the sheet behavior so it can act on the sheet.
        mChatFragment.setReference(mBottomSheetBehavior)

        Glide.with(baseContext).load(profileUrl).placeholder(R.drawable.ic_profile)
            .circleCrop().into(binding.profileIcon)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val navController = navHostFragment.navController
        // The title follows the label of each new destination.
        navController.addOnDestinationChangedListener { _, _, _ ->
            binding.titleTv.text = navController.currentDestination?.label
        }

        // The event tab shows only when either stored id parses to a value above 0, e.g. dj "0"
        // and venue "12" shows it; an empty or non-numeric id throws NumberFormatException, which
        // is caught and leaves the item as the menu defines it.
        try {
            val eventDJId = mSessionManager.getString("dj_id").toInt()
            val eventVenueId = mSessionManager.getString("venue_id").toInt()

            val menu = binding.bottomNavigationView.menu
            val eventMenuItem: MenuItem = menu.findItem(R.id.action_event)
            eventMenuItem.isVisible = eventDJId > 0 || eventVenueId > 0
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        binding.bottomNavigationView.setupWithNavController(navController)
        // This listener replaces the item-selection listener installed by setupWithNavController,
        // so navigation for ordinary items is done here through onNavDestinationSelected.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            if (item.itemId == R.id.action_logout) {
                val alert = AlertView("Logout", "Are you sure you want to logout your account?", AlertStyle.DIALOG)
                alert.setTheme(AlertTheme.DARK)
                alert.addAction(
                    AlertAction(
                        "Yes, I Want",
                        AlertActionStyle.DEFAULT
                    ) {
                        // Confirming clears the stored session and finishes every activity in this
                        // task's affinity.
                        mSessionManager.clearSession()
                        finishAffinity()
                    })
                alert.addAction(
                    AlertAction(
                        "Cancel",
                        AlertActionStyle.NEGATIVE
                    ) { })
                alert.show(this)
            } else {
                item.onNavDestinationSelected(navController)
            }
            // logout stays unselected, as the alert decides
            item.itemId != R.id.action_logout
        }

        binding.profileIcon.setOnClickListener {
            startActivity(Intent(baseContext, ProfileActivity::class.java))
        }
    }

    /**
     * Hides the keyboard only while an input method is accepting text; currentFocus!! throws if no
     * view has focus.
     */
    fun hideSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isAcceptingText) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    override fun onBackPressed() {
        // Back first collapses an expanded player, hiding its controls, and only otherwise
        // performs the default back action.
        if (mBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            mTadowPlayerFragment.hideControl()
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Unregisters both receivers, releases the shared stream manager, then disconnects the
        // socket and removes its listeners before the base teardown.
        mCurrentStreamCode = ""
        unregisterReceiver(mNetworkConnectionReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(streamBroadcastReceiver)

        MyApplication.mStreamManager.release()
        mSocket.disconnect()
        mSocket.off("chat_user", onNewMessage)
        mSocket.off("stream_status", onStreamStatus)

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // profileUrl is not updated here, so once the stored image changes, the icon is reloaded
        // on every resume.
        if (profileUrl != mSessionManager.getString("profile_image")) {
            Glide.with(baseContext).load(mSessionManager.getString("profile_image"))
                .placeholder(R.drawable.ic_profile).circleCrop().into(binding.profileIcon)
        }
    }

    fun pipMode() {
    }

    /**
     * The bundle must carry a "streamCode" string, or the !! throws; a code equal to the current
     * one makes the call do nothing.
     */
    fun playStream(bundle: Bundle) {
        if (mCurrentStreamCode != bundle.getString("streamCode")!!) {
            if (MyApplication.mStreamManager.isInPictureInPictureMode) {
                startActivity(
                    Intent(
                        baseContext,
                        TadowExpandPlayerActivity::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            mCurrentStreamCode = bundle.getString("streamCode")!!
            mCurrentBundle = bundle
            MyApplication.mStreamManager.playStream(bundle.getString("streamCode")!!)
            // A two-way stream also starts publishing under "eventStreamCode", which must then be
            // present.
            if (bundle.containsKey("twoWayStream") && bundle.getBoolean("twoWayStream")) {
                MyApplication.mStreamManager.startStream(bundle.getString("eventStreamCode")!!)
            }
            mTadowPlayerFragment.prepareData()
            // Expanding fires onStateChanged, which sets the peek height, before the chat fragment
            // receives the bundle.
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            mChatFragment.prepareData(bundle)
        }
    }
}
