/*
 * Sends logs through AppController and handles failures the same way as the other tasks: a
 * permission message, silence on abort, the main menu then error handling on out-of-memory, and a
 * ResetCommand built from this task on I/O failure. The finally block unlocks the keyboard.
 */
package com.dalrino.j2me;

import java.io.IOException;

import unnamed.Log;

final class StartupTask implements Task
{
    public final void run()
    {
        try
        {
            AppController.sendLogs();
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
            Log.record("connection failure: " + e.getMessage());
            (new ResetCommand(this)).start();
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
}
