/*
 * Holds one chat message; if color, time or type are omitted, each falls back to its default.
 */
package live.tadow.android.backend

data class ChatModel(
    val userId: String,
    val userName: String,
    val userMsgColor: String="#FFD700",
    val userMsg: String,
    val userTime: String?="",
    val userMsgType:Int? = 0
)
