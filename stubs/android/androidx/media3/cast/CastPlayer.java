// Stands in for media3 cast (androidx.media3:media3-cast) on a host without Cast.
package androidx.media3.cast;

import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.SimpleBasePlayer;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/** Plays nothing: it keeps the playlist and play state a receiver would report. */
public class CastPlayer extends SimpleBasePlayer {
    public static final DeviceInfo DEVICE_INFO =
            new DeviceInfo.Builder(DeviceInfo.PLAYBACK_TYPE_REMOTE).build();

    private final SessionManager sessionManager;
    private SessionAvailabilityListener sessionAvailabilityListener;
    private State state = new State.Builder()
            .setAvailableCommands(new Commands.Builder().addAll(COMMAND_PLAY_PAUSE, COMMAND_PREPARE,
                    COMMAND_STOP, COMMAND_SET_MEDIA_ITEM, COMMAND_CHANGE_MEDIA_ITEMS,
                    COMMAND_GET_CURRENT_MEDIA_ITEM, COMMAND_GET_TIMELINE, COMMAND_GET_VOLUME,
                    COMMAND_SET_VOLUME).build())
            .setDeviceInfo(DEVICE_INFO)
            .build();

    public CastPlayer(CastContext castContext) {
        super(Looper.getMainLooper());
        sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(new SessionManagerListener() {
            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                if (sessionAvailabilityListener != null) sessionAvailabilityListener.onCastSessionAvailable();
            }

            @Override
            public void onSessionEnded(CastSession session, int error) {
                if (sessionAvailabilityListener != null) sessionAvailabilityListener.onCastSessionUnavailable();
            }
        });
    }

    public boolean isCastSessionAvailable() {
        return sessionManager.getCurrentCastSession() != null;
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    @Override
    protected State getState() {
        return state;
    }

    /**
     * Each handler here swaps the state and returns an already-finished future, so every change
     * shows at once. The media3 CastPlayer instead sends commands to the receiver and takes its
     * state from what the receiver reports.
     */
    private ListenableFuture<?> update(State newState) {
        state = newState;
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        List<MediaItemData> playlist = new ArrayList<>();
        // Items go only into the local playlist, each under a new Object uid. The media3
        // CastPlayer loads them onto the receiver through the session's RemoteMediaClient.
        for (MediaItem item : mediaItems) playlist.add(new MediaItemData.Builder(new Object()).setMediaItem(item).build());
        State.Builder builder = state.buildUpon().setPlaylist(playlist)
                .setCurrentMediaItemIndex(playlist.isEmpty() || startIndex == C.INDEX_UNSET ? 0 : startIndex)
                .setContentPositionMs(startPositionMs == C.TIME_UNSET ? 0 : startPositionMs);
        if (playlist.isEmpty() && state.playbackState != STATE_IDLE) builder.setPlaybackState(STATE_ENDED);
        return update(builder.build());
    }

    @Override
    protected ListenableFuture<?> handleRemoveMediaItems(int fromIndex, int toIndex) {
        List<MediaItemData> playlist = new ArrayList<>(state.getPlaylist());
        playlist.subList(fromIndex, toIndex).clear();
        State.Builder builder = state.buildUpon().setPlaylist(playlist).setCurrentMediaItemIndex(0).setContentPositionMs(0);
        if (playlist.isEmpty() && state.playbackState != STATE_IDLE) builder.setPlaybackState(STATE_ENDED);
        return update(builder.build());
    }

    @Override
    protected ListenableFuture<?> handlePrepare() {
        return update(state.buildUpon().setPlaybackState(state.getPlaylist().isEmpty() ? STATE_ENDED : STATE_READY).build());
    }

    @Override
    protected ListenableFuture<?> handleStop() {
        return update(state.buildUpon().setPlaybackState(STATE_IDLE).build());
    }

    @Override
    protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
        return update(state.buildUpon().setPlayWhenReady(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST).build());
    }

    @Override
    protected ListenableFuture<?> handleSetVolume(float volume) {
        return update(state.buildUpon().setVolume(volume).build());
    }
}
