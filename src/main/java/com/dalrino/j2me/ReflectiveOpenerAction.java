/*
 * Loads the file browser by class name at run time and runs it as a `Callback`. Any Exception from
 * loading, creating, casting or running it is logged and shown as an import error.
 */
package com.dalrino.j2me;

import unnamed.Log;

final class ReflectiveOpenerAction implements Callback {
    ReflectiveOpenerAction() {
        super();
    }

    public final void execute() {
        try {
            Callback process = (Callback) Class.forName("com.dalrino.j2me.FileBrowser").newInstance();
            process.execute();
        } catch (Exception ex) {
            Log.record("opener ex: " + ex.getMessage());
            AppController.showMessage(Localizer.getString(MessageKeys.errorCantImport));
        }
    }
}
