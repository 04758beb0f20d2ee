/*
 * Drives the Voice form, main menu entry 1, through the MIDlet in the emulator. openVoice starts
 * the app and waits for the form. Checks cover the empty-input alert, the retry prompt after a
 * network failure, clip playback order and timing through a local HTTP proxy, and the Back history
 * across translations. translate and resultText share the form layout in which result items start
 * at index 3, and waitUnlocked polls AppController.keyboardLocked before each next step.
 */
package com.dalrino.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import harness.Emulator;
import harness.StandInServer;

/**
 * The Voice form (main menu entry 1), driven through the MIDlet in the emulator.
 */
public class VoiceJobsTest {

	private Emulator emu;

	@After
	public void stop() {
		if (emu != null) {
			emu.stop();
		}
	}

	private Form openVoice(String... props) {
		emu = Emulator.start(props);
		emu.select(1);
		// The form is recognised by its INPUT_HINT text, since entry 1 could lead to another Form.
		return emu.waitFor(Form.class, emu.text("ConfigKeys", "INPUT_HINT"));
	}

	/** What processVoiceInput does with a server answer: the result item and its sound ids. */
	private static void addResult(Form voice, String word, String[] ids) throws Exception {
		((TextField) voice.get(0)).setString(word);
		// The form's class comes from the app's loader, so its resetForm and addItem are called by
		// reflection; ids becomes the item's list of sound ids.
		voice.getClass().getMethod("resetForm").invoke(voice);
		voice.getClass().getMethod("addItem", Item.class, String[].class).invoke(voice, new StringItem("", ids[0]), ids);
	}

	private void waitUnlocked() {
		long end = System.currentTimeMillis() + 15000;
		// Polls every 50 ms for at most 15 s and fails while the keyboard is still locked.
		while (Boolean.TRUE.equals(emu.getStatic("com.dalrino.j2me.AppController", "keyboardLocked"))) {
			assertTrue("keyboard still locked", System.currentTimeMillis() < end);
			Emulator.sleep(50);
		}
	}

	@Test
	public void emptyInputGivesTheFormsOwnCheck() {
		Form voice = openVoice();
		emu.fireItem(voice.get(0));
		Alert a = emu.waitFor(Alert.class);
		// The alert text is the message followed by a newline.
		assertEquals(emu.text("ConfigKeys", "EMPTY_INPUT_MESSAGE") + "\n", a.getString());
		emu.dismissAlert();
		emu.fire(emu.text("TextKeys", "CMD_CLOSE"));
		emu.waitFor(List.class);
	}

	/** Without dev_mode the production hosts are used, which cannot be reached from here. */
	@Test
	public void aNetworkFailureOffersTheRetryAndTheRetryRunsTheQueryAgain() {
		Form voice = openVoice();
		TextField input = (TextField) voice.get(0);
		input.setString("water");
		emu.fireItem(input);
		String retry = emu.text("ConfigKeys", "ONLINE_TRANSLATION_PROMPT");
		// Without dev_mode, the query fails and the retry prompt appears.
		Alert first = emu.waitFor(Alert.class, retry);
		waitUnlocked();
		emu.fire(emu.text("TextKeys", "CMD_SEND"));
		long end = System.currentTimeMillis() + 60000;
		// Waits up to 60 s for an Alert other than the first one, so the Send retry must have
		// produced a new prompt.
		while (emu.current() == first || !(emu.current() instanceof Alert)) {
			assertTrue("no second retry prompt", System.currentTimeMillis() < end);
			Emulator.sleep(50);
		}
		assertTrue(Emulator.text(emu.current()).indexOf(retry) >= 0);
	}

