/*
 * Collects a booking request for an artist (venue, contact number, price, show duration, date and
 * time, time zone, comment and music preference), checks that every field is filled, then posts it
 * to the backend through Retrofit. The artist's id, name and email come from the launching intent,
 * and the venue id comes from the session store, so both must be present before submitting. The
 * time zone starts as the device zone and can be replaced by the result of TimeZoneActivity, while
 * the date and time come from a date dialog followed by a time dialog. The server's reply is shown
 * with AlertView; a success closes the screen, and any returned venue id is saved back to the
 * session for later bookings. A loader and a single-choice dialog also work over two parallel time
 * zone lists.
 */
package live.tadow.android.dashboard.artistbooking

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.backend.TimeZoneModel
import live.tadow.android.dashboard.artistbooking.timezone.TimeZoneActivity
import live.tadow.android.databinding.ActivityArtistBookingBinding
import live.tadow.android.extra.LoadingBox
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArtistBookingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityArtistBookingBinding
    private lateinit var mLoadingBox: LoadingBox
    private lateinit var mSessionManager: SessionManager
    /**
     * Parallel to mTimeZoneStr: index i in both lists describes the same time zone entry, because
     * fetchAllTimeZone appends to both in the same loop step.
     */
    val mTimeZoneList = ArrayList<TimeZoneModel>()
    /**
     * Plain time zone names, used as the choice labels in timeZonePicker.
     */
    var mTimeZoneStr = ArrayList<String>()
    var djId="";
    var dj_name="";
    var djEmail="";


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoadingBox = LoadingBox(this)
        mSessionManager = SessionManager(this);
        binding = ActivityArtistBookingBinding.inflate(layoutInflater)

        setContentView(binding.root)
        binding.mToolbar.setNavigationIcon(R.drawable.ic_left);
        binding.mToolbar.setNavigationOnClickListener {
            finish()
        }

        // The !! operators throw if the launching intent lacks any of these three extras, so
        // callers must always supply djId, dj_name and djEmail.
        djId=intent.getStringExtra("djId")!!
        dj_name=intent.getStringExtra("dj_name")!!
        djEmail=intent.getStringExtra("djEmail")!!

        // Pre-fills the field with the device's zone id, so the time zone check in submit passes
        // unless the user clears it through the picker result.
        var tz = TimeZone.getDefault()

        binding.timeZone.text=tz.id;

        binding.timeZone.setOnClickListener {
                val intent = Intent(baseContext, TimeZoneActivity::class.java)
                // startForResult writes the returned "timezone" extra back into this same field.
                startForResult.launch(intent)
        }

        binding.dateAndTime.setOnClickListener {
            openDatePicker(binding.dateAndTime)
        }



        binding.submitBtn.setOnClickListener {
            submit()
        }

    }


    /**
     * Rebuilds both time zone lists from the server, so stale or duplicate entries never survive a
     * second call.
     */
    private fun fetchAllTimeZone() {
        mTimeZoneStr.clear()
        mTimeZoneList.clear()
        mLoadingBox.show()
        val params: MutableMap<String?, String?> = HashMap()
        val apiService = MyApplication.apiClient.apiInterface
        apiService?.fetchAllTimeZone(params)?.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>
            ) {
                mLoadingBox.dismiss()
                try {
                    // A null body becomes the string "null", which JSONObject rejects; the catch
                    // below then leaves the lists empty.
                    val resp = response.body().toString()
                    val jsonObject = JSONObject(resp)
                    Log.w(">>>>>>>>>", "" + jsonObject)
                    // Entries are read only when numRows is above zero; otherwise both lists stay
                    // empty after the clear above.
                    if (jsonObject.getInt("numRows") > 0) {

                        val jdata = jsonObject.getString("data")
                        val jsonData = JSONArray(jdata)

                        for (i in 0 until jsonData.length()) {
                            val jsonObject: JSONObject = jsonData.getJSONObject(i)

                            val country_code=jsonObject.getString("country_code")
                            val timezone=jsonObject.getString("timezone")
                            val gmt_offset=jsonObject.getString("gmt_offset")
                            val dst_offset=jsonObject.getString("dst_offset")
                            val raw_offset=jsonObject.getString("raw_offset")

                            mTimeZoneStr.add(timezone)

                            mTimeZoneList.add(
                                TimeZoneModel(
                                    country_code,
                                    timezone,
                                    gmt_offset,
                                    dst_offset,
                                    raw_offset
                                )
                            )
                        }
                    }

                } catch (e: Exception) {
                    // A parse error midway leaves whatever entries were already added, still kept
                    // in step across the two lists.
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
            }
        })
    }

    private fun timeZonePicker(timeZone: TextView) {

        // Offers the names from mTimeZoneStr, so the dialog is empty unless fetchAllTimeZone has
        // filled that list first.
        val items = mTimeZoneStr.toTypedArray<CharSequence>()
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)

        var clickedItem: Int = -1
        if (timeZone.text != null && timeZone.text!="") {
            // Preselects the current value when it matches a listed name; indexOf yields -1
            // otherwise, which leaves no item checked.
            clickedItem = mTimeZoneStr.indexOf(timeZone.text)
        }
        // Tapping an item writes it straight into the field, so the Yes and No buttons below only
        // close the dialog.
        alertDialog.setSingleChoiceItems(
            items, clickedItem
        ) { dialog, item -> timeZone.setText(items[item]) }


        alertDialog.setPositiveButton(
            "Yes"
        ) { dialog, which -> }
        alertDialog.setNegativeButton(
            "No"
        ) { dialog, which -> }
        val alert: AlertDialog = alertDialog.create()
        alert.show()

    }

    private fun openDatePicker(dateField: TextView) {

        // Both dialogs open at the moment this method runs: today's date first, then the current
        // hour and minute.
        val cal = Calendar.getInstance();
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DATE]

        val dpd = DatePickerDialog(
            this,
            { view, yearOfPicker, monthOfYear, dayOfMonth ->

                val monthS = monthOfYear + 1
                val month = if (monthS < 10) "0$monthS" else "" + monthS
                val dayOfMonth1 = if (dayOfMonth < 10) "0$dayOfMonth" else "" + dayOfMonth
                val hour = cal[Calendar.HOUR_OF_DAY]
                val minute = cal[Calendar.MINUTE]

                val timePicker =
                    TimePickerDialog(
                        this,
                        { view, hourOfDay, minute ->

                            val minute1 = if (minute < 10) "0$minute" else minute.toString() + ""
                            // Worked example: choosing day 5, month index 2 and 9:07 gives text
                            // "05-03-YYYY 9:07:00" and tag "YYYY-03-05 9:07:00", with YYYY the
                            // chosen year.
                            val time = "$hourOfDay:$minute1:00"

                            // shown as day-month-year, tagged as year-month-day
                            dateField.text = "$dayOfMonth1-$month-$yearOfPicker " + time
                            dateField.tag = "$yearOfPicker-$month-$dayOfMonth1 $time"

                            Log.w(">>>>>>>>>","$yearOfPicker-$month-$dayOfMonth1 $time")

                        },
                        hour,
                        minute,
                        false
                    )
                timePicker.show()
            },
            year,
            month,
            day
        )

        dpd.show()

    }


    /**
     * Checks fields in a fixed order and stops at the first empty one, so the user sees only one
     * validation message at a time.
     */
    private fun submit() {

        val venueName = binding.venueName.text.toString();
        val contactNumber = binding.contactNumber.text.toString();
        val proposedPrice = binding.proposedPrice.text.toString();
        val showDuration = binding.showDuration.text.toString();
        // This is the visible text, in day-month-year form; the year-month-day tag set by
        // openDatePicker is not what gets sent.
        val dateAndTime = binding.dateAndTime.text.toString();
        val timeZone = binding.timeZone.text.toString();
        val comment = binding.comment.text.toString();
        val musicPreference = binding.musicPreference.text.toString();

        if (venueName  == "") {
            alertMsg("Validation", "The venue name field is required")
            return
        }

        if (contactNumber  == "") {
            alertMsg("Validation", "The contact number field is required")
            return
        }

        if (proposedPrice  == "") {
            alertMsg("Validation", "The proposed price field is required")
            return
        }

        if (showDuration  == "") {
            alertMsg("Validation", "The show duration field is required")
            return
        }

        if (dateAndTime  == "") {
            alertMsg("Validation", "The date & Time field is required")
            return
        }

        if (timeZone  == "") {
            alertMsg("Validation", "The time zone field is required")
            return
        }

        if (comment  == "") {
            alertMsg("Validation", "The comment field is required")
            return
        }

        if (musicPreference  == "") {
            alertMsg("Validation", "The music preference field is required")
            return
        }

        mLoadingBox.show()
        val params: MutableMap<String?, String?> = HashMap()
        params["name"] = venueName
        params["number"] = contactNumber
        // audience and event_type are sent as fixed values, since the form has no input for them.
        params["audience"] = "0"
        params["duration"] = showDuration
        params["show_datetime"] = dateAndTime
        params["timezone"] = timeZone
        params["budget"] = proposedPrice
        params["event_type"] = ""
        // Reads the venue id stored by an earlier successful reply, which ties repeat bookings to
        // the same venue.
        params["res_id"] = mSessionManager.getString("venue_id")
        params["extra_info"] = comment
        params["music_preference"] = musicPreference
        params["dj_id"] = djId
        params["dj_name"] = dj_name
        params["dj_email"] = djEmail
        params["userid"] = mSessionManager.getString("id")

        Log.w(">>>>>>>>>", "" + params)

        val apiService = MyApplication.apiClient.apiInterface
        apiService?.saveDjCheckAvailabilityInfo(params)?.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>
            ) {
                mLoadingBox.dismiss()
                try {
                    val resp = response.body().toString()
                    val jsonObject = JSONObject(resp)
                    Log.w(">>>>>>>>>", "" + jsonObject)
                    // if your opCode is 1 then data fetch successful
                    if (jsonObject.getInt("opCode") == 1) {

                        val message = jsonObject.getString("message")

                        val alert = AlertView("Successfully", message, AlertStyle.DIALOG, false)
                        alert.setTheme(AlertTheme.DARK)
                        alert.addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) { action: AlertAction? ->
                            finish()
                        })

                        alert.show(this@ArtistBookingActivity)




                    } else {
                        alertMsg("Error","Something went wrong. please try again")
                    }

                    // This runs whatever the opCode was, so a reply that carries data updates the
                    // stored venue id even when no success dialog appears.
                    if (jsonObject.has("data")) {

                        val jdata = jsonObject.getString("data")
                        val jsonData = JSONObject(jdata)
                        val venueId=jsonData.getString("res_id");
                        mSessionManager.setData("venue_id",venueId);

                    }


                } catch (e: Exception) {
                    // Covers a null body, a missing opCode or message, and a non-object "data"
                    // value, all with the same generic error.
                    e.printStackTrace()
                    alertMsg("Error","Something went wrong. please try again")
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                mLoadingBox.dismiss()
                alertMsg("Error","Something went wrong. please try again")
            }
        })


    }



    /**
     * Shows a dark dialog whose single Okay action only dismisses it, leaving the user on the
     * form.
     */
    private fun alertMsg(title:String,msg:String) {
            val alert = AlertView(title, msg, AlertStyle.DIALOG)
            alert.setTheme(AlertTheme.DARK)

            alert.addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) { action: AlertAction? -> })
            alert.show(this@ArtistBookingActivity)
    }

    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires.
     */
    private val startForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {

            val intent = result.data
            if (intent != null) {

                val timezone = intent.getStringExtra("timezone")

                    // If the extra is absent, the field is cleared and submit then stops at the
                    // time zone check.
                    binding.timeZone.setText(timezone);

            }
        }
    }

}
