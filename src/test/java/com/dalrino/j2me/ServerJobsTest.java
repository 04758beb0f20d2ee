package com.dalrino.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import harness.Emulator;
import harness.StandInServer;

/**
 * The server jobs (register, log upload, the "sync" message, blog posts), driven through the MIDlet in dev_mode
 * against the stand-in server on localhost:8765.
 */
public class ServerJobsTest {

	private Emulator emu;

	@Before
	public void start() throws Exception {
		StandInServer.ensureRunning();
		emu = Emulator.start("dev_mode=true");
		emu.waitFor(List.class);
	}

	@After
	public void stop() {
		System.clearProperty("camera.image");
		if (emu != null) {
			emu.stop();
		}
	}

	/** Waits until a file the stand-in stored in its default data folder holds the text. */
	private static void assertStored(String name, String text) throws Exception {
		File dir = new File("stubs/server/data");
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			File[] files = name.endsWith("/") ? new File(dir, name).listFiles() : new File[] { new File(dir, name) };
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isFile() && new String(Files.readAllBytes(files[i].toPath()), "UTF-8").indexOf(text) >= 0) {
					return;
				}
			}
			Emulator.sleep(100);
		}
		throw new AssertionError("the stand-in stored no " + name + " with '" + text + "'");
	}

	@Test
	public void registerShowsTheServersRefusalAndKeepsThePhoneUnregistered() {
		emu.select(6);
		Form f = emu.waitFor(Form.class);
		((TextField) f.get(f.size() - 2)).setString("buyer@mail.example");
		((TextField) f.get(f.size() - 1)).setString("123456");
		emu.fire(emu.text("TextKeys", "CMD_RETRY"));
		emu.waitFor(Alert.class, "could not be verified");
		assertNull(emu.getStatic("unnamed.Settings", "email"));
	}

	@Test
	public void logsSendUploadsTheLogToTheServer() throws Exception {
		String marker = "marker " + System.nanoTime();
		emu.call("unnamed.Log", "info", marker);
		emu.fire(emu.text("TextKeys", "CMD_DEBUG_LOG"));
		emu.waitFor(Form.class, marker);
		emu.fire(emu.text("TextKeys", "CMD_SEND"));
		assertStored("logs.txt", marker);
	}

	/**
	 * The stand-in announces "sync" to a phone whose language it holds a table for (it); the table is then cached, and
	 * Send still confirms a prompt (the update offered on Exit).
	 */
	@Test
	public void aSyncMessageLoadsTheTableAndCachesItAndSendStillConfirms() throws Exception {
		emu.setStatic("unnamed.Settings", "language", "it");
		emu.select(1);
		Form voice = emu.waitFor(Form.class);
		((TextField) voice.get(0)).setString("water");
		emu.fireItem(voice.get(0));
		long end = System.currentTimeMillis() + 20000;
		while (!"Traduttore fotografico".equals(emu.text("TextKeys", "MENU_CAMERA"))) {
			assertTrue("no table loaded", System.currentTimeMillis() < end);
			Emulator.sleep(100);
		}
		Object cached = emu.call("com.dalrino.j2me.RmsHelper", "loadConstants", "it");
		assertNotNull(cached);
		assertEquals("Invia", cached.getClass().getMethod("getString", String.class).invoke(cached, "CMD_SEND"));

		Emulator.setField(emu.getStatic("com.dalrino.j2me.AppController", "instance"), "newVersion", "http://host.example/new.jad");
		emu.fire(Command.BACK);
		emu.waitFor(List.class);
		emu.fire(Command.EXIT);
		Alert confirm = emu.waitFor(Alert.class, emu.text("MessageKeys", "confirmUpgrade"));
		emu.fire(confirm, Emulator.commands(confirm).get(0));
		assertEquals("http://host.example/new.jad", emu.platformRequests().get(0));
		assertTrue(emu.destroyed());
	}

	/**
	 * A registered phone (email in Settings) posts a recognition result as a blog; the stand-in stores the post. The
	 * translation of \u4e0b\u5de5 is longer than the subject field, which takes its first 50 characters.
	 */
	@Test
	public void aRegisteredUserPostsARecognitionResultAsABlog() throws Exception {
		System.setProperty("camera.image", RecognitionJobTest.picture(RecognitionJobTest.XIA, RecognitionJobTest.GONG).getPath());
		emu.stop();
		emu = Emulator.start("dev_mode=true");
		emu.select(0);
		Displayable camera = emu.waitFor(emu.appClass("com.dalrino.j2me.CameraCanvas").asSubclass(Displayable.class));
		camera.getClass().getMethod("keyPressed", int.class).invoke(camera, '5');
		Displayable canvas = emu.waitFor(emu.appClass("com.dalrino.j2me.CubeCanvas").asSubclass(Displayable.class));
		emu.fire(canvas, (Command) emu.getStatic("com.dalrino.j2me.AppController", "translateCommand"));
		emu.fire(emu.text("TextKeys", "CMD_BLOG"));
		emu.waitFor(Form.class, emu.text("TextKeys", "NOT_REGISTERED"));
		emu.fire(Command.BACK);
		emu.setStatic("unnamed.Settings", "email", "reader@mail.example");
		emu.fire(emu.text("TextKeys", "CMD_BLOG"));
		Form blog = emu.waitFor(Form.class, "reader@mail.example");
		assertEquals(50, ((TextField) blog.get(1)).getString().length());
		String content = "post " + System.nanoTime();
		((TextField) blog.get(2)).setString(content);
		emu.fire(emu.text("TextKeys", "CMD_SEND"));
		emu.waitFor(Alert.class, emu.text("ConfigKeys", "BLOG_POSTED_MESSAGE"));
		assertStored("blogs/", content);
	}
}
