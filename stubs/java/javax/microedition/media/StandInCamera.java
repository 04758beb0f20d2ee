/*
 * STAND-IN for the phone's camera (part of the device stand-in, see Manager): a capture player
 * whose VideoControl shows nothing and whose getSnapshot returns the image file named by the
 * system property camera.image (the scene in front of the camera), scaled to the requested size
 * (default 320x240) and encoded as asked ("encoding=jpeg" (default) or "encoding=png"), through
 * javax.imageio on the desktop JVM. Not part of the app's jar.
 */
package javax.microedition.media;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

final class StandInCamera extends StandInPlayer {
    static final String IMAGE_PROPERTY = "camera.image";

    private final String imagePath;
    private final Control videoControl = new View();

    StandInCamera(String locator, String imagePath) {
        super("image/jpeg");
        this.imagePath = imagePath;
    }

    public Control getControl(String type) {
        if ("VideoControl".equals(type) || "javax.microedition.media.control.VideoControl".equals(type)) {
            return videoControl;
        }
        return null;
    }

    /** The snapshot for parameters like "encoding=png&width=160&height=120" (null: defaults). */
    byte[] snapshot(String params) throws MediaException {
        String encoding = parameter(params, "encoding", "jpeg").toLowerCase();
        int width = Integer.parseInt(parameter(params, "width", "320"));
        int height = Integer.parseInt(parameter(params, "height", "240"));
        String format = encoding.equals("png") ? "png" : encoding.equals("jpeg") || encoding.equals("jpg") ? "jpeg" : null;
        if (format == null || width <= 0 || height <= 0) {
            throw new MediaException("unsupported snapshot: " + params);
        }
        try {
            BufferedImage scene = ImageIO.read(new File(imagePath));
            if (scene == null) {
                throw new MediaException("not an image: " + imagePath);
            }
            BufferedImage shot = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = shot.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(scene, 0, 0, width, height, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(shot, format, out);
            System.out.println("[stand-in camera] snapshot " + format + " " + width + "x" + height + " of " + imagePath);
            return out.toByteArray();
        } catch (MediaException e) {
            throw e;
        } catch (Exception e) {
            throw new MediaException("snapshot failed: " + e);
        }
    }

    private static String parameter(String params, String name, String fallback) {
        if (params != null) {
            String[] pairs = params.split("&");
            for (int i = 0; i < pairs.length; i++) {
                if (pairs[i].startsWith(name + "=")) {
                    return pairs[i].substring(name.length() + 1);
                }
            }
        }
        return fallback;
    }

    /** The viewfinder: display calls are accepted and do nothing (the canvas stays blank). */
    private final class View implements VideoControl {
        public Object initDisplayMode(int mode, Object arg) {
            return null;
        }

        public void setDisplayLocation(int x, int y) {
        }

        public void setDisplaySize(int width, int height) {
        }

        public void setDisplayFullScreen(boolean fullScreen) {
        }

        public void setVisible(boolean visible) {
        }

        public byte[] getSnapshot(String imageType) throws MediaException {
            if (getState() == CLOSED) {
                throw new IllegalStateException("player is closed");
            }
            return snapshot(imageType);
        }
    }
}
