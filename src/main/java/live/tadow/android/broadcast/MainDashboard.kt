/*
 * An activity that hosts the bottom navigation, a bottom sheet holding the stream and chat
 * fragments, a socket.io connection and a cast session. Socket events arrive off the main thread
 * and are posted to the main looper. From there they go to the chat fragment or out through
 * EventBus as StreamModel values. playStream is the entry point for watching an event: it stores
 * the event bundle in mCurrentBundle, expands the sheet, feeds both fragments and reconnects the
 * socket with the event id as a query. The room count and cast handlers read mCurrentBundle, so
 * they depend on a stream having been chosen first.
 */
package live.tadow.android.broadcast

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
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.mediarouter.app.MediaRouteButton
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
import live.tadow.android.backend.StreamModel
import live.tadow.android.dashboard.profile.ProfileActivity
import live.tadow.android.databinding.ActivityMainDashboardBinding
import live.tadow.android.extra.CakePermission.CakePermission
import live.tadow.android.extra.CakePermission.PermissionListener
import live.tadow.android.extra.Casty.Casty
import live.tadow.android.extra.Casty.MediaData
import live.tadow.android.extra.NetworkReceiver
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction
import live.tadow.android.tadowstream.StreamFragment
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MainDashboard : AppCompatActivity() {
    lateinit var binding: ActivityMainDashboardBinding
    lateinit var mStreamFragment: StreamFragment
    private lateinit var mChatFragment: ChatFragment
    lateinit var mSessionManager: SessionManager
    private lateinit var mNetworkConnectionReceiver: NetworkReceiver

    /**
     * Created at construction with no query, so this first connection carries no event id;
     * playStream replaces it with one that does.
     */
    private var mSocket: Socket = IO.socket(APIClient.baseUrl)
    lateinit var mBottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    var profileUrl: String = ""
    private lateinit var mCasty: Casty

    /**
     * Assigned only by playStream or the deep-link path; before that, any read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCurrentBundle : Bundle

    /**
     * socket.io calls listeners on its own thread, so the payload is posted to the main looper
     * before the chat fragment's views are touched.
     */
    private val onNewMessage = Emitter.Listener { args ->
        if (args.isNotEmpty()){
            val data = args[0]
            val handler = Handler(Looper.getMainLooper())
            Thread{
                handler.post {
                    mChatFragment.chatUpdate(data.toString())
                }
            }.start()
        }
    }

    /**
     * The payload is a JSON object whose "message" field is itself a JSON string holding "action"
     * and "id". liveStreamStarted posts StreamModel(id, 1) and liveStreamEnded posts
     * StreamModel(id, 0); any other action posts nothing, and parse errors are only printed.
     */
    private val onStreamStatus = Emitter.Listener { args ->
        if (args.isNotEmpty()){
            val data = args[0]
            val handler = Handler(Looper.getMainLooper())
            Thread{
                handler.post {
                    Log.w("onStreamStatus >>>>", data.toString())
                    try {
                        val obj = JSONObject(data.toString())
                        val message = obj.getString("message")
                        val jsonObject = JSONObject(message)
                        if (jsonObject.getString("action") == "liveStreamStarted"){
                            EventBus.getDefault().post(StreamModel(jsonObject.getString("id"), 1))
                        }else if (jsonObject.getString("action") == "liveStreamEnded" ){
                            EventBus.getDefault().post(StreamModel(jsonObject.getString("id"), 0))
                        }

                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }.start()
        }
    }

    private val onRoomsList = Emitter.Listener { args ->
        if (args.isNotEmpty()){
            val data = args[0]
            val handler = Handler(Looper.getMainLooper())
            Thread{
                handler.post {
                    Log.w("onStreamStatus", data.toString())
                    try {
                        // An empty object means no room counts were sent, so the viewer count is
                        // left unchanged.
                        if (data.toString() == "{}"){

                        }else{
                            val jsonObject = JSONObject(data.toString())
                            // The counts are keyed by event id. If the current event is missing
                            // from the object, or no stream has been chosen yet, the exception is
                            // caught below and the count stays as it was.
                            val count = jsonObject.getInt(mCurrentBundle.getString("eventId")!!)
                            mChatFragment.setViewerCount(count)
                        }

                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        binding = ActivityMainDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Initialize Chromecast
        MyApplication.mPodcastHandler.castInit(this)

        mNetworkConnectionReceiver = NetworkReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The overload that takes an export flag exists only from API 33, so older versions
            // use the two-argument form.
            registerReceiver(mNetworkConnectionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        }else{
            registerReceiver(mNetworkConnectionReceiver, intentFilter)
        }

        // Handlers are attached before connect so that events sent right after the handshake are
        // not missed.
        mSocket.on("chat_user", onNewMessage)
        mSocket.on("stream_status_new", onStreamStatus)
        mSocket.on("rooms_list", onRoomsList)

        // connect the socket client to the server
        mSocket.connect()

        // Casty
        mCasty = Casty.create(this)
            .withMiniController()
        mCasty.setOnConnectChangeListener(object : Casty.OnConnectChangeListener{
            override fun onConnected() {
                // Casting only loads media once a stream has been chosen. The local player is then
                // paused so the stream does not play on both the device and the cast receiver.
                if (::mCurrentBundle.isInitialized){
                    mCasty.player.loadMediaAndPlay(createMediaData())
                    MyApplication.mVideoStreamHelper.player.playWhenReady = false
                }
            }
            override fun onDisconnected() {

            }
        })

        mSessionManager = SessionManager(baseContext)
        profileUrl = mSessionManager.getString("profile_image")

        val metrics =resources.displayMetrics
        val ps = 10 * metrics.density //padding size
        val width = resources.displayMetrics.widthPixels.toFloat()

        // This is the height of a 16:9 video at half the screen width. For example, at width 1080
        // and density 2.625, ps is 26.25, the video height is 540 × 0.5625 = 303.75 and
        // adjustedBarHeight is about 330.
        val videoHeight = ((width/2) * 0.5625f)
        val adjustedBarHeight = videoHeight+ps // padding added

        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.bottomSheet))
        mBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // The peek height is set once the sheet is expanded, when the navigation
                        // bar height is known. A later collapse then leaves the mini video showing
                        // above the bottom navigation.
                        mBottomSheetBehavior.setPeekHeight((adjustedBarHeight + binding.bottomNavigationView.height).toInt())
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {hideSoftKeyboard()}
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Swiping the sheet away turns off the cast screen and stops playback.
                        mStreamFragment.castScreenEnable(false)
                        mStreamFragment.stop()
                    }
                    else -> {}
                }
            }

            // slideOffset runs from 0 (collapsed) to 1 (expanded) and goes negative toward -1
            // while hiding. At width 1080 and offset 0.5, the video is 540 × 1.5 = 810 wide and
            // its margins are half of ps.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val half = width * 0.5f
                val newWidth = (half * (1 + slideOffset)) //close - open target width
                val newMargin = ps * (1-slideOffset) // close - open target margin
                val margin = newMargin.toInt()
                val fragmentContainerParams =  binding.videoLayout.layoutParams as LinearLayout.LayoutParams

                // This branch runs for any positive offset: the navigation bar slides down by its
                // height times the offset while the video widens from half to full width.
                if (half < newWidth){
                    binding.bottomNavigationView.translationY = binding.bottomNavigationView.height * slideOffset
                    fragmentContainerParams.width = newWidth.toInt()
                    fragmentContainerParams.rightMargin = margin
                    fragmentContainerParams.bottomMargin = margin
                }else{
                    // At zero or negative offsets, the bottom margin grows past the navigation
                    // height. For example, with a 150 px bar at offset -0.5 it is 225, which
                    // pushes the mini video down as the sheet hides.
                    fragmentContainerParams.bottomMargin =(binding.bottomNavigationView.height* (1 -slideOffset)).toInt()
                }
                binding.videoLayout.layoutParams = fragmentContainerParams

                // The chat fades in with the slide, fully opaque only when the sheet is expanded.
                binding.chatLayout.alpha = slideOffset

                // Resize corner radius
                val adjustedRadius = this@MainDashboard.resources.getDimension(R.dimen.default_corner_radius) * (1 - slideOffset)
                // The corner radius shrinks to zero when expanded, so the full-width video has
                // square corners.
                binding.videoLayout.setCornerRadius(adjustedRadius)
            }
        })

        val streamFragmentContainer = findViewById<FragmentContainerView>(R.id.fragment_container_view)
        val chatFragmentContainer = findViewById<FragmentContainerView>(R.id.fragment_container_view_chat)
        // These casts assume the layout hosts exactly these fragment types; any other type throws
        // ClassCastException.
        mStreamFragment = supportFragmentManager.findFragmentById(streamFragmentContainer.id) as StreamFragment
        mStreamFragment.setReference(mBottomSheetBehavior)
        mChatFragment = supportFragmentManager.findFragmentById(chatFragmentContainer.id) as ChatFragment
        mChatFragment.setReference(mBottomSheetBehavior)

        // Glide Profile Image
        Glide.with(baseContext).load(profileUrl).placeholder(R.drawable.ic_profile).circleCrop().into(binding.profileIcon)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val navController = navHostFragment.navController
        navController.addOnDestinationChangedListener { _, _, _ ->
            binding.titleTv.text = navController.currentDestination?.label }
        binding.bottomNavigationView.setupWithNavController(navController)
        // The event tab is shown only when dj_id or venue_id parses to a positive integer. Empty
        // or non-numeric values count as 0.
        binding.bottomNavigationView.menu.findItem(R.id.action_event).isVisible =
            (mSessionManager.getString("dj_id").toIntOrNull() ?: 0) > 0 || (mSessionManager.getString("venue_id").toIntOrNull() ?: 0) > 0

        // This listener replaces the one set by setupWithNavController, so navigation is done by
        // hand here and logout is intercepted. Returning true marks the tapped item as selected;
        // logout stays unselected, as the alert decides.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            if (item.itemId == R.id.action_logout) {
                val alert = AlertView("Logout", "Are you sure you want to logout your account?", AlertStyle.DIALOG)
                alert.setTheme(AlertTheme.DARK)
                alert.addAction(AlertAction("Yes, I Want", AlertActionStyle.DEFAULT){
                    // logout
                    mSessionManager.clearSession()
                    // The session is cleared first, then every activity in this task is finished.
                    finishAffinity()
                })
                alert.addAction(AlertAction("Cancel", AlertActionStyle.NEGATIVE){
                    // cancel
                })
                alert.show(this)
            } else {
                item.onNavDestinationSelected(navController)
            }
            // For example, tapping Home returns true and Home is highlighted, while tapping logout
            // returns false so the previous item stays highlighted.
            item.itemId != R.id.action_logout
        }

        binding.profileIcon.setOnClickListener {
            startActivity(Intent(baseContext, ProfileActivity::class.java))
        }

        // The no-argument Handler binds to the calling thread's looper, which here is the main
        // thread. The deep link is played one second after onCreate; an extra present with a null
        // bundle throws at the !!.
        val handler = Handler()
        handler.postDelayed({
            if (intent.hasExtra("deepLinkData")) {
                val data = intent.getBundleExtra("deepLinkData")
                mCurrentBundle = data!!
                playStream(data)
            }
        }, 1000)

        // Ask for Notification Permission
        CakePermission.create().requestNotification().setPermissionListener(object : PermissionListener {
            override fun onPermissionGranted() {

            }

            override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {

            }
        }).check()
    }

    fun hideSoftKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only when an input method is accepting text; otherwise this is a
        // no-op.
        if (imm.isAcceptingText) {
            // currentFocus can be null even while the keyboard accepts text; the root view's
            // token then stands for the same window.
            val view = currentFocus ?: binding.root
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onBackPressed() {
        // Back first collapses an expanded player; only a collapsed or hidden sheet lets the
        // activity handle back.
        if (mBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED){
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Teardown mirrors onCreate. off is given the same listener instances, so only these handlers
     * are removed from the socket.
     */
    override fun onDestroy() {
        mStreamFragment.stop()
        unregisterReceiver(mNetworkConnectionReceiver)
        mSocket.disconnect()
        mSocket.off("chat_user", onNewMessage)
        mSocket.off("stream_status_new", onStreamStatus)
        mSocket.off("rooms_list", onRoomsList)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The image is reloaded only when the stored URL differs from the one read in onCreate,
        // for example after editing it in ProfileActivity.
        if (profileUrl != mSessionManager.getString("profile_image")){
            Glide.with(baseContext).load(mSessionManager.getString("profile_image")).placeholder(R.drawable.ic_profile).circleCrop().into(binding.profileIcon)
        }
    }

    /**
     * mCurrentBundle is set before the sheet expands, so the rooms_list and cast handlers see the
     * new event. Expanding fires the sheet callback, which sets the peek height.
     */
    fun playStream(data: Bundle) {
        mCurrentBundle = data
        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        mStreamFragment.prepareData(data)
        mChatFragment.prepareData(data)
        try {
            // add any configuration settings before building your socket
            val options = IO.Options()
            // The event id travels as a query parameter on the handshake. A missing eventId makes
            // the query read "event_id=null".
            options.query = "event_id=" + data.getString("eventId")

            // The previous connection is closed, and the new one gets the same handlers.
            mSocket.disconnect()
            mSocket.off("chat_user", onNewMessage)
            mSocket.off("stream_status_new", onStreamStatus)
            mSocket.off("rooms_list", onRoomsList)
            // set the socket.io url for your chat module here.
            mSocket = IO.socket(APIClient.baseUrl,options)
            mSocket.on("chat_user", onNewMessage)
            mSocket.on("stream_status_new", onStreamStatus)
            mSocket.on("rooms_list", onRoomsList)
            mSocket.connect()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lets a view elsewhere hand its route button to the shared Casty instance, which owns the
     * cast session.
     */
    fun setUpMediaRouteButton(mediaRouteButton: MediaRouteButton) {
        mCasty.setUpMediaRouteButton(mediaRouteButton)
    }

    /**
     * Builds the cast media for the current event. The playlist address is a fixed base plus
     * streamCode plus ".m3u8", and the content type marks it as HLS. A missing streamCode,
     * broadcasterName or djProfileImage throws at the !!, and the cast-connect handler calls this
     * only after mCurrentBundle is set.
     */
    private fun createMediaData(): MediaData {
        val mediaUrl = StringBuilder()
            .append("https://stream.example:5443/WebRTCAppEE/streams/")
            .append(mCurrentBundle.getString("streamCode")!!)
            .append(".m3u8")
            .toString()

        // media data for the HLS stream
        return MediaData.Builder(mediaUrl) // Stream URL
            .setStreamType(1) // Stream type
            .setContentType("application/x-mpegURL") // stream MIME type
            .setMediaType(2) //Stream media type
            .setTitle(mCurrentBundle.getString("broadcasterName")!!) // title
            .setSubtitle("Showcase!") // sub title
            .setPosition(0) // custom play position of the media
            .setStreamDuration(0) // stream duration
            .setAutoPlay(true) // autoplay (boolean)
            .addPhotoUrl(mCurrentBundle.getString("djProfileImage")!!) // photo url
            .build()
    }
}
