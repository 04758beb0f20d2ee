/*
 * Drives the MIDlet inside an Emulator and reads its state by reflection. The capture test draws a
 * 400x300 white picture with two black bars, saves it as a temporary PNG and names it in the
 * camera.image property before starting. It then opens the camera, captures, presses capture
 * again, goes back and leaves, checking keyboardLocked, cameraReady and capturing along the way.
 * The second test runs without that property and expects a Form whose first command is Back.
 */
package com.dalrino.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Test;

import harness.Emulator;

/**
 * Camera on the main menu, driven through the MIDlet, with the stand-in camera (stubs/java) looking
 * at an image made here.
 */
public class CameraJobTest {

	private Emulator emu;

	@After
	public void stop() {
		// Clearing the property keeps the camera image from reaching the next test.
		System.clearProperty("camera.image");
		if (emu != null) {
			emu.stop();
		}
	}

	private static void press(Displayable canvas, int keyCode) throws Exception {
		// getMethod finds only public methods, so keyPressed must be public on the canvas class.
		canvas.getClass().getMethod("keyPressed", int.class).invoke(canvas, keyCode);
	}

	private static Object field(Displayable canvas, String name) throws Exception {
		// getField sees only public fields.
		return canvas.getClass().getField(name).get(canvas);
	}

	@Test
	public void captureShowsTheCropCanvasAndIsBlockedForFiveSeconds() throws Exception {
		BufferedImage scene = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scene.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 400, 300);
		g.setColor(Color.BLACK);
		g.fillRect(120, 100, 60, 12);
		g.fillRect(220, 80, 12, 90);
		g.dispose();
		File file = File.createTempFile("scene", ".png");
		file.deleteOnExit();
		ImageIO.write(scene, "png", file);
		// Set before Emulator.start so the camera picks it up.
		System.setProperty("camera.image", file.getPath());

		emu = Emulator.start();
		emu.waitFor(List.class);
		// Entry 0 opens the camera. The second test selects the same entry and gets a Form
		// instead.
		emu.select(0);
		Class<? extends Displayable> cameraCanvas = emu.appClass("com.dalrino.j2me.CameraCanvas").asSubclass(Displayable.class);
		Displayable camera = emu.waitFor(cameraCanvas);
		assertEquals(Boolean.TRUE, field(camera, "cameraReady"));

		press(camera, '5');
		emu.waitFor(emu.appClass("com.dalrino.j2me.CubeCanvas").asSubclass(Displayable.class));
		// Polls every 50 ms with no timeout until the capture releases the keyboard lock.
		while (Boolean.TRUE.equals(emu.getStatic("com.dalrino.j2me.AppController", "keyboardLocked"))) {
			Emulator.sleep(50);
		}
		// The key goes to the camera canvas even though the CubeCanvas is showing.
		press(camera, '5');
		// a capture that is let through locks the keyboard at once (showSnapshot)
		assertEquals(Boolean.FALSE, emu.getStatic("com.dalrino.j2me.AppController", "keyboardLocked"));

		emu.call("com.dalrino.j2me.AppController", "goBack");
		// == checks that going back shows the same canvas instance, not a new one.
		assertTrue(camera == emu.waitFor(cameraCanvas));
		assertEquals(Boolean.TRUE, field(camera, "cameraReady"));
		press(camera, '0');
		emu.waitFor(List.class);
		// Waits the five seconds named in the test before checking that no capture is running.
		Emulator.sleep(5000);
		assertEquals(Boolean.FALSE, field(camera, "capturing"));
	}

	@Test
	public void withoutACameraTheFormOffersBack() {
		emu = Emulator.start();
		emu.waitFor(List.class);
		emu.select(0);
		Form form = emu.waitFor(Form.class);
		// The first command must carry the localized CMD_BACK label, and firing it returns to the
		// menu list.
		assertEquals(emu.text("TextKeys", "CMD_BACK"), Emulator.commands(form).get(0).getLabel());
		emu.fire(Emulator.commands(form).get(0).getLabel());
		emu.waitFor(List.class);
	}
}
