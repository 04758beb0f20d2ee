package com.dalrino.j2me;

import java.io.IOException;

import unnamed.DataSink;
import unnamed.Log;

/**
 * Uploads an image buffer to a sink. gmtHour is stored only so the static getters can expose it
 * with the data and sink.
 */
final class SaveTask implements Task
{
    private final byte[] data;
    private final DataSink sink;
    private final int gmtHour;

    SaveTask(final byte[] data, final DataSink sink, final int gmtHour)
    {
        this.data = data;
        this.sink = sink;
        this.gmtHour = gmtHour;
    }

    public final void run()
    {
        try
        {
            AppController.submitSnapshot(data, sink);
            // Reached only when the upload returns normally. The main menu is shown first, then
            // the translated HELP_ACCEPTED_MESSAGE is shown with a timeout argument of 0.
            AppController.instance.showMainMenu();
            AppController.showMessageWithTimeout(Strings.translate(ConfigKeys.HELP_ACCEPTED_MESSAGE), 0);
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
        	// Caught before Throwable, so a memory failure shows the main menu before the generic
        	// handler runs.
        	AppController.instance.showMainMenu();
            AppController.handleException(e);
        }
        catch (IOException e)
        {
            // A connection failure is logged, and this task is passed to a RetrySendCommand and
            // started.
            Log.record("connection failure: " + e.getMessage());
            (new RetrySendCommand(this)).start();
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

	static byte[] getData(SaveTask saveTask) {
		return saveTask.data;
	}

	static DataSink getSink(SaveTask saveTask) {
		return saveTask.sink;
	}

	static int getGmtHour(SaveTask saveTask) {
		return saveTask.gmtHour;
	}
}
