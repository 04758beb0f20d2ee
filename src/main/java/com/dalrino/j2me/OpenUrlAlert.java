package com.dalrino.j2me;


import unnamed.Log;

 final class OpenUrlAlert extends ConfirmAlert {
    private final String url;

    public OpenUrlAlert(String url) {
        super(Localizer.getString(MessageKeys.confirmExit));
        this.url = url;
    }

    final void onConfirm() {
        try {
            // The url already carries its query parameters. If the
            // request throws, exit is skipped.
            AppController.getMidlet(AppController.instance).platformRequest(
            		url
                    
            );
            AppController.exitApp();
        } catch (Throwable ex) {
            Log.error(ex);
        }
    }
}
