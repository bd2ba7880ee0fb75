/*
 * Holds a time zone's country code, name and offset strings; printing it shows only the zone name.
 */
package live.tadow.android.backend

data class TimeZoneModel(
    val countryCode: String,
    val timezone: String,
    val gmtOffset: String,
    val dstOffset: String,
    val rawOffset: String
) {
    override fun toString(): String {
        return timezone
    }

}
