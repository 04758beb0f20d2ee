/*
 * Screenable form that shows a recognition result: a summary label, a detail item built from the
 * CharGridItem, and its translation text. notifyPushing only empties the form and notifyPopping
 * appends the items, so content appears only after popping. On Nokia devices the summary label is
 * a plain string.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.Settings;

public final class ResultScreen implements Screenable {
    private Form form;
    private CharGridItem info;

    public ResultScreen(Form form, CharGridItem info) {
        this.form = form;
        this.info = info;
    }

    public final Displayable getDisplayable() {
        return form;
    }

    /**
     * Only empties the form; notifyPopping appends the contents.
     */
    public final void notifyPushing() {
         form.deleteAll();
    }

    public final void notifyPopping() {
        if (Settings.isNokia()) {
            form.append(Strings.translate(StringKeys.SUMMARY_LABEL) + ":");
        } else {
            // Other devices get the label as a StringItem with empty text.
            form.append(new StringItem(Strings.translate(StringKeys.SUMMARY_LABEL) + ":", ""));
        }
        form.append(info.createDetailItem());
        form.append("\n");
        form.append(new StringItem(Strings.translate(StringKeys.TEXT_LABEL) + "\n", info.translation));
    }

}
