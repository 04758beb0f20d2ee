package com.dalrino.j2me;

/**
 * An action labelled with the translated ONLINE_TRANSLATION_PROMPT string. It re-runs the query of the wrapped page
 * task again.
 */
final class RetryTranslateCommand extends ActionTask
{
    private final VoiceTranslateTask action;

    public RetryTranslateCommand(final VoiceTranslateTask action)
    {
       	super(Strings.translate(ConfigKeys.ONLINE_TRANSLATION_PROMPT));
        this.action = action;
    }

    final void run()
    {
    	AppController.showVoiceResult(VoiceTranslateTask.getPage(action), VoiceTranslateTask.getPageName(action));
    }
}
