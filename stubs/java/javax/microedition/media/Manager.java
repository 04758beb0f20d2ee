/*
 * STAND-IN for the phone's camera and speaker: replaces MicroEmulator 2.0.4's
 * javax.microedition.media.Manager (same name, placed ahead of microemu-midp on the run and test
 * classpath; never in the app's jar). MicroEmulator's createPlayer(String) returns null and it
 * knows no AMR; this one gives
 *  - "capture://image" and "capture://video": a camera player whose VideoControl.getSnapshot
 *    returns the image file named by the system property camera.image, encoded as asked
 *    (StandInCamera); without that property there is no camera (MediaException);
 *  - audio/amr clips (stream or URL): a silent player that reports the clip's duration and logs
 *    what it played to System.out and to Manager.played (StandInClip);
 *  - wav/au/mp3 and MIDI streams, and playTone, as MicroEmulator's Manager does.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

public final class Manager {

    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    /** What the stand-in speaker played, oldest first (clip names, URLs and tones). */
    public static final Vector played = new Vector();

    private static final String[] AUDIO_TYPES = {"audio/amr", "audio/x-wav", "audio/basic", "audio/mpeg",
            "audio/midi"};
    private static final String[] CAPTURE_TYPES = {"image/jpeg", "image/png"};

    private static PCTone pcTone;

    public Manager() {
    }

    public static String[] getSupportedContentTypes(String protocol) {
        if ("capture".equals(protocol)) {
            return (String[]) CAPTURE_TYPES.clone();
        }
        if (protocol != null) {
            return (String[]) AUDIO_TYPES.clone();
        }
        String[] all = new String[AUDIO_TYPES.length + CAPTURE_TYPES.length];
        System.arraycopy(AUDIO_TYPES, 0, all, 0, AUDIO_TYPES.length);
        System.arraycopy(CAPTURE_TYPES, 0, all, AUDIO_TYPES.length, CAPTURE_TYPES.length);
        return all;
    }

    public static String[] getSupportedProtocols(String contentType) {
        if (contentType == null) {
            return new String[]{"capture", "http", "file"};
        }
        return contentType.startsWith("image/") ? new String[]{"capture"} : new String[]{"http", "file"};
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            throw new IllegalArgumentException("locator is null");
        }
        if (locator.startsWith("capture://")) {
            String image = System.getProperty(StandInCamera.IMAGE_PROPERTY);
            if (image == null || image.length() == 0) {
                throw new MediaException("no camera: set -D" + StandInCamera.IMAGE_PROPERTY + "=<image file>");
            }
            System.out.println("[stand-in camera] " + locator + " shows " + image);
            return new StandInCamera(locator, image);
        }
        if (locator.startsWith("http://") || locator.startsWith("https://") || locator.startsWith("file:")) {
            URLConnection connection = new URL(locator).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            try {
                String type = locator.toLowerCase().endsWith(".amr") ? "audio/amr" : connection.getContentType();
                return new StandInClip(locator, type, readAll(in));
            } finally {
                in.close();
            }
        }
        return null;
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        if ("audio/amr".equals(type)) {
            byte[] clip = readAll(stream);
            return new StandInClip(type + " stream of " + clip.length + " bytes", type, clip);
        }
        if ("audio/x-wav".equals(type) || "audio/basic".equals(type) || "audio/mpeg".equals(type)) {
            SampledAudioPlayer player = new SampledAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        if ("audio/midi".equals(type)) {
            MidiAudioPlayer player = new MidiAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        return null;
    }

    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        String tone = "tone " + note + " " + duration + "ms " + volume + "%";
        System.out.println("[stand-in speaker] " + tone);
        played.addElement(tone);
        try {
            if (pcTone == null) {
                pcTone = new PCTone();
            }
            pcTone.play(note, duration, volume);
        } catch (Throwable t) {
            // no sound device (headless): the tone stays logged only
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
