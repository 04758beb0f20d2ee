package com.dalrino.j2me;

/**
 * Offered after a network failure of OpenPageTask, with the ONLINE_TRANSLATION_PROMPT text:
 * confirming translates the word again.
 */
final class LabeledAction extends ActionTask
{
    private final OpenPageTask task;

    public LabeledAction(final OpenPageTask task)
    {
       	super(Strings.translate(ConfigKeys.ONLINE_TRANSLATION_PROMPT));
        this.task = task;
    }

    final void run()
    {
    	AppController.showVoiceResult(OpenPageTask.getPage(task), OpenPageTask.getPageName(task));
    }
}
