/*
 * Checks BottomVideoActivity: its player loads a fixed sample MP4 and is prepared to play, the
 * persistent button toggles the bottom sheet between expanded and collapsed, and destroying the
 * screen releases the player.
 */
package live.tadow.android.stream.bottomvideo

import android.os.Looper
import android.widget.FrameLayout
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import live.tadow.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BottomVideoActivityTest {
    @Test
    fun buttonOpensAndClosesTheVideoSheetAndThePlayerIsReleasedOnClose() {
        val screen = Robolectric.buildActivity(BottomVideoActivity::class.java).setup()
        val a = screen.get()
        // Taken before any taps, so the release check at the end runs on the same instance.
        val player = a.binding.playerView.player as ExoPlayer
        assertEquals("http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4",
            player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // An unprepared player stays idle without an error, so any other state, or idle with an
        // error, shows that prepare was called.
        assertTrue(player.playWhenReady && (player.playbackState != Player.STATE_IDLE || player.playerError != null))

        val sheet = BottomSheetBehavior.from(a.findViewById<FrameLayout>(R.id.bottomSheet))
        // Two taps: the first expands the collapsed sheet and the second collapses it again.
        for (expected in listOf(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED)) {
            a.binding.buttonBottomSheetPersistent.performClick()
            // The sheet animates, so a second of looper time lets it reach its settled state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(expected, sheet.state)
        }
        screen.pause().stop().destroy()
        assertTrue(player.isReleased)
    }
}
