package com.dalrino.j2me;

import unnamed.Log;

final class ReflectiveOpenerAction implements Callback {
    ReflectiveOpenerAction() {
        super();
    }

    public final void execute() {
        try {
            // The class is loaded by name. Any Exception here shows the cannot-import message.
            Opener process = (Opener) Class.forName("com.dalrino.j2me.ag").newInstance();
            process.execute();
        } catch (Exception ex) {
            Log.report("opener ex: " + ex.getMessage());
            AppController.showMessage(Localizer.getString(MessageKeys.errorCantImport));
        }
    }
}
