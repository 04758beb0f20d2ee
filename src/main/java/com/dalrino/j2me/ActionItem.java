package com.dalrino.j2me;

/**
 * <code>ActionItem</code> is the message to show when the network failed.
 */
final class ActionItem extends ConfirmAlert {

	private final UploadTask source;

	/**
	 * create a new action item
	 * 
	 * @param uploadTask
	 *            corresponding task
	 */
	public ActionItem(UploadTask uploadTask) {
		super(Localizer.getString(MessageKeys.confirmNetworkFailure));
		
		this.source = uploadTask;
	}

	/**
	 * perform the action of this item: show the task's endpoint in a text
	 * query
	 */
	final void onConfirm() {
		// Confirming passes the endpoint of the task given at construction to
		// AppController.showTextQuery.
		AppController.showTextQuery(UploadTask.getEndpoint(source));
	}
	
}
