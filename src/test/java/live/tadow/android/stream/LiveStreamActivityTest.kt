/*
 * Checks LiveStreamActivity's ExoPlayer across the screen's lifecycle: it loads a fixed DASH
 * manifest URL, is prepared with playWhenReady set, is released when the screen stops and is
 * replaced when the screen starts again.
 */
package live.tadow.android.stream

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import live.tadow.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveStreamActivityTest {
    @Test
    fun preparesTheDashStreamAndReleasesOnClose() {
        val screen = Robolectric.buildActivity(LiveStreamActivity::class.java).setup()
        // Read from the PlayerView, so this is the instance the screen displays.
        val player = screen.get().findViewById<PlayerView>(R.id.playerView).player as ExoPlayer
        assertEquals("https://stream.streamhost.example:5443/WebRTCAppEE/streams/DEMOSTREAM/DEMOSTREAM.mpd",
            player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // prepared (an unprepared player stays idle without an error) and set to play
        assertTrue(player.playWhenReady && (player.playbackState != Player.STATE_IDLE || player.playerError != null))
        // sent to the background it stops playing, and back in front it plays again
        screen.pause().stop()
        assertTrue(player.isReleased)
        // The player is fetched again because the released one is not reused: on start a new
        // instance is set on the view.
        val again = screen.start().resume().get().findViewById<PlayerView>(R.id.playerView).player as ExoPlayer
        assertTrue(again.playWhenReady && !again.isReleased)
        screen.pause().stop().destroy()
        // Destroying after the stop leaves the second player released as well.
        assertTrue(again.isReleased)
    }
}
