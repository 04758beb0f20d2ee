/*
 * STAND-IN for the phone's speaker (part of the device stand-in, see Manager): a silent player of
 * an AMR-NB clip (or any clip fetched from a URL). Its duration is the clip's length (20 ms per
 * AMR frame); start() logs what it played to System.out and Manager.played. Not part of the
 * app's jar.
 */
package javax.microedition.media;

final class StandInClip extends StandInPlayer {
    // AMR-NB frame sizes in bytes after the frame header byte, by frame type (RFC 4867, 5.3)
    private static final int[] AMR_FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    private final String name;
    private final long duration;

    StandInClip(String name, String contentType, byte[] clip) throws MediaException {
        super(contentType);
        this.name = name;
        if ("audio/amr".equals(contentType)) {
            duration = amrDuration(clip);
            if (duration < 0) {
                throw new MediaException("not an AMR clip: " + name);
            }
        } else {
            duration = TIME_UNKNOWN;
        }
    }

    /** Microseconds, or -1 without the "#!AMR\n" header. */
    static long amrDuration(byte[] clip) {
        byte[] magic = {'#', '!', 'A', 'M', 'R', '\n'};
        if (clip.length < magic.length) {
            return -1;
        }
        for (int i = 0; i < magic.length; i++) {
            if (clip[i] != magic[i]) {
                return -1;
            }
        }
        long frames = 0;
        for (int pos = magic.length; pos < clip.length; frames++) {
            pos += 1 + AMR_FRAME_BYTES[(clip[pos] >> 3) & 0x0F];
        }
        return frames * 20000L;
    }

    public long getDuration() {
        return duration;
    }

    public void start() throws MediaException {
        super.start();
        String entry = name + " (" + duration + " us)";
        System.out.println("[stand-in speaker] played " + entry);
        Manager.played.addElement(entry);
    }
}
