package com.dalrino.j2me;

/**
 * Offered after a network failure of VoiceTranslateTask, with the ONLINE_TRANSLATION_PROMPT text:
 * confirming translates the word again.
 */
final class RetryTranslateCommand extends ActionTask
{
    private final VoiceTranslateTask task;

    public RetryTranslateCommand(final VoiceTranslateTask task)
    {
       	super(Strings.translate(ConfigKeys.ONLINE_TRANSLATION_PROMPT));
        this.task = task;
    }

    final void run()
    {
    	AppController.showVoiceResult(VoiceTranslateTask.getPage(task), VoiceTranslateTask.getPageName(task));
    }
}
