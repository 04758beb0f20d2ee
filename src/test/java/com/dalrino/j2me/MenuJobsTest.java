/*
 * Starts the MIDlet in the emulator and works its main menu through the List on screen. The tests
 * cover entry counts under different start properties, Help on each entry, and the settings form
 * and its persistence across a restart. They also cover pages opened through platform requests,
 * the register and account forms, the dev-mode log viewer, pause and resume, and Exit with an
 * announced update. Each test starts its own emulator, sometimes more than once, and the shared
 * emu field lets the @After hook stop the last one.
 */
package com.dalrino.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

import harness.Emulator;

/**
 * The main menu's jobs, driven through the MIDlet in the emulator.
 */
public class MenuJobsTest {

	private Emulator emu;

	/**
	 * emu stays null when a test fails before its emulator starts.
	 */
	@After
	public void stop() {
		if (emu != null) {
			emu.stop();
		}
	}

	/**
	 * Waits for whatever List is current; it is fetched afresh each time because the menu can be
	 * rebuilt, as it is after a language change.
	 */
	private List menu() {
		return emu.waitFor(List.class);
	}

	@Test
	public void menuHasSevenEntriesAndAStoreBuildDropsBlogsAndRegisterWithoutLicense() {
		emu = Emulator.start();
		assertEquals(7, menu().size());
		assertEquals(emu.text("TextKeys", "MENU_BLOGS"), menu().getString(3));
		emu.stop();
		emu = Emulator.start("appstore=shop");
		assertEquals(5, menu().size());
		emu.stop();
		emu = Emulator.start("appstore=shop", "license=3");
		assertEquals(emu.text("TextKeys", "MENU_REGISTER"), menu().getString(5));
	}

	@Test
	public void helpOnEachEntryShowsItsText() {
		emu = Emulator.start();
		// The keys are in menu order, so entry i must show the text for keys[i] followed by a
		// newline.
		String[] keys = { "HELP_CAMERA", "HELP_VOICE", "HELP_SNAPSHOTS", "HELP_BLOGS", "HELP_SETTINGS", "HELP_DEMO",
				"HELP_REGISTER" };
		for (int i = 0; i < keys.length; i++) {
			menu().setSelectedIndex(i, true);
			emu.fire(Command.HELP);
			Alert help = emu.waitFor(Alert.class);
			assertEquals(emu.text("TextKeys", keys[i]) + "\n", help.getString());
			emu.dismissAlert();
		}
	}

	@Test
	public void settingsChangeLanguageAndSurviveARestart() {
		emu = Emulator.start();
		String english = menu().getString(0);
		emu.select(4);
		Form settings = emu.waitFor(Form.class);
		// Language is chosen last; the settings form then comes back relabelled in the new
		// language, so the test waits for a form again before reading it.
		emu.choose((ChoiceGroup) settings.get(1), 1); // no keyboard
		emu.choose((ChoiceGroup) settings.get(2), 0); // normal speed: short voice
		emu.choose((ChoiceGroup) settings.get(3), 1); // do not save photos
		emu.choose((ChoiceGroup) settings.get(0), 1); // Deutsch
		Form relabelled = emu.waitFor(Form.class, emu.text("TextKeys", "MENU_SETTINGS"));
		assertEquals(1, ((ChoiceGroup) relabelled.get(0)).getSelectedIndex());
		emu.fire(Command.BACK);
		String german = menu().getString(0);
		assertFalse(english.equals(german));
		assertEquals(emu.text("TextKeys", "MENU_CAMERA"), german);
		// the rebuilt menu carries the new commands: Help still answers, in German
		emu.fire(Command.HELP);
		assertEquals(emu.text("TextKeys", "HELP_CAMERA") + "\n", emu.waitFor(Alert.class).getString());
		emu.dismissAlert();

		// A restart checks that the choices were stored: the German label, the three Settings
		// flags and the selected indices must all come back.
		emu.restart();
		assertEquals(german, menu().getString(0));
		assertEquals(Boolean.FALSE, emu.getStatic("unnamed.Settings", "hasKeyboard"));
		assertEquals(Boolean.TRUE, emu.getStatic("unnamed.Settings", "shortVoice"));
		assertEquals(Boolean.FALSE, emu.getStatic("unnamed.Settings", "saveSnapshots"));
		emu.select(4);
		Form again = emu.waitFor(Form.class);
		assertEquals(1, ((ChoiceGroup) again.get(0)).getSelectedIndex());
		assertEquals(1, ((ChoiceGroup) again.get(1)).getSelectedIndex());
	}

	@Test
	public void demoAndBlogsOpenTheirPagesAndBlogsWithoutEmailShowsTheNotice() {
		emu = Emulator.start();
		emu.select(5);
		// Demo, at index 5, opens its URL by platform request with w and ver parameters, and the
		// URL must contain only one '?'.
		String demo = emu.platformRequests().get(0);
		assertTrue(demo, demo.startsWith(emu.text("TextKeys", "URL_DEMO") + "?w="));
		assertTrue(demo, demo.indexOf("&ver=") > 0 && demo.indexOf('?') == demo.lastIndexOf('?'));

		emu.select(3);
		// Without an email, Blogs shows NOT_REGISTERED and requests nothing, so the list still
		// holds only the demo URL.
		emu.waitFor(Form.class, emu.text("TextKeys", "NOT_REGISTERED"));
		assertEquals(1, emu.platformRequests().size());
		emu.fire(Command.BACK);

		emu.setStatic("unnamed.Settings", "email", "me@example.com");
		emu.select(3);
		String blogs = emu.platformRequests().get(1);
		assertTrue(blogs, blogs.startsWith(emu.text("TextKeys", "URL_BLOGS") + "?e=me@example.com&w="));
	}

