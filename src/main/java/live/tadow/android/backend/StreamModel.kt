/*
 * Pairs a stream ID with an integer isPlay value that defaults to 0.
 */
package live.tadow.android.backend

data class StreamModel(val streamId: String, val isPlay: Int = 0)
