/*
 * Asks whether to retry after a network failure; confirming reopens the query form filled with the
 * failed query's title and value.
 */
package com.dalrino.j2me;

 final class RetryAlert extends ConfirmAlert {
    private final Query owner;

    public RetryAlert(Query query) {
        super(Localizer.getString(MessageKeys.confirmNetworkFailure));
        this.owner = query;
    }

    final void onConfirm() {
        AppController.showQueryForm(Query.getTitle(this.owner), Query.getValue(this.owner));
    }
}
