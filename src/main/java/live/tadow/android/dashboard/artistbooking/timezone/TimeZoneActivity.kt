/*
 * Shows a searchable list of time zones loaded from the backend and returns the one the user taps
 * to the calling screen as an activity result. onCreate sets up the toolbar, the search field and
 * the adapter, then starts the network fetch. The Retrofit callback parses the JSON body into
 * mTimeZoneList and hands that list to the adapter. Each edit in the search field filters the same
 * list by timezone name and swaps the adapter's data. A row tap packs the model's five fields into
 * extras, sets RESULT_OK and finishes.
 */
package live.tadow.android.dashboard.artistbooking.timezone

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import java.util.HashMap
import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.backend.TimeZoneModel
import live.tadow.android.databinding.ActivityTimezoneBinding
import live.tadow.android.extra.LoadingBox
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TimeZoneActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTimezoneBinding
    private lateinit var mLoadingBox: LoadingBox
    /**
     * Holds the full, unfiltered list. Only fetchAllTimeZone writes to it and filter only reads
     * it, so searching never removes entries from it.
     */
    val mTimeZoneList = ArrayList<TimeZoneModel>()
    private lateinit var mTimeZoneAdapter: TimeZoneAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoadingBox = LoadingBox(this)
        binding = ActivityTimezoneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.mToolbar.setNavigationIcon(R.drawable.ic_left)
        binding.mToolbar.setNavigationOnClickListener {
            finish()
        }
        // Only afterTextChanged acts, so filtering runs once per edit and never before the user
        // types.
        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                filter(s.toString())
            }
        })
        binding.mRecyclerView.layoutManager = LinearLayoutManager(baseContext)
        // The adapter starts with mTimeZoneList itself, which is still empty here. Its click
        // callback is the only way this screen returns a result.
        mTimeZoneAdapter =
            TimeZoneAdapter(mTimeZoneList, object : TimeZoneAdapter.OnItemClickListener {
                override fun onItemClick(model: TimeZoneModel, position: Int) {
                    // The extra keys must match the keys the caller reads. The offsets travel as
                    // strings, exactly as they were parsed from the JSON.
                    val intent = Intent()
                    intent.putExtra("country_code", model.countryCode)
                    intent.putExtra("timezone", model.timezone)
                    intent.putExtra("gmt_offset", model.gmtOffset)
                    intent.putExtra("dst_offset", model.dstOffset)
                    intent.putExtra("raw_offset", model.rawOffset)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            })
        binding.mRecyclerView.adapter = mTimeZoneAdapter

        // This call comes last so that binding and the adapter exist before the callback uses
        // them.
        fetchAllTimeZone()
    }

    /**
     * Matches a case-insensitive substring against timezone only. For example, "kol" matches
     * "Asia/Kolkata". An empty query matches every entry, so clearing the field brings back the
     * full list.
     */
    private fun filter(s: String) {
        val mFilteredTimezone = ArrayList<TimeZoneModel>()
        for (model in mTimeZoneList) {
            if (model.timezone.lowercase().contains(s.lowercase())) {
                mFilteredTimezone.add(model)
            }
        }

        // When nothing matches, the adapter keeps its previous data, but the list is hidden and
        // the empty message is shown.
        if (mFilteredTimezone.size > 0) {
            mTimeZoneAdapter.setData(mFilteredTimezone)
            binding.mRecyclerView.visibility = View.VISIBLE
            binding.noDataFound.visibility = View.GONE
        } else {
            binding.mRecyclerView.visibility = View.GONE
            binding.noDataFound.visibility = View.VISIBLE
        }
    }

    private fun fetchAllTimeZone() {
        // The list is cleared before the request so that a second fetch cannot add duplicate
        // entries.
        mTimeZoneList.clear()
        mLoadingBox.show()
        // The map is sent empty, so the request carries no parameters.
        val map = HashMap<String, String>()
        MyApplication.apiClient.getApiInterface()?.fetchAllTimeZone(map)?.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                mLoadingBox.dismiss()
                try {
                    // The body is turned into text before parsing. A null body becomes "null",
                    // which JSONObject rejects, so control goes to the catch branch.
                    val json: JSONObject = JSONObject("${response.body()}")
                    Log.w(">>>>>>>>>", "" + json)
                    // numRows decides whether "data" is read at all. If it is 0, the list stays
                    // empty and the no-data view is shown. If the key is missing, the code throws
                    // and goes to the catch branch.
                    val numRows = json.getInt("numRows")
                    if (numRows > 0) {
                        // "data" is read as a string and then parsed again as a JSONArray.
                        val resp = json.getString("data")
                        val jsonArray = JSONArray(resp)
                        for (i in 0..<jsonArray.length()) {
                            // Each item must carry all five keys. A missing key throws and sends
                            // control to the catch branch, which hides the list.
                            val jsonResp = jsonArray.getJSONObject(i)
                            val countryCode = jsonResp.getString("country_code")
                            val timezone = jsonResp.getString("timezone")
                            val gmtOffset = jsonResp.getString("gmt_offset")
                            val dstOffset = jsonResp.getString("dst_offset")
                            val rawOffset = jsonResp.getString("raw_offset")
                            mTimeZoneList.add(
                                TimeZoneModel(
                                    countryCode,
                                    timezone,
                                    gmtOffset,
                                    dstOffset,
                                    rawOffset
                                )
                            )
                        }
                    }
                    if (mTimeZoneList.size > 0) {
                        // This passes the backing list itself, not a copy, so the adapter and
                        // filter share it.
                        mTimeZoneAdapter.setData(mTimeZoneList)
                        binding.mRecyclerView.visibility = View.VISIBLE
                        binding.noDataFound.visibility = View.GONE
                    } else {
                        binding.mRecyclerView.visibility = View.GONE
                        binding.noDataFound.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    // Any parse failure is handled the same as an empty result.
                    e.printStackTrace()
                    binding.mRecyclerView.visibility = View.GONE
                    binding.noDataFound.visibility = View.VISIBLE
                }
            }

            // A network failure shows the same no-data state as an empty response.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                mLoadingBox.dismiss()
                binding.mRecyclerView.visibility = View.GONE
                binding.noDataFound.visibility = View.VISIBLE
            }

        })
    }
}
