package com.dalrino.j2me;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import unnamed.Settings;
import unnamed.Log;

/**
 * Full-screen camera viewfinder. cameraReady tells callers whether startCamera succeeded.
 * capturing blocks a second capture until the reset task, scheduled 5000 ms later, runs.
 */
public final class CameraCanvas extends Canvas implements Screenable, DoneListener {

    private Timer timer;
    public boolean cameraReady;
    public boolean capturing;

    public CameraCanvas() {
        super();
        this.cameraReady = false;
        this.timer = new Timer();
        this.capturing = false;
        setFullScreenMode(true);
        Settings settings = Settings.getInstance();
        if (settings.startCamera(this)) {
            this.cameraReady = true;
        } else {
            Log.record("initializeCamera failed");
        }
    }

    public final void paint(Graphics g) {
    }

    /**
     * Synchronized so that a key press and a pointer press arriving together cannot both pass the
     * capturing check.
     */
    private synchronized void capture() {
        if (!this.capturing) {
            // further presses are ignored until the task clears the flag
            this.capturing = true;
            this.timer.schedule(new ResetFlagTask(this), 5000);
            // Stays null unless the device is a BlackBerry and the snapshot succeeds. The capture
            // task is still queued, with null, and then takes the snapshot itself.
            byte[] snapshot = null;
            try {
                if (Settings.isBlackBerry()) {
                    snapshot = Settings.getInstance().takeSnapshot();
                }
            } catch (Throwable ex) {
                Log.error(ex);
            }
            AppController.showSnapshot(this, snapshot);
        }
    }

    public final void pointerPressed(int x, int y) {
        capture();
    }

    public final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        Log.info("key pressed : [" + keyCode + "][" + gameAction + "]");
        // Order matters: the capture keys are checked first. UP and DOWN fall through to the key
        // help alert.
        if ((gameAction == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5)) {
            capture();
        } else if (keyCode == Canvas.KEY_POUND && AppController.devMode) {
            AppController.showLogs();
        } else if (keyCode == Canvas.KEY_NUM0 || gameAction == Canvas.LEFT) {
            closeCamera();
            AppController.popDelegate(true);
        } else {
        	String[] help;
        	if (Settings.zooming)
        	{
        		help=Localizer.getStrings(MessageKeys.helpCamCanvasAdv);
        	} else
        	{
        		help=Localizer.getStrings(MessageKeys.helpCamCanvasBasic);
        	}
            AppController.showMessages(
            Localizer.getString(MessageKeys.titleKeys),
            help);
        }
    }

    public final Displayable getDisplayable() {
        return this;
    }

    public final void onPause() {
    }

    /**
     * Another screen covers this one: the camera is released.
     */
    public final void notifyPushing() {
        closeCamera();
    }

    /**
     * Shown again after the screen above was popped.
     */
    public final void notifyPopping() {
        reopenCamera();
    }

    public final void reopenCamera() {
        if (!this.cameraReady) {
            Settings settings = Settings.getInstance();
            if (settings.startCamera(this)) {
                this.cameraReady = true;
            }
        }
    }

    /**
     * The flag is cleared even when stopCamera throws, so reopenCamera will try to start the
     * camera again.
     */
    public final void closeCamera() {
        Settings settings = Settings.getInstance();
        try {
            settings.stopCamera();
        } catch (Throwable ex) {
            Log.record("closeCamera :" + ex);

        }
        this.cameraReady = false;
    }
}
