/*
 * Drives image import from the emulator's JSR-75 file system and the Snapshots form through the
 * running MIDlet, reaching the app's classes only by name through the Emulator helpers. The import
 * test builds a temporary file tree with fileSystem() before Emulator.start, then walks the file
 * list, opens each image and checks what the Snapshots form holds afterwards. The other two tests
 * save snapshots straight through SnapshotManager and open them from main menu entry 2. stop()
 * ends the MIDlet after each test and, when a file system was registered, removes it again.
 */
package com.dalrino.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.file.FileSystem;

import harness.Emulator;

/**
 * Import from the file system (JSR-75) and the Snapshots list, driven through the MIDlet without a
 * camera.
 */
public class SnapshotJobsTest {

	/**
	 * Set by every test; stop() checks for null so that a test failing before Emulator.start does
	 * not fail again in cleanup.
	 */
	private Emulator emu;
	/**
	 * Non-null only in tests that called fileSystem(), which is how stop() knows whether there is
	 * anything to unregister.
	 */
	private FileSystem fileSystem;

	@After
	public void stop() throws Exception {
		if (emu != null) {
			emu.stop();
		}
		if (fileSystem != null) {
			// the file system is registered JVM-wide: leave the other tests without it
			Field impl = FileSystem.class.getDeclaredField("impl");
			impl.setAccessible(true);
			// The method is found by the declared type of impl and invoked on null, so it is
			// static; impl.get(fileSystem) passes it the implementation this instance holds.
			Method unregister = FileSystem.class.getDeclaredMethod("unregisterImplementation", impl.getType());
			unregister.setAccessible(true);
			unregister.invoke(null, impl.get(fileSystem));
		}
	}

	/**
	 * Writes a real, decodable w by h RGB image with one white pixel in the middle; 160 by 120
	 * gives the pixel at (80, 60).
	 */
	private static void image(File dir, String name, String format, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(w / 2, h / 2, 0xffffff);
		ImageIO.write(img, format, new File(dir, name));
	}

	/** Emulator's file system with one root "photos/" holding the files made here. */
	private void fileSystem() throws Exception {
		// createTempFile and then delete gives a unique unused path; photos.mkdirs() below creates
		// it as a directory together with photos/.
		File fsRoot = File.createTempFile("filesystem", "");
		fsRoot.delete();
		File photos = new File(fsRoot, "photos");
		photos.mkdirs();
		// wide.png (400 by 300) is the image the test expects to be refused as too large, and
		// notes.txt is a non-image that the list must leave out.
		image(photos, "a.png", "png", 160, 120);
		image(photos, "b.JPG", "jpg", 120, 90);
		image(photos, "wide.png", "png", 400, 300);
		FileOutputStream notes = new FileOutputStream(new File(photos, "notes.txt"));
		notes.write('x');
		notes.close();
		Map<String, String> params = new HashMap<String, String>();
		// The fsRoot parameter points the emulator's file system at this temporary directory.
		params.put("fsRoot", fsRoot.getPath());
		fileSystem = new FileSystem();
		fileSystem.registerImplementation(params);
	}

	private Displayable canvas() {
		// CubeCanvas is loaded from the MIDlet's class loader; reaching it is the sign that an
		// image was opened.
		return emu.waitFor(emu.appClass("com.dalrino.j2me.CubeCanvas").asSubclass(Displayable.class));
	}

	/** Selects the entry of the file list with this name. */
	private void open(String name) {
		// The wait is satisfied as soon as the name appears anywhere in the list's text; if no
		// entry matches exactly, nothing is selected and the method returns quietly.
		List files = emu.waitFor(List.class, name);
		for (int i = 0; i < files.size(); i++) {
			if (files.getString(i).equals(name)) {
				emu.select(i);
				return;
			}
		}
	}

