package com.dalrino.j2me;

import java.io.IOException;

import javax.microedition.lcdui.Form;

import unnamed.Log;

/**
 * Submits an email form for a CubeCanvas. On success it returns to the main menu and shows the
 * translated BLOG_POSTED_MESSAGE.
 */
final class ShowFormTask implements Task
{
    private final CubeCanvas canvas;
    private final Form form;

    ShowFormTask(final CubeCanvas canvas, final Form form)
    {
        this.canvas = canvas;
        this.form = form;
    }

    public final void run()
    {
        try
        {
            AppController.submitBlog(canvas, form);
            AppController.instance.showMainMenu();
            AppController.showMessage(Strings.translate(ConfigKeys.BLOG_POSTED_MESSAGE));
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
            // A connection failure is logged, and this task is passed to an OpenSourceCommand,
            // which can read canvas and form through the static getters.
            Log.record("connection failure: " + e.getMessage());
            (new OpenSourceCommand(this)).start();
        }
        catch (Throwable error)
        {
        	AppController.handleException(error);
        }
        finally
        {
        	// Runs on every exit path, including abort and retry, so the keyboard is unlocked
        	// after each attempt.
        	AppController.unlockKeyboard();
        }
    }

	static CubeCanvas getCanvas(ShowFormTask showFormTask) {
		return showFormTask.canvas;
	}

	static Form getForm(ShowFormTask showFormTask) {
		return showFormTask.form;
	}
}
