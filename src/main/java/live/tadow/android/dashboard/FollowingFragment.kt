/*
 * Shows the channels the signed-in user follows, polls each channel's live status in turn, and
 * sells monthly subscriptions to paid channels through the Stripe PaymentSheet. Each resume
 * reloads the list from the server into mChannelList and mChannelHash. The first load that has
 * rows starts a polling chain, trackLiveChannel, which writes results into mLiveStatus and
 * refreshes the adapter. Tapping a paid, unsubscribed row opens a subscribe dialog, then fetches
 * payment details and presents the sheet. A completed payment is recorded on the server and marks
 * that row subscribed.
 */
package live.tadow.android.dashboard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.backend.APIClient
import live.tadow.android.backend.APIInterface
import live.tadow.android.backend.ChannelModel
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.dashboard.adapter.ChannelAdapter
import live.tadow.android.databinding.FragmentFollowingBinding
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FollowingFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws, so late network callbacks test _binding first.
     */
    private var _binding: FragmentFollowingBinding? = null
    private val binding get() = _binding!!
    private lateinit var mSessionManager: SessionManager
    private lateinit var mLoadingBox: LoadingBox
    private var userId = ""
    /**
     * Backing list shared with the adapter by reference, so it is cleared and filled in place,
     * never replaced.
     */
    private var mChannelList: ArrayList<ChannelModel> = ArrayList()
    /**
     * Maps channel_name to channel_id; its key order decides the polling order, and a repeated
     * channel_name keeps only the last channel_id.
     */
    private val mChannelHash: HashMap<String, String> = HashMap()
    private lateinit var mAPIInterface: APIInterface
    /**
     * Maps a polled channel id to the stream id the server returned while broadcasting, or "0"
     * otherwise.
     */
    val mLiveStatus: HashMap<String, String> = HashMap()
    lateinit var mChannelAdapter: ChannelAdapter
    /**
     * True while a polling chain is running, so a reload does not start a second chain beside it.
     */
    private var isTrackStatus = false
    private val trackHandler = Handler(Looper.getMainLooper())
    /**
     * Set with paymentChannelModel when Subscribe is tapped, because the PaymentSheet callback
     * receives only the result; -1 until then.
     */
    private var paymentChannelPosition = -1
    private lateinit var paymentChannelModel: ChannelModel
    private lateinit var paymentSheet: PaymentSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // PaymentSheet registers for an activity result, which has to happen during onCreate,
        // before the fragment starts.
        paymentSheet = PaymentSheet(this,::onPaymentSheetResult)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFollowingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSessionManager = SessionManager(requireContext())
        mLoadingBox = LoadingBox(requireActivity())
        userId = mSessionManager.getString("id")
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // This client is used only by trackLiveChannel; the channel list and payment info go
        // through MyApplication.apiClient instead.
        val mOkHttpPhp: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor).build()
        val mRetrofitPhp = Retrofit.Builder()
            .baseUrl(APIClient.baseUrlPhp)
            .addConverterFactory(GsonConverterFactory.create())
            .client(mOkHttpPhp)
            .build()
        mAPIInterface = mRetrofitPhp.create(APIInterface::class.java)

        mChannelAdapter = ChannelAdapter(requireContext(), mChannelList, object :
            ChannelAdapter.OnItemClickListener {
            override fun onItemClick(model: ChannelModel, position: Int) {
                // Only a paid channel with a positive amount that the user has not subscribed to
                // shows the subscribe dialog; every other tap starts playback.
                if (model.isPaid==1 && model.amount>0 && !model.isSubscribe){
                    subscription(model,position)
                }else{
                    val bundel = Bundle()
                    bundel.putBoolean("isChannel", true)
                    bundel.putString("djId", model.djId)
                    bundel.putString("djName", model.djName)
                    bundel.putString("djProfileImage", model.djProfileImage)
                    bundel.putInt("isFollow", model.isFollow)
                    bundel.putInt("totalFollower", model.totalFollwers)
                    bundel.putString("broadcasterId", model.channelId)
                    bundel.putString("broadcasterName", model.channelName)
                    bundel.putString("broadcasterDes", model.description)
                    bundel.putString("broadcasterTags", model.tags)
                    bundel.putString("streamCode", model.streamId)
                    bundel.putString("eventId", model.eventId)
                    (activity as MainDashboard).playStream(bundel)
                }
            }
        })
        binding.mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.mRecyclerView.adapter = mChannelAdapter
        // With no item animator, the full-list refresh that follows every poll redraws the rows
        // without running change animations.
        binding.mRecyclerView.setItemAnimator(null);
    }

    private fun fetchChannelList() {
        // The adapter is told at once so it never draws rows from the previous load while the
        // request is in flight.
        mChannelList.clear()
        mChannelAdapter.notifyDataSetChanged()
        mChannelHash.clear()
        mLoadingBox.show()
        val parameters = HashMap<String, String>()
        parameters["id"] = "0"
        parameters["user_id"] = userId
        parameters["search"] = ""
        // The apiInterface may be null, in which case no request is made and the loading box stays
        // shown.
        val call = MyApplication.apiClient.apiInterface?.fetchChannelList(parameters)
        call?.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Log.w(">>>>>>>>>>", "" + response.body())
                mLoadingBox.dismiss()
                // An answer that comes after the view is gone is dropped.
                if (_binding == null) return
                try {
                    // A null body becomes the string "null", which fails to parse and lands in the
                    // catch, showing the empty state.
                    val mainJsonObject = JSONObject("" + response.body())
                    val mDataJsonObject = JSONObject(mainJsonObject.getString("data"))
                    val jsonArray = JSONArray(mDataJsonObject.getString("follow_channel"))
                    if (jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            // Rows without stream_token fall back to the channel name as their
                            // stream id.
                            val streamId = if (jsonObject.has("stream_token")) {
                                jsonObject.getString("stream_token")
                            } else {
                                jsonObject.getString("channel_name")
                            }
                            mChannelHash[jsonObject.getString("channel_name")] = jsonObject.getString(
                                "channel_id"
                            )

                            val channelModel = ChannelModel(
                                jsonObject.getString("channel_id"),
                                jsonObject.getString("dj_id"),
                                jsonObject.getString("dj_name"),
                                jsonObject.getString("channel_name"),
                                jsonObject.getString("description"),
                                jsonObject.getInt("is_paid"),
                                jsonObject.getInt("amount"),
                                jsonObject.getString("date_created"),
                                jsonObject.getString("channel_image"),
                                jsonObject.getString("status"),
                                jsonObject.getString("tags"),
                                jsonObject.getInt("is_follow"),
                                jsonObject.getInt("total_follwers"),
                                jsonObject.getInt("is_live"),
                                streamId,
                                jsonObject.getInt("is_subscription")==1,
                                jsonObject.getString("dj_profile_image"),
                                jsonObject.getString("event_id")
                            )
                            mChannelList.add(channelModel)
                        }
                        if (mChannelList.size > 0) {
                            mChannelAdapter.notifyDataSetChanged()
                            binding.noDataFound.visibility = View.GONE
                            binding.mRecyclerView.visibility = View.VISIBLE
                            Log.w(">>>>>>>>", "" + mChannelHash.size)
                            // Polling starts only on the first successful load; later reloads
                            // refill mChannelHash, and the running chain picks up the new entries.
                            if (mChannelHash.size > 0 && !isTrackStatus){
                                trackLiveChannel(0)
                            }
                        } else {
                            binding.noDataFound.visibility = View.VISIBLE
                            binding.mRecyclerView.visibility = View.GONE
                        }
                    } else {
                        binding.noDataFound.visibility = View.VISIBLE
                        binding.mRecyclerView.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any missing key or wrong type in any item ends parsing here and shows the
                    // empty state.
                    binding.noDataFound.visibility = View.VISIBLE
                    binding.mRecyclerView.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
                if (_binding == null) return
                binding.noDataFound.visibility = View.VISIBLE
                binding.mRecyclerView.visibility = View.GONE
            }
        })
    }

    // Checks the live status of one followed channel, then moves on to the next one after 5 seconds,
    // on the main thread, until the list is empty (a reload starts it again) or the view is gone.
    fun trackLiveChannel(position: Int) {
        // Recomputed on every step, so the chain stops once the hash is empty (for example, just
        // cleared by a reload) or the view is destroyed.
        isTrackStatus = mChannelHash.size > 0 && _binding != null
        if (isTrackStatus) {
            if (mChannelHash.size <= position){
                // Wraps to the start: with three channels the steps go 0, 1, 2, then 3 ≥ 3 resets
                // to 0.
                trackLiveChannel(0)
            }else{
                val name = mChannelHash.keys.elementAt(position)
                // The value is the channel_id, so the id sent to the server and used as the
                // mLiveStatus key is the channel_id, not the model's stream token.
                val streamId = mChannelHash.getValue(name)
                val call = mAPIInterface.fetchActiveStreamDetails(streamId)
                call.enqueue(object : retrofit2.Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        try {
                            if (response.body() != null) {
                                val jsonObject = JSONObject(response.body().toString())
                                // A reply for a different stream name is ignored and leaves
                                // mLiveStatus unchanged.
                                if (jsonObject.getString("name").equals(streamId)) {
                                    if (jsonObject.getString("status") == "broadcasting") {
                                        val id = jsonObject.getString("streamId")
                                        mLiveStatus[streamId] = id
                                    } else {
                                        mLiveStatus[streamId] = "0"
                                    }
                                    mChannelAdapter.notifyDataSetChanged()
                                }
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The next step is scheduled whether or not the reply parsed, so the gap
                        // is 5 seconds after each answer, not a fixed period.
                        trackHandler.postDelayed({ trackLiveChannel(position + 1) }, 5000)
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        // A network failure skips this channel and keeps the chain going.
                        trackHandler.postDelayed({ trackLiveChannel(position + 1) }, 5000)
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including after playback or the payment sheet, so the list
        // and the polling input are always refetched.
        fetchChannelList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun subscription(channelModel: ChannelModel,position:Int){
        val alertDialog = AlertDialog.Builder(activity!!, R.style.FullScreenDialog).create()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_subscription, null)
        dialogView.findViewById<TextView>(R.id.channelName).text = channelModel.channelName
        dialogView.findViewById<TextView>(R.id.djName).text = channelModel.djName
        val subscribeBtn = dialogView.findViewById<TextView>(R.id.subscribeBtn)
        // For example, an amount of 5 shows "Subscribe for $5 per month".
        subscribeBtn.text = "Subscribe for $" + "${channelModel.amount}" + " per month"
        subscribeBtn.setOnClickListener {
            alertDialog.dismiss()
            paymentChannelModel = channelModel
            paymentChannelPosition = position
            // The amount is in whatever unit the server's amount field uses; it is sent back
            // unchanged.
            paymentInfoMobile(channelModel.amount)
        }
        alertDialog.setView(dialogView)
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        alertDialog.show()
    }

    private fun paymentInfoMobile(amount: Int){
        mLoadingBox.show()
        val parameters = HashMap<String, String>()
        parameters["amount"] = "" + amount
        val call = MyApplication.apiClient.apiInterface?.paymentInfoMobile(parameters)
        call?.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Log.w("paymentInfoMobile", "" + response.code())
                mLoadingBox.dismiss()
                if (response.body() != null) {
                    val mPaymentObject = JSONObject(response.body().toString())
                    // Stripe needs the publishable key set before the sheet is presented, so it is
                    // initialised from each reply.
                    PaymentConfiguration.init(
                        activity!!,
                        mPaymentObject.getString("publishableKey")
                    )
                    // The server reply supplies the PaymentIntent secret, the customer and an
                    // ephemeral key; the merchant name is fixed.
                    paymentSheet.presentWithPaymentIntent(mPaymentObject.getString("paymentIntent"),
                        PaymentSheet.Configuration("Tadow", PaymentSheet.CustomerConfiguration(
                            mPaymentObject.getString("customer"),
                            mPaymentObject.getString("ephemeralKey")
                        )
                        ))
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

    private fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        // Canceled and Failed do nothing; only a completed payment is reported to the server.
        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {

            }
            is PaymentSheetResult.Failed -> {

            }
            is PaymentSheetResult.Completed -> {
                // paymentChannelModel was set by the Subscribe tap that led to this sheet.
                updateTipPayment(paymentChannelModel)
            }
        }
    }

    private fun updateTipPayment(channelModel: ChannelModel) {
        mLoadingBox.show()
        // A separate client is built here, like the one in onViewCreated, pointed at the same base
        // URL.
        val okHttp =
            OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                })
                .build()
        val mRetrofit = Retrofit.Builder().baseUrl(APIClient.baseUrlPhp)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttp)
            .build()
        val retrofitInterface = mRetrofit.create(APIInterface::class.java)
        val parameters = HashMap<String, String>()
        parameters["channel_id"] = channelModel.channelId
        parameters["user_id"] = userId
        parameters["amount"] = "" + channelModel.amount
        retrofitInterface.addSubscription(parameters).enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                mLoadingBox.dismiss()
                try {
                    Log.w("update subscription", "" + response.body())
                    val mJsonObject = JSONObject(response.body().toString())
                    // A false status shows nothing; a null body fails to parse and shows the error
                    // alert.
                    if (mJsonObject.getBoolean("status")) {
                        alertMsg("Thank you", mJsonObject.getString("msg"))
                        try {
                            // The list may have been reloaded by onResume since the tap, so the
                            // index can be stale or out of range; the inner catch swallows that. A
                            // true isSubscribe lets the next tap play the stream directly.
                            mChannelList[paymentChannelPosition].isSubscribe = true
                            mChannelAdapter.notifyItemChanged(paymentChannelPosition)
                        }catch (e:Exception){e.printStackTrace()}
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

    private fun alertMsg(title: String, msg: String) {
        // The single Okay action only closes the alert; requireActivity throws if the fragment is
        // detached when a late callback lands.
        val alert = AlertView(title, msg, AlertStyle.DIALOG)
        alert.setTheme(AlertTheme.DARK)
        alert.addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) {})
        alert.show(requireActivity())
    }

}
