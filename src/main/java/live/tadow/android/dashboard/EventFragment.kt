/*
 * Shows the upcoming events for the current session in a list and, when one is tapped, asks the
 * backend whether its stream is broadcasting before handing playback to the host activity.
 * onViewCreated creates the session store, the loading box and an adapter over the shared mutable
 * list, then starts fetchUpcomingEvent, which fills that list and switches between the list and
 * the empty-state view. A tap goes through the adapter's listener into checkLiveStatus, which
 * builds a playback Bundle only when the status is "broadcasting". Each request builds its own
 * Retrofit client against APIClient.baseUrlPhp, and the loading box stays up until its callback
 * runs.
 */
package live.tadow.android.dashboard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonObject

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import live.tadow.android.backend.APIClient
import live.tadow.android.backend.APIInterface
import live.tadow.android.backend.EventModel
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.dashboard.eventadapter.EventAdapter
import live.tadow.android.databinding.FragmentEventBinding
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction

class EventFragment : Fragment() {

    /**
     * Set in onCreateView; the binding getter below asserts non-null, so any view access before
     * onCreateView throws.
     */
    private var _binding: FragmentEventBinding? = null

    private val binding get() = _binding!!

    private lateinit var mSessionManager : SessionManager
    private lateinit var mEventAdapter : EventAdapter
    private lateinit var mLoadingBox : LoadingBox
    /**
     * The adapter is given this same list instance, so fetchUpcomingEvent clears and refills it in
     * place and only has to call notifyDataSetChanged; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private var mEventList : ArrayList<EventModel> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentEventBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These lateinit fields must be set before fetchUpcomingEvent and any item tap, because
        // both use them.
        mSessionManager = SessionManager(requireContext())
        mLoadingBox = LoadingBox(requireActivity())
        binding.mRecyclerView.layoutManager = LinearLayoutManager(context)
        // Forwards the tapped row's model to the live-status check; the position argument is
        // passed along but not used there.
        val onItemClickListener: EventAdapter.OnItemClickListener =
            object : EventAdapter.OnItemClickListener{
                override fun onItemClick(model: EventModel, position: Int) {
                    checkLiveStatus(model,position)
                }

            }
        mEventAdapter = EventAdapter(mEventList,onItemClickListener)
        binding.mRecyclerView.adapter = mEventAdapter
        fetchUpcomingEvent()
    }

    /**
     * Looks up the active stream by the event's bookingToken, which must be non-null because both
     * the log call and the request assert it. The loading box is dismissed in both callbacks
     * before any result is handled.
     */
    private fun checkLiveStatus(model : EventModel,position: Int) {
        mLoadingBox.show()
        val httpClient = OkHttpClient.Builder()
        val retrofit = Retrofit.Builder()
            .baseUrl(APIClient.baseUrlPhp)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()

        val apii = retrofit.create(APIInterface::class.java)
        Log.w(">>>>>>> ","${model.bookingToken!!}")
        apii.fetchActiveStreamByIdDetails(model.bookingToken!!)
            .enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    mLoadingBox.dismiss()
                    Log.w(">>>>>>> ","${response.body()}")
                    try {
                        // The Gson body is turned back into text and parsed with org.json; a null
                        // body becomes the text "null", which does not parse as an object, so it
                        // lands in the catch and shows the generic alert, as does a missing
                        // "status" key.
                        val obj = JSONObject(response.body().toString())
                        val status: String = obj.getString("status")
                        // Only the exact value "broadcasting" starts playback; any other status,
                        // for example "scheduled", shows the not-started alert.
                        if(status=="broadcasting"){
                            // Values the event list doesn't hold are filled with placeholders
                            // (empty strings, zero counts). bookingId goes into both broadcasterId
                            // and eventId, and bookingToken is the stream code. A
                            // non-MainDashboard host or a null isLive throws inside the try and
                            // ends in the generic alert.
                            val bundle = Bundle()
                            bundle.putBoolean("isChannel",false)
                            bundle.putString("djId",model.djId)
                            bundle.putString("djName", model.djName)
                            bundle.putString("djProfileImage", "")
                            bundle.putInt("isFollow", 0)
                            bundle.putInt("totalFollower", 0)
                            bundle.putString("broadcasterId", model.bookingId)
                            bundle.putString("broadcasterName", model.restaurantName)
                            bundle.putString("broadcasterDes", "")
                            bundle.putString("broadcasterTags", "")
                            bundle.putString("streamCode",model.bookingToken)
                            bundle.putString("eventId",model.bookingId)
                            bundle.putBoolean("twoWayStream",true)
                            bundle.putString("eventStreamCode",model.restaurantToken)
                            bundle.putInt("is_live", model.isLive!!)
                            (activity as MainDashboard).playStream(bundle)

                        }else{
                            alertMsg("Oops","Event not started yet.")
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        alertMsg("Oops", "Something went wrong. please try again")
                    }
                }

                // A network failure only hides the loading box; no message is shown to the user.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    mLoadingBox.dismiss()
                }
            })
    }

    /**
     * Shows a dark-themed dialog with a single "Okay" action whose handler body is empty.
     */
    private fun alertMsg(titleMsg:String,msg: String){
        val alert = AlertView(
            titleMsg, msg,
            AlertStyle.DIALOG
        )
        alert.setTheme(AlertTheme.DARK)
        alert.addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) { _ ->

        })
        alert.show(requireActivity())
    }

    /**
     * Empties the shared list before the request is sent, but the adapter is told only after a
     * successful parse that yields at least one event. The dj_id and venue_id values come from the
     * session store and may be null, which the String? value type of the map allows.
     */
    private fun fetchUpcomingEvent(){
        mLoadingBox.show()
        mEventList.clear()
        val params: MutableMap<String, String?> = HashMap()
        params["dj_id"] = mSessionManager.getString("dj_id")
        params["venue_id"] = mSessionManager.getString("venue_id")

        val httpClient = OkHttpClient.Builder()
        val retrofit = Retrofit.Builder()
            .baseUrl(APIClient.baseUrlPhp)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()

        val apii = retrofit.create(APIInterface::class.java)

        apii.fetchUpcomingEvent(params)
            .enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    mLoadingBox.dismiss()
                    try {
                        val jsonObject = JSONObject(response.body().toString())
                        Log.w(">>>>>>> ", "$params $jsonObject")
                        // numResults decides whether to parse at all; a value of 0 goes straight
                        // to the empty-state view. "results" is read as text and parsed again into
                        // a JSONArray.
                        if (jsonObject.getInt("numResults") > 0) {
                            val resultsArr =
                                JSONArray(jsonObject.getString("results"))
                            for (i in 0 until resultsArr.length()) {
                                val eventObj = resultsArr.getJSONObject(i)
                                // Every key read here is required: getString or getInt throws on a
                                // missing key, which aborts the loop and goes to the catch, so the
                                // empty-state view is shown.
                                val bookingId = eventObj.getString("booking_id")
                                val venueName = eventObj.getString("restaurant_name")
                                val djId = eventObj.getString("dj_id")
                                val djName = eventObj.getString("dj_name")
                                val djProfileImg =
                                    eventObj.getString("profile_image")

                                val showDatetime =
                                    eventObj.getString("show_datetime")
                                val showPrice =
                                    eventObj.getString("show_price")
                                val proposedPrice =
                                    eventObj.getString("proposed_price")

                                val bookingToken =
                                    eventObj.getString("booking_token")
                                val restaurantToken =
                                    eventObj.getString("restaurant_token")
                                val isLive = eventObj.getInt("is_live")
                                // EventModel's arguments are positional, so each value must sit in
                                // the slot that matches the constructor's parameter order; every
                                // slot not filled from the response is null.
                                mEventList.add(
                                    EventModel(
                                        bookingId,
                                        djId,
                                        djName,
                                        djProfileImg,
                                        null,
                                        null,
                                        null,
                                        venueName,
                                        null,
                                        showDatetime,
                                        showPrice,
                                        null,
                                        null,
                                        null,
                                        bookingToken,
                                        restaurantToken,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        isLive,
                                        null,
                                        null,
                                        null,
                                        proposedPrice,
                                        null,
                                        null,
                                        null
                                    )
                                )

                                Log.w(">>>>>>> ", "$params $jsonObject")
                            }
                            // A positive numResults can still come with an empty results array. In
                            // that case the list stays empty and the empty-state view is shown
                            // instead of the RecyclerView.
                            if (mEventList.size > 0) {
                                mEventAdapter.notifyDataSetChanged()
                                binding.noDataFound.visibility = View.GONE
                                binding.mRecyclerView.visibility = View.VISIBLE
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
                        binding.noDataFound.visibility = View.VISIBLE
                        binding.mRecyclerView.visibility = View.GONE
                    }
                }

                // On a failed request the list has already been cleared, so the empty-state view
                // replaces the RecyclerView.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    mLoadingBox.dismiss()
                    binding.noDataFound.visibility = View.VISIBLE
                    binding.mRecyclerView.visibility = View.GONE
                }
            })
    }
}
