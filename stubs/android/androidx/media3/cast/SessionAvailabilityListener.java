// Stands in for media3 cast (androidx.media3:media3-cast) on a host without Cast.
package androidx.media3.cast;

public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
