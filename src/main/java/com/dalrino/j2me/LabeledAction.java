package com.dalrino.j2me;

/**
 * An action labelled with the translated aI string. It opens the input form for the wrapped page
 * task.
 */
final class LabeledAction extends ActionTask
{
    private final OpenPageTask action;

    public LabeledAction(final OpenPageTask action)
    {
       	super(Strings.translate(ConfigKeys.aI));
        this.action = action;
    }

    final void execute()
    {
    	AppController.showInputForm(OpenPageTask.getPage(action), OpenPageTask.getPageName(action));
    }
}