	@Test
	public void importedImagesAreListedNewestFirstAndReopen() throws Exception {
		// Registered before start so that the app already sees the photos/ root.
		fileSystem();
		emu = Emulator.start();
		emu.waitFor(List.class);
		emu.select(0);
		// With no camera, the first menu entry leads to a Form; the import command read from
		// AppController is fired on it.
		Form noCamera = emu.waitFor(Form.class);
		emu.fire(noCamera, (javax.microedition.lcdui.Command) emu.getStatic("com.dalrino.j2me.AppController",
				"importCommand"));

		open("photos/");
		List files = emu.waitFor(List.class, "a.png");
		String listed = Emulator.text(files);
		// text() puts the title first, so "photos/\n..\n" is the title followed by the parent
		// entry; four entries are "..", a.png, b.JPG and wide.png, so notes.txt is left out and
		// the upper-case JPG extension is accepted.
		assertEquals(4, files.size());
		assertTrue(listed.startsWith("photos/\n..\n") && listed.indexOf("b.JPG") > 0 && listed.indexOf("wide.png") > 0);

		open("a.png");
		canvas();
		emu.call("com.dalrino.j2me.AppController", "goBack");
		open("b.JPG");
		canvas();
		emu.call("com.dalrino.j2me.AppController", "goBack");
		open("wide.png");
		// Opening wide.png ends in an Alert whose text must equal the localized errorMaxResolution
		// message.
		Alert tooLarge = emu.waitFor(Alert.class);
		assertEquals(emu.call("com.dalrino.j2me.Localizer", "getString",
				emu.getStatic("com.dalrino.j2me.MessageKeys", "errorMaxResolution")), tooLarge.getString());
		emu.dismissAlert();
		emu.waitFor(List.class, "wide.png");

		// Two goBack calls climb from the file list past the root list to the main menu.
		emu.call("com.dalrino.j2me.AppController", "goBack");
		emu.call("com.dalrino.j2me.AppController", "goBack");
		emu.waitFor(List.class, emu.text("TextKeys", "MENU_TITLE"));
		emu.select(2);
		Form snapshots = emu.waitFor(Form.class);
		// Only the two accepted imports were saved, and the newest (label 2, b.JPG) comes first.
		assertEquals(2, snapshots.size());
		String label = emu.text("ConfigKeys", "SNAPSHOT_KEY_LABEL");
		assertEquals(label + " 2", snapshots.get(0).getLabel());
		assertEquals(label + " 1", snapshots.get(1).getLabel());
		assertTrue(((ImageItem) snapshots.get(0)).getImage() != null);

		// Retranslate on the older entry must reopen a.png: the reopened canvas's public source
		// field has a width of 160.
		emu.fireItem(snapshots.get(1), emu.text("TextKeys", "CMD_RETRANSLATE"));
		Displayable reopened = canvas();
		assertEquals(Integer.valueOf(160), reopened.getClass().getField("source").getType()
				.getField("width").get(reopened.getClass().getField("source").get(reopened)));
	}

	@Test
	public void aStoredResultIsReviewedFromTheList() throws Exception {
		emu = Emulator.start();
		emu.waitFor(List.class);
		byte[] png = RmsTestSupport.png(40, 30, 0x000000, 0xffffff);
		Object sink = emu.appClass("unnamed.DataSink").getConstructor(byte[].class, javax.microedition.lcdui.Image.class,
				int.class, int.class).newInstance(png, javax.microedition.lcdui.Image.createImage(png, 0, png.length),
				Integer.valueOf(40), Integer.valueOf(30));
		// Uses the first public constructor; its translation "Chinese" is what the Review form is
		// later found by.
		Object trb = emu.appClass("com.dalrino.j2me.CharGridItem").getConstructors()[0].newInstance("Recognition:",
				"\u4e2d\u6587", "Chinese", new String[] { "zhong1", "wen2" }, null, Integer.valueOf(2), Integer.valueOf(1));
		emu.call("com.dalrino.j2me.SnapshotManager", "saveSnapshot", sink);
		// Both saves use the same sink, so they fill one entry, which the size of 1 below
		// confirms.
		emu.call("com.dalrino.j2me.SnapshotManager", "saveSnapshotWithTrb", sink, trb);

		emu.select(2);
		Form snapshots = emu.waitFor(Form.class);
		assertEquals(1, snapshots.size());
		emu.fireItem(snapshots.get(0), emu.text("TextKeys", "CMD_REVIEW"));
		Form result = emu.waitFor(Form.class, "Chinese");
		assertTrue(Emulator.text(result).indexOf("\u4e2d\u6587") >= 0);
	}


	/** Help me on a stored snapshot sends it; the entry then asks the server for the request's state. */
	@Test
	public void aHelpRequestIsSentAndItsStateAskedFromTheList() throws Exception {
		harness.StandInServer.ensureRunning();
		// The help request needs a server, so the local server is started and dev_mode=true is
		// passed as a JAD property.
		emu = Emulator.start("dev_mode=true");
		emu.waitFor(List.class);
		// The e-mail address is a static in the app's own Settings class, so it is set by name
		// rather than directly.
		emu.setStatic("unnamed.Settings", "email", "reader@mail.example");
		byte[] png = RmsTestSupport.png(40, 30, 0x000000, 0xffffff);
		Object sink = emu.appClass("unnamed.DataSink").getConstructor(byte[].class, javax.microedition.lcdui.Image.class,
				int.class, int.class).newInstance(png, javax.microedition.lcdui.Image.createImage(png, 0, png.length),
				Integer.valueOf(40), Integer.valueOf(30));
		emu.call("com.dalrino.j2me.SnapshotManager", "saveSnapshot", sink);

		emu.select(2);
		Form snapshots = emu.waitFor(Form.class);
		emu.fireItem(snapshots.get(0), emu.text("TextKeys", "CMD_HELP_ME"));
		Alert confirm = emu.waitFor(Alert.class);
		// The first command on the confirmation Alert confirms the send.
		emu.fire(confirm, Emulator.commands(confirm).get(0));
		emu.waitFor(Alert.class, emu.text("ConfigKeys", "HELP_ACCEPTED_MESSAGE"));
		emu.dismissAlert();

		emu.select(2);
		snapshots = emu.waitFor(Form.class);
		// Review on the same entry now ends in the errorHlpNotRecognizable alert rather than in a
		// result form.
		emu.fireItem(snapshots.get(0), emu.text("TextKeys", "CMD_REVIEW"));
		emu.waitFor(Alert.class, (String) emu.call("com.dalrino.j2me.Localizer", "getString",
				emu.getStatic("com.dalrino.j2me.MessageKeys", "errorHlpNotRecognizable")));
	}
}
