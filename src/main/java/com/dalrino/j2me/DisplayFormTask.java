/*
 * Submits a registration Form through AppController and turns each failure into a UI response: a
 * permission message, silence on abort, the main menu plus error handling on out-of-memory, or a
 * FormErrorTask on I/O failure. The keyboard is unlocked on every exit path.
 */
package com.dalrino.j2me;

import java.io.IOException;

import javax.microedition.lcdui.Form;

import unnamed.Log;

final class DisplayFormTask implements Task
{
    private final Form form;

    DisplayFormTask(final Form form)
    {
        this.form = form;
    }

    public final void run()
    {
        try
        {
            AppController.submitRegistration(form);
        }
        catch (SecurityException e)
        {
        	AppController.showMessage(Strings.translate(ConfigKeys.PERMISSION_DENIED));
        }
        catch (AbortException e)
        {
        	// aborted: nothing to report
        }
        catch (OutOfMemoryError e)
        {
        	AppController.instance.showMainMenu();
            AppController.handleException(e);
        }
        catch (IOException e)
        {
            // FormErrorTask receives this task and reads its form back through getForm.
            Log.record("connection failure: " + e.getMessage());
            (new FormErrorTask(this)).start();
        }
        catch (Throwable error)
        {
        	AppController.handleException(error);
        }
        finally
        {
        	AppController.unlockKeyboard();
        }
    }

	static Form getForm(DisplayFormTask displayFormTask) {
		return displayFormTask.form;
	}
}
