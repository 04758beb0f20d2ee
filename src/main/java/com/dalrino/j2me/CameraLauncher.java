/*
 * Opens the camera screen when the device reports a camera and `Settings.isSupported()`. Otherwise
 * it builds a form explaining the lack of support, which always has a back command. An import
 * command is added only when the FileConnection version property is set. The form's commands go to
 * a `DisplayCommandListener` built with this launcher.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Form;
import unnamed.Settings;
import unnamed.Log;

 final class CameraLauncher implements Callback {

    CameraLauncher() {
        super();
    }

    public final void execute() {
        if (!Settings.hasCamera || !Settings.isSupported()) {
            Form lines = new Form(Localizer.getString(MessageKeys.titleCamera));
            lines.addCommand(AppController.backCommand);
            String s = System.getProperty("microedition.io.file.FileConnection.version");
            // An absent or empty version property counts as no file access, so importing is not
            // offered.
            if (s == null || s.length() == 0) {
                Log.record("FileConnection is not supported");
                lines.append(Localizer.getString(MessageKeys.infoNotSupport));
            } else {
                lines.addCommand(AppController.importCommand);
                lines.append(Localizer.getString(MessageKeys.infoNotSupport) + " " +
                        Localizer.getString(MessageKeys.infoNotSupportButImport));
            }
            lines.setCommandListener(new DisplayCommandListener(this));
            AppController.setDelegate(new ImageUtil(lines));
            return;
        }
        CameraCanvas cameraCanvas = new CameraCanvas();
        // The `CameraCanvas` constructor has already tried to start the camera; if that failed, an
        // error message is shown instead of the screen.
        if (cameraCanvas.cameraReady) {
            AppController.setDelegate(cameraCanvas);
        } else {
            AppController.showMessageWithTimeout(Localizer.getString(MessageKeys.errorNoCamera), 0);
        }
    }
}
