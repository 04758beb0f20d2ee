/*
 * Builds four exclusive choice groups from translated labels and writes each change back to the
 * Settings fields. In each two-option group index 0 means true. Language is the exception: its
 * index selects a code from LANGUAGES.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import unnamed.Settings;

/**
 * The four choices of the settings screen, preset to the current values. Each change is applied
 * and saved at once; a new language goes through AppController.changeLanguage. The screen's only
 * command is Back.
 */
final class SettingsForm implements CommandListener, ItemStateListener {

	/**
	 * Order must match the group's entries; itemStateChanged indexes this array by the selected
	 * index.
	 */
	private static final String[] LANGUAGES = { "en", "de", "fr", "ja", "ko" };

	public ChoiceGroup languageGroup;
	public ChoiceGroup keyboardGroup;
	public ChoiceGroup voiceSpeedGroup;
	public ChoiceGroup saveSnapshotsGroup;

	SettingsForm() {
		String[] names = new String[LANGUAGES.length];
		for (int i = 0; i < LANGUAGES.length; i++) {
			// For example "de" looks up LANG_KEY_PREFIX + "_de".
			names[i] = Strings.translate(ConfigKeys.LANG_KEY_PREFIX + "_" + LANGUAGES[i]);
		}
		languageGroup = new ChoiceGroup(Strings.translate(ConfigKeys.LABEL_INTERFACE), Choice.EXCLUSIVE, names, null);
		// An unlisted language selects nothing here, leaving the group's default selection.
		for (int i = 0; i < LANGUAGES.length; i++) {
			if (LANGUAGES[i].equals(Settings.language)) {
				languageGroup.setSelectedIndex(i, true);
			}
		}
		keyboardGroup = createGroup(ConfigKeys.LABEL_KEYBOARD, ConfigKeys.OPTION_WITH_KEYBOARD,
				ConfigKeys.OPTION_NO_KEYBOARD, Settings.hasKeyboard);
		// normal speed cuts each word short; slow plays each word to its end
		voiceSpeedGroup = createGroup(ConfigKeys.LABEL_VOICE_SPEED, ConfigKeys.OPTION_NORMAL, ConfigKeys.OPTION_SLOW,
				Settings.shortVoice);
		saveSnapshotsGroup = createGroup(ConfigKeys.LABEL_SAVE_PHOTO, ConfigKeys.OPTION_YES, ConfigKeys.OPTION_NO,
				Settings.saveSnapshots);
	}

	private static ChoiceGroup createGroup(String label, String first, String second, boolean firstSelected) {
		ChoiceGroup group = new ChoiceGroup(Strings.translate(label), Choice.EXCLUSIVE, new String[] {
				Strings.translate(first), Strings.translate(second) }, null);
		// true selects index 0, the first option.
		group.setSelectedIndex(firstSelected ? 0 : 1, true);
		return group;
	}

	public void commandAction(Command c, Displayable d) {
		AppController.goBack();
	}

	public void itemStateChanged(Item item) {
		if (item == languageGroup) {
			// Returns early, so persistParameters below is not called for a language change.
			AppController.changeLanguage(LANGUAGES[languageGroup.getSelectedIndex()]);
			return;
		}
		if (item == keyboardGroup) {
			// Index 0 is the first option, so "with keyboard" stores true.
			Settings.hasKeyboard = keyboardGroup.getSelectedIndex() == 0;
		} else if (item == voiceSpeedGroup) {
			Settings.shortVoice = voiceSpeedGroup.getSelectedIndex() == 0;
		} else if (item == saveSnapshotsGroup) {
			Settings.saveSnapshots = saveSnapshotsGroup.getSelectedIndex() == 0;
		}
		// Runs after any item change other than language, even one matching no group.
		Settings.persistParameters();
	}
}
