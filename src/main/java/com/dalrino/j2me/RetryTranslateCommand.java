package com.dalrino.j2me;

/**
 * An action labelled with the translated ONLINE_TRANSLATION_PROMPT string. It re-runs the query of the wrapped page
 * task again.
 */
final class RetryTranslateCommand extends ActionTask
{
    private final OpenPageTask action;

    public RetryTranslateCommand(final OpenPageTask action)
    {
       	super(Strings.translate(ConfigKeys.ONLINE_TRANSLATION_PROMPT));
        this.action = action;
    }

    final void run()
    {
    	AppController.showVoiceResult(OpenPageTask.getPage(action), OpenPageTask.getPageName(action));
    }
}
