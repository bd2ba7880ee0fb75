/*
 * Loads DJ records from the backend, shows them in a scrolling list, and filters that list locally
 * as the user types. onViewCreated sets up the loading dialog and adapter, makes each row open a
 * DJ profile screen, and then starts the fetch. The fetch fills mArtistList, the list handed to
 * the adapter, and calls notifyDataSetChanged. Filtering only reads mArtistList and gives the
 * adapter a separate list of matches. Every outcome ends by showing either the no-data view or the
 * list, never both.
 */
package live.tadow.android.dashboard

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonObject

import live.tadow.android.backend.APIClient
import live.tadow.android.backend.APIInterface
import live.tadow.android.backend.ArtistModel
import live.tadow.android.dashboard.artistadapter.ArtistAdapter
import live.tadow.android.databinding.FragmentArtistBinding
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.SessionManager
import live.tadow.android.stream.DjProfileActivity

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ArtistFragment : Fragment() {

    private var _binding: FragmentArtistBinding? = null
    /**
     * Valid only after onCreateView has set _binding; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var mSessionManager: SessionManager
    private lateinit var mLoadingBox: LoadingBox
    private lateinit var mArtistAdapter: ArtistAdapter
    /**
     * Holds the full fetched set. Because filters never changes it, clearing the search box
     * restores every row: an empty keyword matches all items, since contains("") is true.
     */
    private val mArtistList: ArrayList<ArtistModel> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentArtistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSessionManager = SessionManager(requireContext())
        mLoadingBox = LoadingBox(requireActivity())

        binding.mRecyclerView.layoutManager = LinearLayoutManager(context)

        // A tapped row passes its djId to the profile screen under the extra key "djId".
        mArtistAdapter = ArtistAdapter(requireActivity(), mArtistList, object : ArtistAdapter.OnItemClickListener {
            override fun onItemClick(model: ArtistModel, position: Int) {
                val intent = Intent(requireContext(), DjProfileActivity::class.java)
                intent.putExtra("djId", model.djId)
                startActivity(intent)
            }
        })
        binding.mRecyclerView.adapter = mArtistAdapter

        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                filters(s.toString())
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        fetchDjListByLimit()
    }

    /**
     * Both sides are lowercased, so the keyword "ho" matches a name such as "House Dj". An item is
     * kept if its name, adopted name or specialities contain the keyword.
     */
    private fun filters(keyword: String) {
        val filteredList = ArrayList<ArtistModel>()
        for (item in mArtistList) {
            if (item.name.lowercase().contains(keyword.lowercase()) ||
                item.adoptedName.lowercase().contains(keyword.lowercase()) ||
                item.specialities.lowercase().contains(keyword.lowercase())) {
                filteredList.add(item)
            }
        }
        // With no matches the adapter is not updated; its previous rows are only hidden behind the
        // no-data view.
        if (filteredList.isEmpty()) {
            binding.noDataFound.visibility = View.VISIBLE
            binding.mRecyclerView.visibility = View.GONE
        } else {
            mArtistAdapter.filterList(filteredList)
            binding.noDataFound.visibility = View.GONE
            binding.mRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun fetchDjListByLimit() {
        mLoadingBox.show()
        // The list is cleared before the request so the response rebuilds it from scratch. The
        // parameters ask for rows 0 to 500 with no search term or sorting.
        mArtistList.clear()

        val params = HashMap<String, String>().apply {
            put("dbname", "dj_streaming")
            put("id", "0")
            put("search", "")
            put("sorting", "")
            put("from_limit", "0")
            put("to_limit", "500")
        }

        val client = OkHttpClient.Builder().build()
        val retrofit = Retrofit.Builder()
            .baseUrl(APIClient.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

        retrofit.create(APIInterface::class.java).fetchDjListByLimit(params).enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                // The dialog is closed before parsing, so it also closes when parsing throws.
                mLoadingBox.dismiss()

                try {
                    // A null body becomes the text "null", which JSONObject rejects; the catch
                    // then shows the no-data view.
                    val obj = JSONObject(response.body().toString())
                    Log.w(">>>>>>> ", "$params $obj")
                    if (obj.getInt("numRows") > 0) {
                        // getString returns the JSON text of the "data" value, which is parsed
                        // again here as an array.
                        val dataArray = JSONArray(obj.getString("data"))

                        for (i in 0 until dataArray.length()) {
                            val dataObj = dataArray.getJSONObject(i)
                            // A missing key throws and stops the loop. Rows added before that
                            // point stay in mArtistList, but the catch shows the no-data view.
                            val djId = dataObj.getString("dj_id")
                            val name = dataObj.getString("name")
                            val adoptedName = dataObj.getString("adopted_name")
                            val profileImage = dataObj.getString("profile_image")
                            val specialities = dataObj.getString("specialities")
                            mArtistList.add(ArtistModel(djId, name, adoptedName, profileImage, specialities))
                        }

                        // The list can still be empty when numRows is positive but the data array
                        // has no entries.
                        if (mArtistList.isNotEmpty()) {
                            mArtistAdapter.notifyDataSetChanged()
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

            // A network or conversion failure shows the same no-data state as an empty result.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
                binding.noDataFound.visibility = View.VISIBLE
                binding.mRecyclerView.visibility = View.GONE
            }
        })
    }
}
