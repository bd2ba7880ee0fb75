package live.tadow.android.extra

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Chat time labels from "yyyy-MM-dd HH:mm:ss" strings (no time-zone shift); seconds are optional,
 * so the short form is read back too. Text in any other form is returned as it is.
 */
object Utils {
    private fun reformat(date: String, pattern: String): String = try {
        SimpleDateFormat(pattern, Locale.ENGLISH)
            .format(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(date)!!)
    } catch (e: Exception) {
        date
    }

    // "2024-05-01 18:05:00" -> "6:05 PM"
    fun timeString(date: String): String = reformat(date, "h:mm a")

    // "2024-05-01 18:05:00" -> "2024-05-01 18:05"
    fun convert_to_short_form_24_datetime(date: String): String = reformat(date, "yyyy-MM-dd HH:mm")
}
