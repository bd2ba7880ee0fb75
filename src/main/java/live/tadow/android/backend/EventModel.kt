/*
 * Holds one record's fields as mutable, nullable properties with no logic of its own. Every field
 * except isLive is a String, so dates, prices and flags are stored as text, and any parsing is
 * left to the code that reads them.
 */
package live.tadow.android.backend

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor on the JVM. An
 * unset field reads as an empty string, or 0 for isLive, and is null only when null is assigned.
 */
data class EventModel(
    var bookingId: String? = "",
    var djId: String? = "",
    var djName: String? = "",
    var djProfileImage: String? = "",
    var djContact: String? = "",
    var djEmail: String? = "",
    var restaurantId: String? = "",
    var restaurantName: String? = "",
    var restaurantContact: String? = "",
    var showDatetime: String? = "",
    var showPrice: String? = "",
    var bookingDatetime: String? = "",
    var bookingStatus: String? = "",
    var showDuration:String?="",
    var bookingToken:String?="",
    var restaurantToken:String?="",
    var djPriceId:String?="",
    var paymentReceipt:String?="",
    var bookingPaylinkId:String?="",
    var timezone:String?="",
    var requestSong:String?="",
    var bookingComment:String?="",
    var isLive:Int?=0,
    var eventRequestStatus:String?="",
    var requestAcceptedDatetime:String?="",
    var paperViewPrice: String?="",
    var proposedPrice:String?="",
    var isReadDj:String?="",
    var isReadRes:String?="",
    var isChatEnable:String?="",
)
