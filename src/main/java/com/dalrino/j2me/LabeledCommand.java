package com.dalrino.j2me;

/**
 * Uses the same ONLINE_TRANSLATION_PROMPT label as LabeledAction. It shows the recognition page for the owner's state.
 */
final class LabeledCommand extends ActionTask
{
    private final ProcessTask owner;

    public LabeledCommand(final ProcessTask owner)
    {
       	super(Strings.translate(ConfigKeys.ONLINE_TRANSLATION_PROMPT));
        this.owner = owner;
    }

    final void run()
    {
    	AppController.showRecognitionPage(ProcessTask.getState(owner));
    }
}
