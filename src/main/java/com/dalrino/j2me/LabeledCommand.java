package com.dalrino.j2me;

/**
 * Uses the same ONLINE_TRANSLATION_PROMPT label as LabeledAction. Confirming recognises the task's canvas again.
 */
final class LabeledCommand extends ActionTask
{
    private final ProcessTask task;

    public LabeledCommand(final ProcessTask task)
    {
       	super(Strings.translate(ConfigKeys.ONLINE_TRANSLATION_PROMPT));
        this.task = task;
    }

    final void run()
    {
    	AppController.showRecognitionPage(ProcessTask.getCanvas(task));
    }
}
