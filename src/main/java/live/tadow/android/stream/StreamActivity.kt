/*
 * Plays a live HLS stream next to a chat fed by Socket.IO and REST calls, and lets the viewer
 * share the stream, follow a channel and pay a tip through Stripe's PaymentSheet. onCreate reads
 * either channel extras or event extras from the launching intent. These set streamChatId, the
 * chat room, and streamId, the HLS stream name, and every later request is keyed on one of the
 * two. After the player is built, trackLiveState asks the server whether the stream is
 * broadcasting, switches between the player and the offline layout, and then loads the chat
 * history; while the stream is not live, trackLive keeps polling. Incoming socket messages and
 * locally sent ones both go into chatList, which backs the adapter, so each change to it is
 * followed by an adapter notify call and a scroll to the last row.
 */
package live.tadow.android.stream

import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Rational
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult

import io.socket.client.IO
import io.socket.emitter.Emitter

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import live.tadow.android.MyApplication.Companion.apiClient
import live.tadow.android.R
import live.tadow.android.backend.APIClient
import live.tadow.android.backend.APIInterface
import live.tadow.android.backend.ChatModel
import live.tadow.android.databinding.ActivityStreamBinding
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.NetworkReceiver
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.Utils
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import live.tadow.android.stream.chat_adapter.ChatAdapter

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class StreamActivity : AppCompatActivity() {
    lateinit var binding: ActivityStreamBinding
    private lateinit var mNetworkReceiver : NetworkReceiver
    private lateinit var mSessionManager: SessionManager
    /**
     * Filled from SessionManager by getSession during onCreate, before the socket listener or any
     * request can read them; until then they are empty strings.
     */
    private var userId = ""
    private var userName = ""
    private var userPhone = ""
    private var userColor = ""
    /**
     * Chooses which intent extras onCreate reads, and is sent as "1" or "0" in the is_channel
     * field of every chat, tip and payment request.
     */
    private var isChannel = false
    /**
     * 1 means the user follows the channel; followChannel flips it only after the server answers
     * with a positive opCode.
     */
    private var isFollow = 0
    private var isLandScape = false
    /**
     * Local follower count; it starts from the intent extra and followChannel moves it by one per
     * successful toggle, with no refetch from the server.
     */
    private var totalFollower = 0
    /**
     * The socket is created when the activity is constructed, connected in onCreate after its
     * listener is attached, and disconnected in onDestroy.
     */
    private val mSocket = IO.socket(APIClient.baseUrl)
    /**
     * Shared by reference with ChatAdapter; sendMessage, appendMessage and the keyboard-content
     * callback add to it, and fetchChannelChat replaces its contents.
     */
    private val chatList = ArrayList<ChatModel>()
    private lateinit var mChatAdapter: ChatAdapter
    /**
     * Chat room id: channelId in channel mode, booking_id in event mode. Socket filtering and all
     * chat and tip requests use it.
     */
    private var streamChatId = ""
    /**
     * HLS stream name: streamId in channel mode, booking_token in event mode. It is used in the
     * player URL and in the live-state requests.
     */
    private var streamId = ""
    private var player: ExoPlayer? = null
    /**
     * Written back by releasePlayer and applied by initializeV2Player, trackLiveState and
     * trackLive whenever the player is prepared.
     */
    private var playWhenReady = true
    private var mediaItemIndex = 0
    private var playbackPosition = 0L
    /**
     * Plays the R.raw.coin sound when a tip message arrives on the socket; released and cleared in
     * onDestroy.
     */
    private var mediaPlayer : MediaPlayer? = null
    private lateinit var paymentSheet: PaymentSheet
    /**
     * Holds the insert_id that submitTipPayment gets back from the server.
     */
    private var tipInsertId = "0"

    private lateinit var mLoadingBox: LoadingBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mNetworkReceiver = NetworkReceiver()

        binding = ActivityStreamBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // MediaPlayer.create returns null if the resource cannot be prepared; the later
        // mediaPlayer?. calls then do nothing.
        mediaPlayer = MediaPlayer.create(this@StreamActivity, R.raw.coin)

        // onConfigurationChanged handles orientation changes that come later; this check applies
        // the matching system-bar state for the orientation the activity starts in.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUI()
        } else {
            showSystemUI()
        }

        // loading box
        mLoadingBox = LoadingBox(this@StreamActivity)

        //Set tool bar
        binding.mToolbar.setNavigationIcon(R.drawable.ic_left)
        binding.mToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.mToolbar.inflateMenu(R.menu.menu_toolbar)
        binding.mToolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_share -> {
                    var sText = ""
                    // Channel shares use the channelName extra; event shares use restaurant_name
                    // with booking_id as the link's id.
                    if (isChannel){
                        // The id extra is read with !!, so sharing throws if it is missing, while
                        // a missing name extra turns into the text "null" through toString.
                        sText = "Join me on Vidora! to watch " + intent.getStringExtra("channelName")
                            .toString() +
                                " \n live: https://play.vidora.example/play/site/login?id=" + intent.getStringExtra(
                            "channelId"
                        )!!
                    }
                    else{
                        sText = "Join me on Vidora! to watch " + intent.getStringExtra("restaurant_name")
                            .toString() +
                                " \n live: https://play.vidora.example/play/site/login?id=" + intent.getStringExtra("booking_id")!!
                    }
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, sText)
                    }
                    // Wrapping the send intent in a chooser makes the system show its app picker
                    // on each share.
                    val shareIntent = Intent.createChooser(sendIntent, "Share via")
                    startActivity(shareIntent)
                }
                R.id.action_pip_mode -> {
                    minimize()
                }
                // In landscape the lock is released, so the orientation goes back to the system
                // default. In portrait the screen is forced to landscape, and the resulting
                // configuration change reaches onConfigurationChanged, which hides the system
                // bars.
                R.id.action_fullscreen -> {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    } else {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
            }
            true
        }

        // get user session
        getSession()

        // Must be read before the branch below, because the branch decides which extras are
        // required.
        isChannel = intent.getBooleanExtra("is_channel", false)
        if (isChannel){
            // Each extra in this branch is read with !!, so a channel launch without channelId,
            // streamId, channelName, description, tags or djName throws during onCreate. A missing
            // tags extra is the one exception, because its try block catches the failure.
            streamChatId = intent.getStringExtra("channelId")!!
            streamId = intent.getStringExtra("streamId")!!

            binding.channelName.text = intent.getStringExtra("channelName")!!
            binding.description.text = intent.getStringExtra("description")!!
            try {
                // An empty tags string gives an empty list rather than a list holding one empty
                // tag. "rock,jazz" gives ["rock", "jazz"]. Parts are not trimmed, so "rock, jazz"
                // keeps the leading space on " jazz".
                var tags: List<String> = mutableListOf()
                val strTag = intent.getStringExtra("tags")!!
                if (strTag != "") tags = strTag.split(",")
                binding.tags.tags = tags
            }catch (e:Exception){
                e.printStackTrace()
            }
            binding.djName.text = intent.getStringExtra("djName")!!

            totalFollower = intent.getIntExtra("totalFollower",0)
            // If formatNumber throws, the raw count is shown instead, e.g. "1500 Followers" in
            // place of "1.5K Followers".
            try{
                binding.followerCount.text = formatNumber(totalFollower)+" Followers"
            }catch (e:Exception){
                binding.followerCount.text = totalFollower.toString()+" Followers"
            }
            isFollow = intent.getIntExtra("isFollow",0)

            // The button label shows the action the next tap will perform, so a user who already
            // follows sees "Unfollow".
            binding.followBtn.text = if (isFollow == 1) "Unfollow" else "Follow"
            // followChannel is wired only in channel mode, and that is what lets it read the
            // channel extras with !!.
            binding.followBtn.setOnClickListener {
                followChannel()
            }

            binding.channelLayout.visibility = View.VISIBLE
            binding.eventLayout.visibility = View.GONE
        }else{
            // In event mode the booking id names the chat room and the booking token names the HLS
            // stream; both are required and throw if absent.
            streamChatId = intent.getStringExtra("booking_id")!!
            streamId = intent.getStringExtra("booking_token")!!

            binding.restaurantName.text = intent.getStringExtra("restaurant_name")!!

            binding.eventLayout.visibility = View.VISIBLE
            binding.channelLayout.visibility = View.GONE
        }

        binding.djLayout.setOnClickListener {
            // getIntent() is called explicitly because the local val intent on this line hides the
            // activity's intent property.
            val intent = Intent(baseContext, DjProfileActivity::class.java)
            intent.putExtra("djId", getIntent().getStringExtra("djId"))
            startActivity(intent)
        }
        // The listener is attached before connect so that messages arriving right after the
        // connection is made are not missed.
        mSocket.on("channel_chat", onNewMessage)
        mSocket.connect()

        // initialize the recyclerview
        mChatAdapter = ChatAdapter(baseContext, chatList)
        binding.mRecyclerView.adapter = mChatAdapter
        binding.mRecyclerView.layoutManager = LinearLayoutManager(baseContext)

        // Messages that are empty or only whitespace are ignored; any other message is sent as
        // typed, without trimming.
        binding.sendMsgBtn.setOnClickListener {
            val userMsg = binding.msg.text.toString()
            if (userMsg.trim().isNotEmpty()) {
                sendMessage(userMsg)
                binding.msg.setText("")
            }
        }
        // Content inserted from the keyboard is added only to the local list. Its text is the link
        // Uri converted with toString, and it carries a sixth argument of 1 that other ChatModel
        // calls leave out. No request is sent for it, and a null linkUri shows as "null".
        binding.msg.setKeyBoardInputCallbackListener { inputContentInfo, _, _ ->
            val linkUri: Uri? = inputContentInfo?.linkUri
            val sendFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val sendDate = Date()
            val sendTime = sendFormat.format(sendDate)
            chatList.add(
                ChatModel(
                    userId,
                    userName,
                    userColor,
                    linkUri.toString(),
                    sendTime,
                    1,
                )
            )
            mChatAdapter.notifyItemInserted(chatList.size - 1)
            binding.mRecyclerView.smoothScrollToPosition(chatList.size - 1)
        }

        binding.tipBtn.setOnClickListener {
            getTipByUser()
        }
        binding.msg.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Only ACTION_DOWN of Enter sends and returns true, which keeps the key from
                // inserting a newline. The matching ACTION_UP and all other keys return false and
                // go through to the field.
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    val userMsg = binding.msg.text.toString()
                    if (userMsg.trim().isNotEmpty()) {
                        sendMessage(userMsg)
                        binding.msg.setText("")
                    }
                    return true
                }
                return false
            }
        })

        KeyboardVisibilityEvent.setEventListener(this@StreamActivity){
            // While the keyboard is shown, contentLayout is hidden to leave more height for the
            // chat. Both branches scroll to the newest row because the list height changes.
            if (it){
                binding.contentLayout.visibility = View.GONE
                binding.mRecyclerView.scrollToPosition(chatList.size - 1)
            }else{
                binding.contentLayout.visibility = View.VISIBLE
                binding.mRecyclerView.scrollToPosition(chatList.size - 1)
            }
        }

        // PaymentSheet registers for activity results, and the AndroidX result API only allows
        // that before the activity is started, so it is constructed here in onCreate. Its outcome
        // is delivered to onPaymentSheetResult.
        paymentSheet = PaymentSheet(this@StreamActivity, ::onPaymentSheetResult)
        // The player must exist before trackLiveState runs, because the live check calls prepare
        // on it once the stream is broadcasting.
        initializeV2Player()
        trackLiveState(streamId)

        // Each time the receiver reports a connection, prepare is called again; after
        // releasePlayer the null player makes this a no-op.
        NetworkReceiver.setReceiverListener {
            if (it){
                player?.prepare()
            }
        }
    }

    /* Socket Emitter Listener */
    private val onNewMessage = Emitter.Listener { args ->
        if (args.isNotEmpty()) {
            val data = args[0]
            // Socket.IO calls this listener off the main thread, and the body touches views and
            // chatList, so the work is posted with runOnUiThread.
            Thread {
                runOnUiThread {
                    try {
                        val jsonObject = JSONObject(data.toString())
                        // The payload is parsed twice: the outer object's "message" field holds a
                        // JSON string, and that string holds the chat fields.
                        val message = JSONObject(jsonObject.getString("message"))
                        // Messages are shown if they belong to this room and were sent by someone
                        // else, since sendMessage has already added the user's own messages. Any
                        // message carrying is_tip passes regardless of room or sender and also
                        // plays the coin sound.
                        if ((message.getString("event_id") == streamChatId && message.getString("user_id") != userId) ||  message.has("is_tip")) {
                            if (message.has("is_tip")) mediaPlayer?.start()
                            var userMsgColor = message.getString("color_code")
                            // An empty color_code falls back to a fixed default color, the same
                            // fallback fetchChannelChat uses.
                            if (userMsgColor == "") {
                                userMsgColor = "#FFD700"
                            }
                            // These locals hide the fields of the same names, so the sender's id
                            // and name are used here, not the current user's.
                            val userId = message.getString("user_id")
                            val userName = message.getString("user_name")
                            val userMsg = message.getString("chat_text")
                            appendMessage(userId, userName, userMsgColor, userMsg)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
        }
    }

    private fun initializeV2Player() {
        // With the adaptive factory, the selector can switch between HLS variants as the measured
        // bandwidth changes.
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(baseContext, videoTrackSelectionFactory)
        val exoPlayer = ExoPlayer.Builder(this).setTrackSelector(trackSelector).build()
        binding.playerView.player = exoPlayer
        val dataSourceFactory: DataSource.Factory = DefaultHttpDataSource.Factory()
        // The stream URL is built from streamId, so onCreate must set streamId before this method
        // runs. Turning chunkless preparation off makes the player load media segments during
        // preparation instead of relying on the playlist alone.
        val hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(false)
            .createMediaSource(MediaItem.fromUri("https://stream.vidora.example:5443/WebRTCAppEE/streams/${streamId}.m3u8"))
        exoPlayer.setMediaSource(hlsMediaSource)
        exoPlayer.playWhenReady = playWhenReady
        exoPlayer.prepare()
        exoPlayer.addListener(StreamPlayerErrorListener(exoPlayer, this@StreamActivity))
        player = exoPlayer
    }

    /**
     * Reads the user's id, name, phone and color code from session storage into the fields that
     * chat and tip requests send.
     */
    private fun getSession() {
        mSessionManager = SessionManager(baseContext)
        userId = mSessionManager.getString("id")
        userName = mSessionManager.getString("name")
        userPhone = mSessionManager.getString("phone")
        userColor = mSessionManager.getString("color_code")
    }

    /**
     * The message goes into the list and onto the screen before the request is sent, and it stays
     * there whatever the server answers or if the request fails.
     */
    private fun sendMessage(userMsg: String) {
        // The timestamp uses the device clock and local time zone in the pattern yyyy-MM-dd
        // HH:mm:ss.
        val sendFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val sendDate = Date()
        val sendTime = sendFormat.format(sendDate)
        chatList.add(
            ChatModel(userId, userName, userColor, userMsg, sendTime)
        )
        mChatAdapter.notifyItemInserted(chatList.size - 1)
        binding.mRecyclerView.smoothScrollToPosition(chatList.size - 1)

        val params = HashMap<String, String>()
        params["user_id"] = userId
        params["user_name"] = userName
        params["chat_text"] = userMsg
        // is_dj is always "0", marking the sender as a viewer.
        params["is_dj"] = "0"
        params["event_id"] = streamChatId
        params["color_code"] = userColor
        params["is_channel"] = if (isChannel) "1" else "0"
        apiClient.getApiInterface()?.sendChannelMessage(params)?.enqueue(
            object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    try {
                        Log.w("sendChannelMessage", "" + response.body().toString())
                        val jsonObject = JSONObject(response.body().toString())
                        // The response is only logged and parsed; an opCode of zero or less
                        // returns early, and a positive one also ends without further action.
                        if (jsonObject.getInt("opCode") <= 0) {
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
            }
        )
    }

    /**
     * Used by the socket listener. The message is stamped with the local time it was received, not
     * with the time the sender sent it.
     */
    private fun appendMessage(
        userId: String,
        userName: String,
        userMsgColor: String,
        userMsg: String
    ) {
        val sendFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val sendDate = Date()
        val sendTime = sendFormat.format(sendDate)
        chatList.add(
            ChatModel(userId, userName, userMsgColor, userMsg, sendTime)
        )
        mChatAdapter.notifyItemInserted(chatList.size - 1)
        binding.mRecyclerView.smoothScrollToPosition(chatList.size - 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The socket is disconnected before its listener is removed, and releasePlayer saves the
        // player state before releasing it.
        hideSystemUI()
        mSocket.disconnect()
        mSocket.off("channel_chat", onNewMessage)
        releasePlayer()
        // Release the media player's resources
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * The sign is dropped by Math.abs. Examples: 999 gives "999", 1500 gives "1.5K", 2345678 gives
     * "2.3M", and 999950 gives "1000.0K" because it is still below 1000000. String.format uses the
     * default locale, so some locales print a comma as the decimal separator.
     */
    private fun formatNumber(number: Int): String {
        val absNumber = Math.abs(number).toDouble()
        return when {
            absNumber < 1000 -> String.format("%.0f", absNumber)
            absNumber < 1000000 -> String.format("%.1fK", absNumber / 1000)
            else -> String.format("%.1fM", absNumber / 1000000)
        }
    }

    /**
     * The same endpoint handles both follow and unfollow; the app sends no direction. The local
     * label, flag and count flip only when opCode is positive, and the loading box is dismissed on
     * success and on failure alike.
     */
    private fun followChannel() {
        mLoadingBox.show()
        val params = HashMap<String, String>()
        val sendFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val sendDate = Date()
        val followDate = sendFormat.format(sendDate)
        params["channel_id"] = intent.getStringExtra("channelId")!!
        params["channel_name"] = intent.getStringExtra("channelName")!!
        params["user_id"] = userId
        params["user_name"] = userName
        params["following_datetime"] = followDate
        apiClient.getApiInterface()?.followChannel(params)?.enqueue(
            object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    try {
                        val jsonObject = JSONObject(response.body().toString())
                        if (jsonObject.getInt("opCode") > 0) {
                            if (isFollow == 1){
                                binding.followBtn.text = "Follow"
                                isFollow = 0
                                // The count is adjusted locally, e.g. 1000 followers shown as
                                // "1.0K" becomes 999, which shows as "999".
                                totalFollower -= 1
                            }else{
                                binding.followBtn.text = "Unfollow"
                                isFollow = 1
                                totalFollower += 1
                            }
                            try{
                                binding.followerCount.text = formatNumber(totalFollower)+" Followers"
                            }catch (e:Exception){
                                binding.followerCount.text = totalFollower.toString()+" Followers"
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mLoadingBox.dismiss()
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    mLoadingBox.dismiss()
                }
            }
        )
    }

    /**
     * Builds its own Retrofit client on baseUrlPhp with full body logging, separate from
     * apiClient. The loading box shown here is dismissed by fetchChannelChat, which both
     * onResponse and onFailure call, so chat history loads whether or not the live check succeeds.
     */
    private fun trackLiveState(streamId: String) {
        mLoadingBox.show()
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()
        val retrofit = Retrofit.Builder()
            .baseUrl(APIClient.baseUrlPhp).addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        val apiInterface: APIInterface =
            retrofit.create(APIInterface::class.java)
        val call: Call<JsonObject> = apiInterface.fetchActiveStreamDetails(streamId)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    val jsonObject = JSONObject(response.body().toString())
                    if (jsonObject.getString("status") == "broadcasting") {
                        binding.offlineLayout.visibility = View.GONE
                        binding.playerView.visibility = View.VISIBLE
                        // The viewer total adds the four protocol counts, e.g. 3 WebRTC + 0 DASH +
                        // 5 HLS + 1 RTMP gives "9 Viewer".
                        val viewCount = jsonObject.getInt("webRTCViewerCount") +jsonObject.getInt("dashViewerCount") + jsonObject.getInt("hlsViewerCount") + jsonObject.getInt("rtmpViewerCount")
                        binding.viewCount.text = "$viewCount Viewer"
                        // The playing time is the seconds since startTime (epoch milliseconds).
                        binding.playingTime.text = formatSeconds((System.currentTimeMillis() - jsonObject.getLong("startTime")) / 1000)
                        player?.playWhenReady = playWhenReady
                        // REPEAT_MODE_ONE makes the player start the same media item again
                        // whenever it reaches its end.
                        player?.repeatMode = Player.REPEAT_MODE_ONE
                        player?.prepare()
                    } else {
                        binding.offlineLayout.visibility = View.VISIBLE
                        binding.playerView.visibility = View.GONE
                        // This is the only call that starts polling; a parse error or a failed
                        // request shows the offline layout without polling.
                        trackLive()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    binding.offlineLayout.visibility = View.VISIBLE
                    binding.playerView.visibility = View.GONE
                }
                fetchChannelChat()
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                binding.offlineLayout.visibility = View.VISIBLE
                binding.playerView.visibility = View.GONE
                fetchChannelChat()
            }
        })
    }

    /**
     * The list is replaced only when numRows is positive; zero rows leave any messages already in
     * it. Each row's timestamp goes through Utils.convert_to_short_form_24_datetime, and an empty
     * color gets the default color.
     */
    private fun fetchChannelChat() {
        val params = HashMap<String, String>()
        params["id"] = streamChatId
        params["is_channel"] = if (isChannel) "1" else "0"
        apiClient.getApiInterface()?.fetchChannelChat(params)?.enqueue(
            object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    try {
                        val jsonObject = JSONObject(response.body().toString())
                        if (jsonObject.getInt("numRows") > 0) {
                            chatList.clear()
                            val data = jsonObject.getString("data")
                            val dataArray = JSONArray(data)
                            for (i in 0 until dataArray.length()) {
                                val chatJsonObject = dataArray.getJSONObject(i)
                                var color_code = chatJsonObject.getString("color_code")
                                if (color_code == "") {
                                    color_code = "#FFD700"
                                }
                                val chat_datetime = Utils.convert_to_short_form_24_datetime(
                                    chatJsonObject.getString("chat_datetime")
                                )
                                chatList.add(
                                    ChatModel(
                                        chatJsonObject.getString("chat_user_id"),
                                        chatJsonObject.getString("chat_user_name"),
                                        color_code,
                                        chatJsonObject.getString("decoded_chat"),
                                        chat_datetime
                                    )
                                )
                            }
                            // The whole list was rebuilt, so a full data-set change is reported
                            // instead of per-item inserts.
                            mChatAdapter.notifyDataSetChanged()
                            binding.mRecyclerView.scrollToPosition(chatList.size - 1)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Dismisses the loading box that trackLiveState showed.
                    mLoadingBox.dismiss()
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    mLoadingBox.dismiss()
                }
            }
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the system bars in step with orientation: hidden in landscape, shown in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUI()
            isLandScape = true
        } else {
            showSystemUI()
            isLandScape = false
        }
    }

    private fun hideSystemUI() {
        // On API 30 and later the platform controller hides the status and navigation bars. Older
        // versions use WindowCompat, with bars that show briefly on a swipe and then hide again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            val windowInsetsController =
                WindowCompat.getInsetsController(window, window.decorView) ?: return
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    private fun showSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            // The compat controller brings back all system bars; if no controller is returned, the
            // method simply returns.
            WindowCompat.getInsetsController(window, window.decorView)
                ?.let {
                    it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    it.show(WindowInsetsCompat.Type.systemBars())
                } ?: return

        }
    }

    private fun releasePlayer() {
        // The position, item index and play flag are saved before release, and the field is then
        // nulled so that later player?. calls do nothing.
        player?.let { exoPlayer ->
            playbackPosition = exoPlayer.currentPosition
            mediaItemIndex = exoPlayer.currentMediaItemIndex
            playWhenReady = exoPlayer.playWhenReady
            exoPlayer.release()
        }
        player = null
    }

    var refreshCount = 0
    /**
     * This polls stream status every 5000 ms while the status is anything but "broadcasting".
     * Polling stops once the stream is live, when the body cannot be parsed, when the request
     * fails, or once the screen is destroyed.
     */
    fun trackLive() {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()
        val retrofit = Retrofit.Builder()
            .baseUrl(APIClient.baseUrlPhp).addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        val apiInterface: APIInterface =
            retrofit.create(APIInterface::class.java)
        val call: Call<JsonObject> = apiInterface.fetchActiveStreamDetails(streamId)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                Log.w("fetchActiveStreamDetails", response.body().toString())
                try {
                    val jsonObject = JSONObject(response.body().toString())
                    if (jsonObject.getString("status") == "broadcasting") {
                        binding.offlineLayout.visibility = View.GONE
                        binding.playerView.visibility = View.VISIBLE
                        player?.playWhenReady = playWhenReady
                        player?.repeatMode = Player.REPEAT_MODE_ONE
                        player?.prepare()
                    } else {
                        binding.offlineLayout.visibility = View.VISIBLE
                        binding.playerView.visibility = View.GONE

                        // poll again until the stream goes live
                        Handler().postDelayed({
                            if (!isDestroyed) trackLive()
                        }, 5000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    binding.offlineLayout.visibility = View.VISIBLE
                    binding.playerView.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                binding.offlineLayout.visibility = View.VISIBLE
                binding.playerView.visibility = View.GONE
            }
        })
    }

    /**
     * Example: 3725 seconds is 1 hour, 2 minutes and 5 seconds, giving "01:02:05". Hours are not
     * wrapped, so 90000 gives "25:00:00".
     */
    fun formatSeconds(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60

        return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
    }

    private fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
            }

            is PaymentSheetResult.Failed -> {

            }

            is PaymentSheetResult.Completed -> {
            }
        }
    }

    /**
     * The server's answer supplies publishableKey, paymentIntent, customer and ephemeralKey.
     * PaymentConfiguration is set up with the key before the sheet is presented, and the sheet's
     * outcome goes to onPaymentSheetResult. A missing djId extra is sent as the text "null"
     * because of the string concatenation.
     */
    private fun paymentInfoMobile(payAmount: Int) {
        mLoadingBox.show()
        val params: HashMap<String, String> = HashMap()
        params["amount"] = "" + payAmount
        params["user_id"] = "" + userId
        params["username"] = "" + userName
        params["dj_id"] = "" + intent.getStringExtra("djId")
        params["event_id"] = "" + streamChatId
        params["is_channel"] = if (isChannel) "1" else "0"
        apiClient.getApiInterface()?.paymentInfoMobile(params)?.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>
            ) {
                Log.w("paymentInfoMobile", "" + response.code())
                mLoadingBox.dismiss()
                // A null body, which Retrofit gives for non-success HTTP codes, shows the error
                // alert instead of the sheet.
                if (response.body() != null) {
                    val jobject = JSONObject(response.body().toString())
                    PaymentConfiguration.init(this@StreamActivity, jobject.getString("publishableKey"))
                    paymentSheet.presentWithPaymentIntent(
                        jobject.getString("paymentIntent"),
                        PaymentSheet.Configuration(
                            "Vidora",
                            PaymentSheet.CustomerConfiguration(
                                jobject.getString("customer"),
                                jobject.getString("ephemeralKey")
                            )
                        )
                    )

                } else {
                    alertMsg("Oops", "Something went wrong. please try again")
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
                alertMsg("Oops", "Something went wrong. please try again")
            }
        })
    }

    @SuppressLint("MissingInflatedId")
    private fun getTipByUser() {
        // Starts at 5, the same value as the first preset, so paying without touching the radio
        // group sends 5.
        var amount = 5
        val dialog = BottomSheetDialog(
            this@StreamActivity,
            R.style.bottomSheetStyle
        )
        val view = layoutInflater.inflate(R.layout.tip_box_layout, null)
        dialog.setContentView(view)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroupTip)
        val amountEt = view.findViewById<EditText>(R.id.amountEt)
        val payBtn = view.findViewById<TextView>(R.id.payBtn)
        // Each preset hides the custom field and sets 5, 10 or 20. "other" shows the field and
        // resets both the amount and the field to 0, so a positive number must be typed before
        // paying.
        radioGroup.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            amountEt.visibility = View.GONE
            when (checkedId) {
                R.id.one -> amount = 5
                R.id.two -> amount = 10
                R.id.three -> amount = 20
                R.id.other -> {
                    amountEt.visibility = View.VISIBLE
                    amount = 0
                    amountEt.setText("0")
                }
            }
        }
        amountEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            // Text that is not an integer, such as "" or "12.5", fails toInt and leaves the last
            // value. For example, deleting "15" one digit at a time ends with amount 1, not 0.
            override fun afterTextChanged(editable: Editable) {
                try {
                    amount = editable.toString().toInt()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        })
        payBtn.setOnClickListener {
            // Amounts of zero or less do nothing and leave the dialog open.
            if (amount > 0) {
                dialog.dismiss()
                paymentInfoMobile(amount)
            }
        }
        dialog.show()
    }

    /**
     * Records the tip with the server, stores the returned insert_id, and then presents
     * PaymentSheet using the payment fields passed in resPayment. tipInsertId is cleared first so
     * that a failed request leaves no earlier id behind.
     */
    private fun submitTipPayment(amount: Int, resPayment: JSONObject) {
        mLoadingBox.show()
        tipInsertId = ""
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()
        val retrofit = Retrofit.Builder()
            .baseUrl(APIClient.baseUrlPhp).addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        val apii: APIInterface =
            retrofit.create(APIInterface::class.java)
        val params: HashMap<String, String> = HashMap()
        params["event_id"] = streamChatId
        params["user_id"] = userId
        params["username"] = userName
        params["amount"] = "$amount"
        params["song_request_id"] = "0"
        params["is_channel"] = if (isChannel) "1" else "0"
        apii.submitTipPayment(params).enqueue(object : Callback<JsonObject?> {
            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>
            ) {
                mLoadingBox.dismiss()
                try {
                    Log.w("submitTipPayment", "" + response.body().toString())
                    val jsonObj = JSONObject(response.body().toString())
                    // status must be a JSON boolean; a missing or non-boolean status throws and
                    // lands in the catch, which shows the alert.
                    if (jsonObj.getBoolean("status")) {
                        val data = jsonObj.getString("data")
                        val dataObj = JSONObject(data)
                        tipInsertId = dataObj.getString("insert_id")

                        PaymentConfiguration.init(
                            this@StreamActivity,
                            resPayment.getString("publishableKey")
                        )
                        paymentSheet.presentWithPaymentIntent(
                            resPayment.getString("paymentIntent"),
                            PaymentSheet.Configuration(
                                "Vidora",
                                PaymentSheet.CustomerConfiguration(
                                    resPayment.getString("customer"),
                                    resPayment.getString("ephemeralKey")
                                )
                            )
                        )
                    } else {
                        alertMsg("Oops", "Something went wrong. please try again")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    alertMsg("Oops", "Something went wrong. please try again")
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
                alertMsg("Oops", "Something went wrong. please try again")
            }
        })
    }

    /**
     * Sends the stored tip id to the update endpoint. The body is only logged and parsed, and an
     * alert appears only when parsing fails or the request fails.
     */
    private fun updateTipPayment(insertId: String) {
        mLoadingBox.show()
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()
        val retrofit = Retrofit.Builder()
            .baseUrl(APIClient.baseUrlPhp).addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        val apii: APIInterface =
            retrofit.create(APIInterface::class.java)
        val params: HashMap<String, String> = HashMap()
        params["tip_id"] = insertId
        apii.updateTipTransaction(params).enqueue(object : Callback<JsonObject?> {
            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>
            ) {
                mLoadingBox.dismiss()
                try {
                    Log.w("updateTipTransaction", "" + response.body().toString())
                    JSONObject(response.body().toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    alertMsg("Oops", "Something went wrong. please try again")
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
                alertMsg("Oops", "Something went wrong. please try again")
            }
        })
    }

    /**
     * Shows a dark dialog with a single "Okay" action that only closes it.
     */
    private fun alertMsg(title: String, msg: String) {
        AlertView(title, msg, AlertStyle.DIALOG)
            .apply {
                setTheme(AlertTheme.DARK)
                addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) { })
            }.show(this@StreamActivity)
    }

    override fun onStart() {
        super.onStart()
        // The overload that takes a receiver flag exists from API 33 (TIRAMISU); older versions
        // register without a flag, for the same connectivity action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val intentFilter = IntentFilter().apply {
                addAction("android.net.conn.CONNECTIVITY_CHANGE")
            }
            registerReceiver(mNetworkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            val intentFilter = IntentFilter().apply {
                addAction("android.net.conn.CONNECTIVITY_CHANGE")
            }
            registerReceiver(mNetworkReceiver, intentFilter)
        }
    }
    override fun onStop() {
        super.onStop()
        // Must stay paired with the registration in onStart, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(mNetworkReceiver)
    }
    private fun minimize() {
        val w = binding.playerView.width
        val h = binding.playerView.height
        // The picture-in-picture window takes the player view's current shape, e.g. 1080 x 608 px.
        // A gone view has no size, so the system's default shape is used instead.
        val aspectRatio = if (w > 0 && h > 0) Rational(w, h) else null
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(aspectRatio)
            .build()
        // The platform rejects ratios outside about 1:2.39 to 2.39:1, so a very wide or very tall
        // player view makes this call throw IllegalArgumentException.
        this@StreamActivity.enterPictureInPictureMode(params)
    }

    /**
     * Moves the view from one view-height below its position back to its position, then sets it to
     * GONE when the animation ends. The height is read at call time, so a view that has not been
     * laid out has height 0 and does not move.
     */
    fun View.slideUp(duration: Int = 500) {
        // Create an instance of TranslateAnimation
        val animate = TranslateAnimation(
            0f,   // fromXDelta: Start X position
            0f,   // toXDelta: End X position
            height.toFloat(),  // fromYDelta: Start Y position (below the screen)
            0f    // toYDelta: End Y position (current position)
        )

        // Set the duration of the animation
        animate.duration = duration.toLong()

        // Set the fillAfter property to true so that the view stays in its end position after the animation
        animate.fillAfter = true

        // Set up a listener for when the animation starts or ends if needed
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Optional: Action to take when the animation starts
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Set the view visibility to GONE after the up animation completes
                this@slideUp.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
                // Optional: Action to take when the animation repeats
            }
        })

        // Start the animation
        this.startAnimation(animate)
    }

    /**
     * Makes the view visible when the animation starts and moves it down by its own height;
     * fillAfter keeps it drawn there, and its visibility stays VISIBLE.
     */
    fun View.slideDown(duration: Int = 500) {
        // Create an instance of TranslateAnimation
        val animate = TranslateAnimation(
            0f,   // fromXDelta: Start X position
            0f,   // toXDelta: End X position
            0f,   // fromYDelta: Start Y position (current position)
            height.toFloat()  // toYDelta: End Y position (off-screen)
        )

        // Set the duration of the animation
        animate.duration = duration.toLong()

        // Set the fillAfter property to true so that the view stays in its end position after the animation
        animate.fillAfter = true

        // Set up a listener for when the animation starts or ends if needed
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                this@slideDown.visibility = View.VISIBLE

            }

            override fun onAnimationEnd(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {
                // Optional: Action to take when the animation repeats
            }
        })

        // Start the animation
        this.startAnimation(animate)
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // The toolbar is hidden while the activity is in picture-in-picture mode and shown again
        // when it returns to full size.
        if (isInPictureInPictureMode) {
            binding.mToolbar.visibility = View.GONE
        }else{
            binding.mToolbar.visibility = View.VISIBLE
        }
    }

}