	@Test
	public void registerShowsEmailAndOrderFieldsAndAsksForTheEmail() {
		emu = Emulator.start();
		emu.select(6);
		Form f = emu.waitFor(Form.class);
		// The email and order-number fields are the last two items of the register form; their
		// constraints and sizes are checked below.
		TextField email = (TextField) f.get(f.size() - 2);
		TextField order = (TextField) f.get(f.size() - 1);
		assertEquals(TextField.EMAILADDR, email.getConstraints() & TextField.CONSTRAINT_MASK);
		assertEquals(50, email.getMaxSize());
		assertEquals(TextField.NUMERIC, order.getConstraints() & TextField.CONSTRAINT_MASK);
		assertEquals(6, order.getMaxSize());

		// Retry with both fields empty must answer with the SERVER_REQUIRED alert.
		emu.fire(emu.text("TextKeys", "CMD_RETRY"));
		Alert a = emu.waitFor(Alert.class);
		assertEquals(emu.text("ConfigKeys", "SERVER_REQUIRED") + "\n", a.getString());
	}

	@Test
	public void aRegisteredUserBuysPlansOnTheAccountPageAndShareOffersTheFieldsAgain() {
		emu = Emulator.start();
		emu.setStatic("unnamed.Settings", "email", "me@example.com");
		emu.select(6);
		// With an email in Settings, the register entry opens an account form showing it, and
		// CMD_SMS requests the account page for plan B with that email.
		Form f = emu.waitFor(Form.class, "me@example.com");
		emu.fire(emu.text("TextKeys", "CMD_SMS"));
		String plan = emu.platformRequests().get(0);
		assertTrue(plan, plan.startsWith(emu.text("ConfigKeys", "ACCOUNT_URL") + "?m=me@example.com&p=B&w="));

		// After Share, the last item is a text field again and no CMD_EMAIL command is offered.
		emu.fire(emu.text("TextKeys", "CMD_SHARE"));
		assertTrue(f.get(f.size() - 1) instanceof TextField);
		for (Command c : Emulator.commands(f)) {
			assertFalse(c.getLabel(), c.getLabel().equals(emu.text("TextKeys", "CMD_EMAIL")));
		}
	}

	@Test
	public void logsInDevModeListTheNewestFiftyLinesNewestFirst() {
		emu = Emulator.start("dev_mode=true");
		menu();
		for (int i = 0; i < 60; i++) {
			emu.call("unnamed.Log", "info", "line " + i + ".");
		}
		emu.fire(emu.text("TextKeys", "CMD_DEBUG_LOG"));
		Form logs = emu.waitFor(Form.class, "Logs");
		assertEquals(50, logs.size());
		String text = Emulator.text(logs);
		assertTrue(text.indexOf("line 59.") >= 0 && text.indexOf("line 59.") < text.indexOf("line 58."));
		assertFalse(text.indexOf("line 0.") >= 0);
	}

	@Test
	public void logsAreNotOfferedOutsideDevMode() {
		emu = Emulator.start();
		for (Command c : Emulator.commands(menu())) {
			assertFalse(c.getLabel().equals(emu.text("TextKeys", "CMD_DEBUG_LOG")));
		}
	}

	@Test
	public void aStartAfterPauseShowsTheCurrentScreenAgain() {
		emu = Emulator.start();
		emu.select(6);
		Form register = emu.waitFor(Form.class);
		// After pause and resume, the register form must still be current 300 ms later rather than
		// the menu.
		emu.pause();
		emu.resume();
		Emulator.sleep(300);
		assertTrue(emu.current() == register);
		emu.fire(Command.BACK);
		assertEquals(7, menu().size());
	}

	@Test
	public void exitEndsTheAppAndOffersAnAnnouncedUpdateFirst() {
		emu = Emulator.start();
		menu();
		// With no pending update, Exit destroys the app at once.
		emu.fire(Command.EXIT);
		assertTrue(emu.destroyed());

		emu.restart();
		menu();
		Object controller = emu.getStatic("com.dalrino.j2me.AppController", "instance");
		// Once newVersion is set, Exit first asks confirmUpgrade; CMD_SEND opens that address
		// through a platform request and only then ends the app.
		Emulator.setField(controller, "newVersion", "http://www.app-host.example/new.jad");
		emu.fire(Command.EXIT);
		emu.waitFor(Alert.class, emu.text("MessageKeys", "confirmUpgrade"));
		assertFalse(emu.destroyed());
		emu.fire(emu.text("TextKeys", "CMD_SEND"));
		assertEquals("http://www.app-host.example/new.jad", emu.platformRequests().get(0));
		assertTrue(emu.destroyed());
	}
}
