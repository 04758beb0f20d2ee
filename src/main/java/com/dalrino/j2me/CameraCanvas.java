package com.dalrino.j2me;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import unnamed.DeviceInfo;
import unnamed.Log;

/**
 * Full-screen camera viewfinder. cameraReady tells callers whether startCamera succeeded.
 * capturing blocks a second capture until the reset task, scheduled 5000 ms later, runs.
 */
public final class CameraCanvas extends Canvas implements ScreenPage {

    private Timer timer;
    public boolean cameraReady;
    public boolean capturing;

    public CameraCanvas() {
        super();
        this.cameraReady = false;
        this.timer = new Timer();
        this.capturing = false;
        setFullScreenMode(true);
        DeviceInfo i = DeviceInfo.getInstance();
        if (i.startCamera(this)) {
            this.cameraReady = true;
        } else {
            Log.report("initializeCamera failed");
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
            // Stays null unless the device is a BlackBerry and the snapshot succeeds. Playback is
            // still opened, with null.
            byte[] ss = null;
            try {
                if (DeviceInfo.isBlackBerry()) {
                    ss = DeviceInfo.getInstance().takeSnapshot();
                }
            } catch (Throwable ex) {
                Log.logException(ex);
            }
            AppController.showVoicePlayback(this, ss);
        }
    }

    public final void pointerPressed(int x, int y) {
        capture();
    }

    public final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        Log.info("key pressed : [" + keyCode + "][" + gameAction + "]");
        // Order matters: the capture keys are checked first. UP and DOWN act only while zooming;
        // otherwise they fall through to the key help alert.
        if ((gameAction == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5)) {
            capture();
        } else if (gameAction == Canvas.UP && DeviceInfo.zooming) {
            AppController.showHelp();
        } else if (gameAction == Canvas.DOWN && DeviceInfo.zooming) {
            AppController.showIntro();
        } else if (keyCode == Canvas.KEY_POUND && AppController.devMode) {
            AppController.showLogs();
        } else if (keyCode == Canvas.KEY_NUM0 || gameAction == Canvas.LEFT) {
            closeCamera();
            AppController.goBack(true);
        } else {
        	String[] help;
        	if (DeviceInfo.zooming)
        	{
        		help=Localizer.getStrings(MessageKeys.helpCamCanvasAdv);
        	} else
        	{
        		help=Localizer.getStrings(MessageKeys.helpCamCanvasBasic);
        	}
            AppController.showAlertLines(
            Localizer.getString(MessageKeys.titleKeys),
            help);
        }
    }

    public final Displayable getDisplayable() {
        return this;
    }

    public final void onPause() {
    }

    public final void reopenCamera() {
        if (!this.cameraReady) {
            DeviceInfo n = DeviceInfo.getInstance();
            if (n.startCamera(this)) {
                this.cameraReady = true;
            }
        }
    }

    /**
     * The flag is cleared even when stopCamera throws, so reopenCamera will try to start the
     * camera again.
     */
    public final void closeCamera() {
        DeviceInfo n = DeviceInfo.getInstance();
        try {
            n.stopCamera();
        } catch (Throwable ex) {
            Log.report("closeCamera :" + ex);

        }
        this.cameraReady = false;
    }
}