	/**
	 * The app ships no clips, so each id streams from the voice host. A local HTTP proxy stands in
	 * for that host and answers every clip with 40 AMR frames (800 ms).
	 */
	@Test
	public void previewPlaysTheIdsInOrderShortOrToTheirEnd() throws Exception {
		// Port 0 takes a free port; the http.proxyHost and http.proxyPort properties set below
		// send the JVM's HTTP requests there.
		HttpServer voiceHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		voiceHost.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// The 6-byte header plus 40 frames of 32 bytes each makes 1286 bytes, 800 ms of
				// audio.
				byte[] clip = new byte[6 + 40 * 32];
				System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, clip, 0, 6);
				for (int i = 6; i < clip.length; i += 32) {
					clip[i] = 0x3C; // frame type 7: 31 bytes follow
				}
				ex.getResponseHeaders().set("Content-Type", "audio/amr");
				ex.sendResponseHeaders(200, clip.length);
				ex.getResponseBody().write(clip);
				ex.close();
			}
		});
		voiceHost.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(voiceHost.getAddress().getPort()));
		try {
			Form voice = openVoice();
			// Three ids; "a" is expected to be played as clip "A".
			addResult(voice, "hello", new String[] { "ni3", "hao3", "a" });
			String preview = emu.text("TextKeys", "CMD_PREVIEW");

			emu.setStatic("unnamed.Settings", "shortVoice", Boolean.TRUE);
			long t0 = System.currentTimeMillis();
			// Each preview returns only when playback ends, so the elapsed time covers the whole
			// sequence.
			emu.fireItem(voice.get(0), preview);
			long shortTime = System.currentTimeMillis() - t0;
			emu.setStatic("unnamed.Settings", "shortVoice", Boolean.FALSE);
			t0 = System.currentTimeMillis();
			emu.fireItem(voice.get(0), preview);
			long fullTime = System.currentTimeMillis() - t0;

			assertFalse(emu.current() instanceof Alert);
			StringBuffer played = new StringBuffer();
			Vector<?> speaker = (Vector<?>) emu.getStatic("javax.microedition.media.Manager", "played");
			for (int i = 0; i < speaker.size(); i++) {
				String clip = speaker.elementAt(i).toString();
				// Keeps the last path segment before ".amr" of each played clip's URL, e.g.
				// ".../hao3.amr" gives "hao3".
				played.append(clip.substring(clip.lastIndexOf('/') + 1, clip.indexOf(".amr"))).append(' ');
			}
			assertEquals("ni3 hao3 A ni3 hao3 A ", played.toString());
			// Three words at 300 ms each make 900 ms in short mode; at the full 800 ms they make
			// 2400 ms.
			assertTrue("300 ms a word: " + shortTime, shortTime >= 900 && shortTime < 2000);
			assertTrue("800 ms a word: " + fullTime, fullTime >= 2400);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			voiceHost.stop(0);
		}
	}

	@Test
	public void translateRoundTripShowsEachWordsChineseAndBackRestoresTheFirstWithItsClipsThenLeaves() throws Exception {
		StandInServer.ensureRunning();
		Form voice = openVoice("dev_mode=true");
		TextField input = (TextField) voice.get(0);
		String first = translate(voice, input, "water");
		// Kept so that the identity check below proves Back restores this same object rather than
		// a new one.
		Object clips = Emulator.field(voice, voice.getClass(), "lastValues");
		String second = translate(voice, input, "fire");
		// The (?s) flag lets .* span newlines, so any CJK character anywhere in the result
		// matches.
		assertTrue(first, first.matches("(?s).*[\u4e00-\u9fff].*"));
		assertFalse(first.equals(second));

		// The first Back restores the first word and its result.
		emu.fire(Command.BACK);
		assertEquals("water", input.getString());
		assertEquals(first, resultText(voice));
		// Back, a new word, Back: the restored word comes back with its own clips
		translate(voice, input, "tea");
		emu.fire(Command.BACK);
		assertEquals("water", input.getString());
		assertEquals(first, resultText(voice));
		assertTrue(clips == Emulator.field(voice, voice.getClass(), "lastValues"));
		// With no earlier word left, Back leaves for the main menu List.
		emu.fire(Command.BACK);
		emu.waitFor(List.class);
	}

	private String translate(Form voice, TextField input, String word) {
		input.setString(word);
		emu.fireItem(input);
		waitUnlocked();
		emu.waitFor(Form.class);
		// More than three items means result items follow the input area; the failure message
		// shows the screen.
		assertTrue(Emulator.text(emu.current()), voice.size() > 3);
		return resultText(voice);
	}

	private static String resultText(Form voice) {
		StringBuffer sb = new StringBuffer();
		// Items before index 3 belong to the input area, so only result items are joined, each
		// label followed by its text.
		for (int i = 3; i < voice.size(); i++) {
			Item it = voice.get(i);
			sb.append(it.getLabel()).append(it instanceof StringItem ? ((StringItem) it).getText() : "");
		}
		return sb.toString();
	}

}
