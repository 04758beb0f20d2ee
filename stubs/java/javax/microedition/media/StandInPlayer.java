/*
 * STAND-IN (part of the device stand-in, see Manager): the Player life cycle shared by the
 * stand-in camera and clip players. Not part of the app's jar.
 */
package javax.microedition.media;

import java.util.Vector;

/**
 * Keeps the Player life cycle in one state field, which realize, prefetch and start move forward.
 * Unlike real JSR-135 players, it never notifies listeners, ignores setLoopCount and reports no
 * duration.
 */
abstract class StandInPlayer implements Player {
    private final String contentType;
    private final Vector listeners = new Vector();
    private int state = UNREALIZED;
    private long mediaTime;

    StandInPlayer(String contentType) {
        this.contentType = contentType;
    }

    public void realize() throws MediaException {
        checkOpen();
        if (state < REALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        realize();
        if (state < PREFETCHED) {
            state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        prefetch();
        state = STARTED;
    }

    public void stop() throws MediaException {
        checkOpen();
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public void deallocate() {
        if (state > REALIZED) {
            state = REALIZED;
        }
    }

    public void close() {
        state = CLOSED;
    }

    public long setMediaTime(long now) throws MediaException {
        checkOpen();
        mediaTime = now < 0 ? 0 : now;
        return mediaTime;
    }

    public long getMediaTime() {
        return state == CLOSED ? TIME_UNKNOWN : mediaTime;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return contentType;
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        if (listener != null) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    public Control[] getControls() {
        Control c = getControl("");
        return c == null ? new Control[0] : new Control[]{c};
    }

    public Control getControl(String type) {
        return null;
    }

    private void checkOpen() {
        if (state == CLOSED) {
            throw new IllegalStateException("player is closed");
        }
    }
}
