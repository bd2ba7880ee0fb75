/*
 * Shows the chat panel of a live stream or channel inside a bottom sheet, and handles sharing,
 * tipping, following and an elapsed-time clock for that stream. The host must call setReference
 * before the view is created, then prepareData whenever a stream is shown; chatUpdate and
 * setViewerCount push live changes in. prepareData fills the stream fields, reloads chat history
 * and starts the clock through checkLiveStatus, and the other methods read those fields for their
 * requests. A main-thread handler drives the clock, and hiding the sheet or destroying the view
 * stops it. Chat history, live messages and local sends all go into one list that the adapter
 * displays.
 */
package live.tadow.android.broadcast

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.backend.APIClient
import live.tadow.android.backend.APIInterface
import live.tadow.android.backend.ChatModel
import live.tadow.android.databinding.FragmentChatBinding
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.Utils
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import live.tadow.android.stream.DjProfileActivity
import live.tadow.android.stream.chat_adapter.ChatAdapter

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ChatFragment : Fragment() {
    private var _binding: FragmentChatBinding? = null
    /**
     * Non-null accessor for the view binding; it throws outside the span from onCreateView to
     * onDestroyView, so callbacks that arrive after the view is gone fail on it.
     */
    private val binding get() = _binding!!

    /**
     * The adapter is given this same list, so every add or clear must be followed by a notify call
     * on mChatAdapter to keep the RecyclerView consistent.
     */
    private var chatList = ArrayList<ChatModel>()
    private lateinit var mChatAdapter: ChatAdapter

    /**
     * Stream start time from checkLiveStatus, used as milliseconds by Date(Long); prepareData
     * resets it to 0 before the next status check.
     */
    private var currentUnixTimestamp : Long = 0

    private lateinit var mSessionManager: SessionManager
    private var userId = ""
    private var userName = ""
    private var userPhone = ""
    private var userColor = ""

    /**
     * The DJ, follow and broadcaster fields below are filled only by prepareData and read by the
     * share, tip, follow and chat requests.
     */
    private var mDjId = ""
    private var mDjName = ""
    private var mDjProfileImage = ""
    private var isFollow = 0
    private var totalFollower = 0

    private var eventId = ""
    private var broadcasterId = ""
    private var broadcasterName = ""
    private var broadcasterDes = ""
    private var broadcasterTags = ""

    /**
     * Lateinit field set through setReference; onViewCreated registers a callback on it, so
     * setReference must run first or the access throws UninitializedPropertyAccessException.
     */
    private lateinit var mBottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    private var mIsChannel = false
    /**
     * Code of the stream last loaded by prepareData; a repeat call with the same code returns
     * early, and hiding the sheet clears it so the same stream loads again next time.
     */
    private var mCurrentStream = ""

    private lateinit var paymentSheet: PaymentSheet
    private lateinit var mLoadingBox: LoadingBox

    /**
     * Main-looper handler whose only posted work is the clock runnable, which is why
     * removeCallbacksAndMessages(null) is enough to stop the clock.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Coin sound played when a live message carries is_tip; released and nulled in onDestroyView.
     */
    private var mediaPlayer : MediaPlayer?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentChatBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getSession()
        // Payment results are delivered to onPaymentSheetResult.
        paymentSheet = PaymentSheet(requireActivity(), ::onPaymentSheetResult)

        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.coin)

        mLoadingBox = LoadingBox(requireActivity())

        binding.shareBtn.setOnClickListener {
            // The link appends the Base64 of eventId plus an "&event" or "&channel" suffix to the
            // share base URL, so the receiver can tell which kind of stream to open.
            var shareUrl = APIClient.baseShareUrl + encodeBase64(eventId + "&event")
            if (mIsChannel) {
                shareUrl = APIClient.baseShareUrl + encodeBase64(eventId + "&channel")
            }

            val shareBody = "Join me on Tadow! to watch ${broadcasterName} \n live: " + shareUrl
            val sharingIntent = Intent()
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, "Share via"))
        }

        mBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the sheet stops the clock loop and forgets the current stream.
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    mCurrentStream = ""
                    handler.removeCallbacksAndMessages(null)
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        binding.sendMsgBtn.setOnClickListener {
            val comment = binding.msg.text.toString()
            // Whitespace-only input is ignored, but a message that passes is sent untrimmed.
            if(comment.trim().length> 0) {
                sendMessage(comment)
                binding.msg.setText("")
            }
        }

        // A keyboard-inserted sticker is only appended locally with its link URI as text and is
        // not sent to the server; a null URI becomes the text "null".
        binding.msg.setKeyBoardInputCallbackListener { inputContentInfo, flags, opts ->
            val sticker = inputContentInfo?.linkUri

            chatList.add(ChatModel(userId, userName, userColor, sticker.toString(), Utils.timeString(getCurrentDate()),1))

            mChatAdapter.notifyItemInserted(chatList.size - 1)
        }

        binding.tipBtn.setOnClickListener {
            getTipByUser()
        }

        binding.followBtn.setOnClickListener {
            followChannel()
        }

        binding.djLayout.setOnClickListener {
            val intent = Intent(requireContext(), DjProfileActivity::class.java)
            intent.putExtra("djId", mDjId)
            startActivity(intent)
        }

        //Keyboard visibility handler
        KeyboardVisibilityEvent.setEventListener(requireActivity()) { isOpen ->
            if (isOpen) {
                binding.contentLayout.visibility = View.GONE
            } else {
                binding.contentLayout.visibility = View.VISIBLE
            }
            binding.mRecyclerView.scrollToPosition(chatList.size - 1)
        }

        // The adapter is created here, so prepareData, which notifies it, can only run after
        // onViewCreated.
        mChatAdapter = ChatAdapter(requireContext(), chatList)
        binding.mRecyclerView.adapter = mChatAdapter
        binding.mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.mRecyclerView.setNestedScrollingEnabled(true)
    }

    /**
     * Reads the current user's id, name, phone and colour from the session; these identify the
     * user in every request and tag the user's own messages.
     */
    private fun getSession() {
        mSessionManager = SessionManager(requireContext())
        userId = mSessionManager.getString("id")
        userName = mSessionManager.getString("name")
        userPhone = mSessionManager.getString("phone")
        userColor = mSessionManager.getString("color_code")
    }

    /**
     * Each call posts a runnable that re-posts itself every second. It keeps running until
     * removeCallbacksAndMessages clears the handler, as prepareData, hiding the sheet and
     * onDestroyView do.
     */
    private fun startClock(){
        // Each call posts a new loop, so only one loop runs because prepareData removes the old
        // one before checkLiveStatus can start another.
        handler.post(object : Runnable {
            override fun run() {
                updateClock()
                handler.postDelayed(this, 1000) // Update every 1 second
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateClock() {
        // Elapsed time is now minus the stream start. For a start 3,725,000 ms ago, secondsAgo is
        // 3725, minutes is (3725 / 60) % 60 = 2 and hours is 3725 / 3600 = 1, shown as "01:02 H".
        val date1 = Date(currentUnixTimestamp)
        val date2 = Date()
        val diff: Long = date2.time - date1.time

        // currentTime only measures the time taken by the Log call between the two uptime reads,
        // so it adds just a few milliseconds to diff.
        val currentUpTime = SystemClock.uptimeMillis()
        Log.w("", "")
        val currentTime = SystemClock.uptimeMillis() - currentUpTime

        val secondsAgo: Long = (currentTime + diff)/ 1000

        val seconds = secondsAgo % 60
        val minutes = (secondsAgo / 60) % 60
        val hours = (secondsAgo / 60) / 60
        // Hours are not wrapped at 24, and %02d only pads, so 100 hours shows as "100:00 H"; both
        // the normal and the V2 label show the same text.
        binding.playingTime.text = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + " H"
        binding.playingTimeV2.text = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + " H"
    }

    private fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        when(paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
            }
            is PaymentSheetResult.Failed -> {
            }
            is PaymentSheetResult.Completed -> {
            }
        }
    }

    override fun onDestroyView() {
        // The player is released and the clock stopped before the binding is cleared, so no tick
        // or sound runs against a destroyed view.
        mediaPlayer?.release()
        mediaPlayer = null
        handler.removeCallbacksAndMessages(null)

        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("SimpleDateFormat")
    private fun getCurrentDate(): String {
        // Locale.ENGLISH keeps the digits and separators of this "yyyy-MM-dd HH:mm:ss" string the
        // same on every device locale; it is sent to the server and passed to Utils.timeString.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val date = Date()
        return formatter.format(date)
    }


    /**
     * Builds a fresh tip bottom sheet on every tap; tipAmount is local to this call and shared by
     * the radio, text and pay listeners.
     */
    private fun getTipByUser() {
        // The starting value of 5 matches the first preset, so paying without touching the group
        // sends 5.
        var tipAmount = 5
        val bottomSheetDialog = BottomSheetDialog(requireActivity(), R.style.bottomSheetStyle)
        val bottomSheetView: View = layoutInflater.inflate(R.layout.tip_box_layout, null)
        bottomSheetDialog.setContentView(bottomSheetView)

        val mTipGroup = bottomSheetView.findViewById<RadioGroup>(R.id.radioGroupTip)
        val other = bottomSheetView.findViewById<EditText>(R.id.amountEt)
        val payBtn = bottomSheetView.findViewById<TextView>(R.id.payBtn)

        mTipGroup.setOnCheckedChangeListener { _, checkedId ->
            other.visibility= View.GONE
            when (checkedId) {
                R.id.one -> {
                    tipAmount = 5
                }
                R.id.two -> {
                    tipAmount = 10
                }
                R.id.three -> {
                    tipAmount = 20
                }
                // Choosing "other" shows the amount field and resets to 0; setText("0") also fires
                // the watcher, which stores 0 again, so a custom amount must be typed before
                // paying.
                R.id.other -> {
                    other.visibility= View.VISIBLE
                    tipAmount = 0
                    other.setText("0")
                }
            }
        }

        // Custom amount typed by the user
        other.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Empty, non-numeric or out-of-Int-range text becomes 0, which the pay button then
                // refuses.
                tipAmount = s.toString().toIntOrNull() ?: 0
            }
        })

        payBtn.setOnClickListener {
            // Only a positive amount closes the sheet and starts the payment request; otherwise
            // the tap does nothing.
            if(tipAmount > 0) {
                bottomSheetDialog.dismiss()
                paymentInfoMobile(tipAmount)
            }
        }
        bottomSheetDialog.show()

    }

    /**
     * Asks the server to prepare a payment for this DJ and event, then opens the payment sheet
     * with the keys it returns.
     */
    private fun paymentInfoMobile(amount: Int) {
        mLoadingBox.show()
        val params = HashMap<String, String>()
        params["amount"] = "" + amount
        params["user_id"] = "" + userId
        params["username"] = "" + userName
        params["dj_id"] = "" + mDjId
        params["event_id"] = eventId
        params["is_channel"] = if(mIsChannel) "1" else "0"

        val apiInterface = MyApplication.apiClient.apiInterface
        val mCall = apiInterface?.paymentInfoMobile(params)
        mCall?.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, as_data: Response<JsonObject?>) {
                Log.w("paymentInfoMobile", "" + as_data.code())
                mLoadingBox.dismiss()
                try {
                    // A null body, such as on an error status code, shows the generic alert
                    // instead of opening the sheet.
                    if (as_data.body() != null) {
                        val json = JSONObject(as_data.body().toString())
                        // PaymentConfiguration.init must run before the sheet is presented. getString
                        // throws JSONException if publishableKey, paymentIntent, customer or
                        // ephemeralKey is missing, and requireActivity throws once the fragment is
                        // detached; the catch drops the answer.
                        PaymentConfiguration.init(requireActivity(), json.getString("publishableKey"))
                        paymentSheet.presentWithPaymentIntent(json.getString("paymentIntent"), PaymentSheet.Configuration("Tadow", PaymentSheet.CustomerConfiguration(json.getString("customer"), json.getString("ephemeralKey"))))
                    }
                    else {
                        alertMsg("Oops", "Something went wrong. please try again")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
                // alertMsg calls requireActivity, so the alert is shown only while the fragment is
                // still attached.
                if (isAdded) alertMsg("Oops", "Something went wrong. please try again")
            }
        })
    }

    /**
     * Shows a dark dialog with one "Okay" button that only closes it; it needs an attached
     * activity.
     */
    private fun alertMsg(title: String, msg: String) {
        val alert = AlertView(title, msg, AlertStyle.DIALOG)
        alert.setTheme(AlertTheme.DARK)  // Pick theme dark
        alert.addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) { })
        alert.show(requireActivity())
    }

    /**
     * Loads a stream into the panel; it uses the binding and adapter, so it must run after
     * onViewCreated, and every string key read below must be present or the !! throws
     * NullPointerException.
     */
    fun prepareData(bundle: Bundle) {
        val streamCode = bundle.getString("streamCode")!!
        // No need to update if already updated
        if(streamCode ==  mCurrentStream) return

        mCurrentStream = bundle.getString("streamCode")!!
        mIsChannel = bundle.getBoolean("isChannel")

        mDjId = bundle.getString("djId")!!
        mDjName = bundle.getString("djName")!!
        mDjProfileImage = bundle.getString("djProfileImage")!!
        isFollow = bundle.getInt("isFollow")
        totalFollower = bundle.getInt("totalFollower")

        eventId = bundle.getString("eventId")!!
        broadcasterId = bundle.getString("broadcasterId")!!
        broadcasterName = bundle.getString("broadcasterName")!!
        broadcasterDes = bundle.getString("broadcasterDes")!!
        broadcasterTags = bundle.getString("broadcasterTags")!!

        if(mIsChannel) {
            binding.channelLayout.visibility = View.VISIBLE
            binding.eventLayout.visibility = View.GONE
            binding.channelName.text = broadcasterName
            binding.description.text = broadcasterDes

            try {
                // An empty tag string gives an empty list rather than one blank tag; "rock,jazz"
                // gives ["rock", "jazz"], and spaces after commas are kept.
                val tagList: List<String> =
                    if (broadcasterTags != "") broadcasterTags.split(",") else ArrayList<String>()
                binding.tags.tags = tagList
            } catch (e: Exception) {
                e.printStackTrace()
            }

            binding.followBtn.visibility = View.VISIBLE
        }
        else {
            binding.channelLayout.visibility = View.GONE
            binding.eventLayout.visibility = View.VISIBLE
            binding.followBtn.visibility = View.GONE
            binding.restaurantName.text = broadcasterName
        }

        setDjData()

        // Old messages are cleared at once so the previous stream's chat does not show while the
        // history request is in flight.
        chatList.clear()
        mChatAdapter.notifyDataSetChanged()
        fetchChannelChat()

        // Reset values here; the previous stream's clock loop stops
        handler.removeCallbacksAndMessages(null)
        // Until checkLiveStatus finds the stream broadcasting, the clock labels stay at "00:00 H"
        // and the viewer count at 0.
        currentUnixTimestamp = 0
        binding.playingTime.text = "00:00 H"
        binding.playingTimeV2.text = "00:00 H"
        setViewerCount(0)

        // Runs last so its clock starts only after the old loop was removed above.
        checkLiveStatus(mCurrentStream)
    }

    /**
     * Shows the DJ name, follower count, follow button label and round profile image, with the
     * logo drawable as placeholder while the image loads.
     */
    private fun setDjData() {
        binding.djName.text = mDjName

        try {
            binding.followerCount.text = formatNumber(totalFollower) +" Followers"
        }
        catch (e:Exception) {
            // Fallback to the raw count if formatting throws.
            binding.followerCount.text = "" + totalFollower + " Followers"
        }

        binding.followBtn.text = if(isFollow == 1) "Unfollow" else "Follow"

        Glide.with(requireContext()).load(mDjProfileImage).placeholder(R.drawable.ic_logo).circleCrop().into(binding.djProfile)
    }

    /**
     * Toggles following of the current channel on the server; the request body is the same for
     * follow and unfollow.
     */
    private fun followChannel() {
        mLoadingBox.show()
        val params = HashMap<String, String>()
        params["channel_id"] = broadcasterId
        params["channel_name"] = broadcasterName
        params["user_id"] = userId
        params["user_name"] = userName
        params["following_datetime"] = getCurrentDate()

        val apiInterface = MyApplication.apiClient.apiInterface
        val mCall = apiInterface?.followChannel(params)
        mCall?.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, as_data: Response<JsonObject?>) {
                try {
                    // A null body turns into the text "null", which JSONObject rejects, so the
                    // exception is caught and the local state is left as it was.
                    val j = JSONObject(as_data.body().toString())
                    // Only a positive opCode flips isFollow, the button label and the count by
                    // one, so local state changes only after the server accepts.
                    if (j.getInt("opCode") > 0) {

                        if (isFollow == 1) {
                            binding.followBtn.text = "Follow"
                            isFollow = 0
                            totalFollower -= 1
                        } else {
                            binding.followBtn.text = "Unfollow"
                            isFollow = 1
                            totalFollower += 1
                        }

                        try {
                            binding.followerCount.text = formatNumber(totalFollower) +" Followers"
                        }
                        catch (e:Exception) {
                            binding.followerCount.text = "" + totalFollower + " Followers"
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Dismissed after the try block, so the loading box closes on both success and
                // parse failure.
                mLoadingBox.dismiss()
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
            }
        })
    }

    /**
     * Shortens a count using its absolute value, so the sign is dropped: 999 gives "999", 1500
     * gives "1.5K", -1234 gives "1.2K" and 2,500,000 gives "2.5M"; the decimal separator follows
     * the default locale.
     */
    private fun formatNumber(number: Int): String {
        val absNumber = abs(number).toDouble()
        return when {
            absNumber < 1000 -> String.format("%.0f", absNumber)
            absNumber < 1000000 -> String.format("%.1fK", absNumber / 1000)
            else -> String.format("%.1fM", absNumber / 1000000)
        }
    }

    /**
     * Loads the stored chat history of the current event or channel and replaces the list with it.
     */
    private fun fetchChannelChat() {
        val params = HashMap<String, String>()
        params["id"] = eventId
        params["is_channel"] = if(mIsChannel) "1" else "0"

        val apiInterface = MyApplication.apiClient.apiInterface
        val mCall = apiInterface?.fetchChannelChat(params)
        mCall?.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, as_data: Response<JsonObject?>) {
                try {
                    // The list is cleared before parsing, so a malformed or empty response leaves
                    // the chat empty rather than stale.
                    chatList.clear()
                    mChatAdapter.notifyDataSetChanged()

                    val jsonObject = JSONObject(as_data.body().toString())
                    if(jsonObject.getInt("numRows") > 0) {

                        // The server sends the rows as a JSON string inside the field, so it is
                        // parsed a second time as an array.
                        val jsonData = JSONArray(jsonObject.getString("data"))

                        for (i in 0 until jsonData.length()) {
                            val json = jsonData.getJSONObject(i)

                            // getString throws if color_code is absent, which aborts the rest of
                            // the load through the catch; an empty value falls back to the default
                            // colour.
                            val msgColor = json.getString("color_code").ifEmpty {
                                "#FFD700"
                            }

                            chatList.add(
                                ChatModel(
                                    json.getString("chat_user_id"), json.getString("chat_user_name"), msgColor,
                                    json.getString("decoded_chat"), Utils.timeString(Utils.convert_to_short_form_24_datetime(json.getString("chat_datetime")))
                                )
                            )
                        }

                        mChatAdapter.notifyDataSetChanged()
                        // With zero rows this block is skipped, so no scroll to position -1
                        // happens.
                        binding.mRecyclerView.smoothScrollToPosition(chatList.size -1)
                    }
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
            }
        })
    }

    /**
     * Appends the message locally before the request, so it appears at once; the server response
     * is not checked either way.
     */
    private fun sendMessage(userMsg: String) {
        // This entry keeps the raw "yyyy-MM-dd HH:mm:ss" string, while appendMessage passes its
        // time through Utils.timeString.
        chatList.add(ChatModel(userId, userName, userColor, userMsg, getCurrentDate()))
        mChatAdapter.notifyItemInserted(chatList.size - 1)
        binding.mRecyclerView.smoothScrollToPosition(chatList.size - 1)

        val params = HashMap<String, String>()
        params["user_id"] = userId
        params["user_name"] = userName
        params["chat_text"] = userMsg
        // Messages from this screen are always sent with is_dj set to "0".
        params["is_dj"] = "0"
        params["event_id"] = eventId
        params["color_code"] = userColor
        params["is_channel"] =  if(mIsChannel) "1" else "0"

        val apiInterface = MyApplication.apiClient.apiInterface
        val mCall = apiInterface?.sendChannelMessage(params)
        mCall?.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
            }
        })
    }

    /**
     * Handles a pushed chat payload whose "message" field is itself a JSON string; any parse
     * failure or missing field is caught and the message is dropped.
     */
    fun chatUpdate(data: String) {
        try {
            Log.w(">>>>>", data)
            val jsonData = JSONObject(data)
            val jsonMsg = JSONObject(jsonData.getString("message"))

            // Accepts messages for this event from other users, since the user's own sends were
            // already added locally, and any message carrying is_tip whatever its event or sender.
            if ((jsonMsg.getString("event_id") == eventId && jsonMsg.getString("user_id") != userId) || jsonMsg.has("is_tip")) {

                if(jsonMsg.has("is_tip")) {
                    // Tip messages also play the coin sound before being appended.
                    mediaPlayer?.start()
                }
                val userMsgColor = jsonMsg.getString("color_code").ifEmpty {
                    "#FFD700"
                }
                appendMessage(jsonMsg.getString("user_id"), jsonMsg.getString("user_name"), userMsgColor, jsonMsg.getString("chat_text"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun appendMessage(userId: String, userName: String, userMsgColor: String, userMsg: String) {
        // The time shown is the local receive time, not a timestamp from the payload.
        chatList.add(ChatModel(userId, userName, userMsgColor, userMsg, Utils.timeString(getCurrentDate())))
        mChatAdapter.notifyItemInserted(chatList.size - 1)
        binding.mRecyclerView.smoothScrollToPosition(chatList.size -1)
    }


    fun setReference(bottomSheetBehavior: BottomSheetBehavior<FrameLayout>) {
        // Must be called before onViewCreated, which registers the hide callback on this
        // behaviour.
        mBottomSheetBehavior = bottomSheetBehavior
    }

    //to load stream from server
    private fun checkLiveStatus(streamCode: String) {
        mLoadingBox.show()
        // A separate client and Retrofit instance on the PHP base URL is built for each check
        // instead of the shared apiInterface.
        val client = OkHttpClient.Builder().build()

        val retrofit = Retrofit.Builder().baseUrl(APIClient.baseUrlPhp)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

        val apii = retrofit.create(APIInterface::class.java)

        Log.w(">>>>>>> ", "" + streamCode)
        val call = apii.fetchActiveStreamByIdDetails(streamCode)

        // The !! assumes the interface method never returns null for this call.
        call!!.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                mLoadingBox.dismiss()
                Log.w(">>>>>>> ", "" + response.body())
                try {
                    val json = JSONObject(response.body().toString())
                    // Only a status of "broadcasting" sets the start time and starts the clock;
                    // other statuses, failures and parse errors leave it stopped at "00:00 H".
                    if (json.getString("status") == "broadcasting") {
                        currentUnixTimestamp = json.getLong("startTime")

                        startClock()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                mLoadingBox.dismiss()
            }
        })
    }

    fun setViewerCount(viewerCount: Int) {
        // Only counts above 1 use the plural: 0 and 1 show "Viewer", 2 shows "2 Viewers".
        binding.viewCount.text = if(viewerCount>1) viewerCount.toString() +" Viewers" else  viewerCount.toString() +" Viewer"
    }

    fun encodeBase64(input: String): String {
        val bytes = input.toByteArray(Charsets.UTF_8) // Convert string to byte array
        // Base64.DEFAULT ends the output with a newline and wraps it every 76 characters, and that
        // text goes straight into the share URL.
        return Base64.encodeToString(bytes, Base64.DEFAULT) // Encode to Base64
    }
}
