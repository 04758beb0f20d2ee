package com.dalrino.j2me;

/**
 * Uses the same ONLINE_TRANSLATION_PROMPT label as RetryTranslateCommand. It shows the recognition page for the owner's state.
 */
final class RetryRecognizeCommand extends ActionTask
{
    private final ProcessTask owner;

    public RetryRecognizeCommand(final ProcessTask owner)
    {
       	super(Strings.translate(ConfigKeys.ONLINE_TRANSLATION_PROMPT));
        this.owner = owner;
    }

    final void run()
    {
    	AppController.showRecognitionPage(ProcessTask.getState(owner));
    }
}
