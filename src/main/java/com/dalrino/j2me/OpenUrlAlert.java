package com.dalrino.j2me;

import unnamed.DeviceInfo;
import unnamed.Log;

 final class OpenUrlAlert extends ConfirmAlert {
    private final String url;

    public OpenUrlAlert(ActionHost host, String url) {
        super(Localizer.getString(MessageKeys.confirmExit));
        this.url = url;
    }

    final void onConfirm() {
        try {
            // The screen size is appended as query parameters, e.g. url + "?w=240&h=320". If the
            // request throws, exit is skipped.
            AppController.getMidlet(AppController.instance).platformRequest(
            		url+"?w="+DeviceInfo.videoWidth+"&h="+DeviceInfo.videoHeight
                    
            );
            AppController.exit();
        } catch (Throwable ex) {
            Log.logException(ex);
        }
    }
}
