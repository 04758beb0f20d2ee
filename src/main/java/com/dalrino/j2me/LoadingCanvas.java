/*
 * Full-screen busy indicator: a framed panel with a logo, a message, an optional corner detail and
 * a 20-pixel block sliding along a track. While shown, a thread started in `showNotify` advances
 * the block and repaints every 100 ms; `hideNotify` stops and joins it. Key or pointer input
 * returns to the previous delegate only once the message has been up a minute.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Settings;
import unnamed.Log;

public final class LoadingCanvas extends Canvas implements Runnable {
    /**
     * Offset of the block within the track, cycling from -20 up to half the canvas width.
     */
    private int progress;
    private int canvasWidth;
    private int canvasHeight;
    private Image logo;
    private String message = null;
    private String detail = null;
    private boolean running = true;
    private Thread animationThread = null;
    private long startTime;

    public LoadingCanvas() {
        super();
        this.logo = null;
        // The logo needs a known size; if `Settings` has none yet, `paint` records the clip size
        // and loads it then.
        if (Settings.videoWidth > 0 && Settings.videoHeight > 0) {
            loadLogo();
        }
        setFullScreenMode(true);
    }

    protected final void hideNotify() {
        if (this.animationThread != null) {
            try {
                this.running = false;
                // Waits for the loop to see the cleared flag, which can take up to one 100 ms
                // sleep.
                this.animationThread.join();
            } catch (Throwable ex) {
            }
            this.animationThread = null;
        }
    }

    protected final void showNotify() {
        this.running = true;
        // A new thread on every show, since a joined thread can't be started again.
        this.animationThread = new Thread(this);
        this.animationThread.start();
    }

    private void loadLogo() {
        this.canvasWidth = Settings.videoWidth > 0 ? Settings.videoWidth : getWidth();
        this.canvasHeight = Settings.videoHeight > 0 ? Settings.videoHeight : getHeight();
        
        try {
            if (this.canvasHeight <= 160) {
                this.logo = Image.createImage("/logo-s.png");
            } else {
                this.logo = Image.createImage("/logo.png");
            }
            Log.info("prepare show loading");
        } catch (Throwable t) {
            Log.error(t);
        }
    }

    public final void setMessage(String message, String detail) {
        if (message == null || message.length() <= 0) {
            this.message = Localizer.getString(MessageKeys.infoProcessing);
        } else {
            this.message = message;
        }
        this.detail = detail;
        // Restarts the one-minute window. If `setMessage` is never called, `startTime` stays 0 and
        // any input restores at once.
        this.startTime = System.currentTimeMillis();
    }

    // input only dismisses the loading screen after it has been shown for a minute
    private void restoreIfTimedOut() {
        if (System.currentTimeMillis() - this.startTime >= 60000) {
            AppController.restoreCurrentDelegate();
        }
    }

    public final void pointerPressed(int x, int y) {
        restoreIfTimedOut();
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == Canvas.KEY_STAR && AppController.devMode) {
            AppController.exitApp();
        } else if (keyCode == Canvas.KEY_POUND && AppController.devMode) {
            AppController.showLogs();
        } else {
            restoreIfTimedOut();
        }
    }

    public final void run() {
        while (this.running) {
            try {
                // With `canvasWidth` 240 the track is 120 wide: progress climbs to 120 and then
                // jumps to -20, so the block slides fully off the right and re-enters from the
                // left.
                if (this.progress >= this.canvasWidth / 2) {
                    this.progress = -20;
                } else {
                    this.progress++;
                }
                repaint();
                Thread.sleep(100);
            } catch (Throwable t) {
                Log.error(t);
            }
        }
    }

    public final void paint(Graphics g) {
        if (Settings.videoWidth <= 0 || Settings.videoHeight <= 0) {
            Settings.videoWidth = g.getClipWidth();
            Settings.videoHeight = g.getClipHeight();
            Settings.persistParameters();
        }
        if (this.logo == null) {
            loadLogo();
        }
        // Integer division compares rough orientation: 240x320 gives 0 and 320x240 gives 1, so a
        // rotation reloads the logo at the new size, while sizes with equal quotients don't.
        if (Settings.videoWidth / Settings.videoHeight != g.getClipWidth() / g.getClipHeight()) {
            Settings.videoWidth = g.getClipWidth();
            Settings.videoHeight = g.getClipHeight();
            loadLogo();
            Log.info("screen size is changed");
        }
        g.setColor(8947848);
        g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
        g.setColor(0);
        g.drawRect(5, 5, this.canvasWidth - 11, this.canvasHeight - 11);
        g.drawRect(6, 6, this.canvasWidth - 13, this.canvasHeight - 13);
        g.setColor(15658734);
        g.fillRect(7, 7, this.canvasWidth - 14, this.canvasHeight - 14);
        if (this.logo != null) {
            // Anchor 33 is HCENTER|BOTTOM, so the logo ends 15 pixels above the middle, clear of
            // the track.
            g.drawImage(this.logo, this.canvasWidth / 2, (this.canvasHeight / 2) - 15, 33);
        }
        g.setColor(8947848);
        g.setFont(Font.getFont(0, 1, 0));
        if (this.message != null) {
            g.drawString(this.message, this.canvasWidth / 2, (this.canvasHeight / 2) + 10, 17);
        }
        g.setColor(-4473925);
        g.setFont(Font.getFont(0, 0, 8));
        if (this.detail != null) {
            // Anchor 24 is RIGHT|TOP, placing the detail 10 pixels in from the top-right corner.
            g.drawString(this.detail, this.canvasWidth - 10, 10, 24);
        }
        g.setColor(8947848);
        g.drawRect((this.canvasWidth / 4) - 1, (this.canvasHeight / 2) - 6, (this.canvasWidth / 2) + 1, 11);
        g.setColor(16777215);
        g.fillRect(this.canvasWidth / 4, (this.canvasHeight / 2) - 5, this.canvasWidth / 2, 10);
        g.setColor(8947848);
        // The track starts at `canvasWidth`/4. A negative progress draws 20+progress wide from its
        // left edge (-5 gives 15). Near the end the block is cut to the width left (progress 110
        // of 120 gives 10). Otherwise it is a full 20.
        if (this.progress < 0) {
            g.fillRect(this.canvasWidth / 4, (this.canvasHeight / 2) - 5, 20 + this.progress, 10);
        } else if (this.progress + 20 >= this.canvasWidth / 2) {
            g.fillRect(this.progress + (this.canvasWidth / 4), (this.canvasHeight / 2) - 5, (this.canvasWidth / 2) - this.progress, 10);
        } else {
            g.fillRect(this.progress + (this.canvasWidth / 4), (this.canvasHeight / 2) - 5, 20, 10);
        }
    }
}
