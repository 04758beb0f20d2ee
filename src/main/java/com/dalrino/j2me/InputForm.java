/*
 * A text-entry form: the translate command sends the typed text to AppController.showVoiceResult,
 * and each result arrives through addItem. addItem appends the result and, when an earlier result
 * exists, saves that earlier text, item and voice values into a history shared by all instances
 * and capped at five. popState restores the newest saved entry, and the preview command plays the
 * current voice values. buildForm must run before the other methods, since it creates the text
 * field they use.
 */
package com.dalrino.j2me;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import unnamed.Settings;
import unnamed.Log;

public final class InputForm extends Form
  implements ItemCommandListener
{
  private TextField input = null;
  private String lastText = null;
  private Item lastItem = null;
  private String[] lastValues = null;
  private static Vector history = new Vector();

  public InputForm()
  {
    super(Strings.translate(ConfigKeys.INPUT_FORM_TITLE));
  }

  public final void commandAction(Command c, Item item)
  {
    Log.info("recieve command: " + c.getLabel());
    // Commands are ignored while the keyboard is locked. Preview holds the lock during playback,
    // so presses made meanwhile are dropped, and the finally always releases it.
    if (AppController.isKeyboardLocked()) return;

    if ((c == AppController.translateCommand) && (this.input != null))
    {
      if ((this.input.getString() == null) || (this.input.getString().length() <= 0))
      {
        AppController.showMessage(Strings.translate(ConfigKeys.EMPTY_INPUT_MESSAGE));
      } else {
        AppController.showVoiceResult(this, this.input.getString());
      }
    }
    else if (c == AppController.previewCommand)
    {
      if (!Settings.supportsAmr)
      {
        AppController.showMessage(Strings.translate(ConfigKeys.VOICE_UNAVAILABLE_MESSAGE));
        return;
      }

      if (this.lastValues != null)
        try
        {
          AppController.lockKeyboard();
          for (int i = 0; i < this.lastValues.length; i++)
          {
            AppController.playVoice(this.lastValues[i]);
          }
        }
        catch (Throwable x)
        {
          AppController.showMessage(Strings.translate(ConfigKeys.VOICE_UNAVAILABLE_MESSAGE));
        }
        finally
        {
          AppController.unlockKeyboard();
        }
    }
  }

  public final void buildForm()
  {
    // Items 0 to 2 are the field, the line break and the hint; results start at index 3, which
    // resetForm relies on.
    this.input = new TextField(Strings.translate(ConfigKeys.INPUT_LABEL) + "\n", null, 50, 0);

    this.input.setDefaultCommand(AppController.translateCommand);
    this.input.setItemCommandListener(this);
    append(this.input);
    append("\n");
    if (Settings.isNokia())
      append(Strings.translate(ConfigKeys.INPUT_HINT));
    else
      append(new StringItem(Strings.translate(ConfigKeys.INPUT_HINT), ""));
  }

  public final void resetForm()
  {
    // Removes up to two items at index 3, the slots after the hint.
    if (size() > 3) delete(3);
    if (size() > 3) delete(3);

    try
    {
      this.input.removeCommand(AppController.previewCommand);
    } catch (Throwable x) {
    }
  }

  public final void addItem(Item item, String[] lastValues)
  {
    append(item);

    this.input.addCommand(AppController.previewCommand);
    if ((this.lastText != null) && (this.lastItem != null))
    {
      ItemEntry entry = new ItemEntry(this.lastText, this.lastItem, this.lastValues);

      history.addElement(entry);
      // Only the five newest entries are kept; the oldest is dropped first.
      if (history.size() > 5) history.removeElementAt(0);
    }
    this.lastText = this.input.getString();
    this.lastItem = item;
    this.lastValues = lastValues;
  }

  public static boolean hasHistory()
  {
    if (history.size() > 0)
      return true;
    return false;
  }

  public final void popState()
  {
    // Needs hasHistory() to be true, since on an empty history elementAt(-1) throws. The restored
    // entry replaces the current state without saving it.
    ItemEntry item = (ItemEntry)history.elementAt(history.size() - 1);

    history.removeElementAt(history.size() - 1);
    resetForm();
    this.input.setString(item.name);
    append(item.item);
    this.lastText = item.name;
    this.lastItem = item.item;
    this.lastValues = item.options;
    if (this.lastValues != null)
      this.input.addCommand(AppController.previewCommand);
  }
}
