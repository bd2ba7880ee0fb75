/*
 * Holds one channel's data as a data class; its var fields, such as isLive and streamId, can be
 * changed after construction.
 */
package live.tadow.android.backend

/**
 * Int counts and flags default to 0, and eventId defaults to the string "0" but may also be null.
 */
data class ChannelModel(
    val channelId: String,
    val djId: String,
    val djName: String,
    val channelName: String,
    val description: String,
    val isPaid: Int=0,
    val amount: Int=0,
    val dateCreated: String,
    val channelImage: String,
    val status: String,
    val tags: String,
    val isFollow: Int=0,
    val totalFollwers: Int=0,
    var isLive : Int?=0,
    var streamId : String,
    var isSubscribe : Boolean = false,
    var djProfileImage : String = "",
    var eventId : String? = "0"
    )
