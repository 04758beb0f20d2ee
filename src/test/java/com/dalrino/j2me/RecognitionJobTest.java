package com.dalrino.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Test;

import harness.Emulator;
import harness.StandInServer;

/**
 * Recognition through the MIDlet: the stand-in camera looks at dark character strokes drawn here on a light
 * background, the crop canvas finds them, OK sends them to the stand-in server and the result is shown and kept.
 */
public class RecognitionJobTest {
	private static final String AC = "com.dalrino.j2me.AppController";

	/** Character strokes as rectangles in a 32x32 grid, drawn 40 px tall and 50 px apart. */
	static final int[][] XIA = { { 0, 2, 32, 4 }, { 14, 2, 4, 30 }, { 18, 12, 10, 4 } };
	private static final int[][] TIAN = { { 2, 2, 4, 28 }, { 26, 2, 4, 28 }, { 2, 2, 28, 4 }, { 2, 26, 28, 4 },
			{ 14, 2, 4, 28 }, { 2, 14, 28, 4 } };
	private static final int[][] SHI = { { 0, 14, 32, 4 }, { 14, 0, 4, 32 } };
	static final int[][] GONG = { { 3, 3, 26, 4 }, { 0, 27, 32, 4 }, { 14, 3, 4, 28 } };
	private static final int[][] TU = { { 4, 12, 24, 4 }, { 0, 27, 32, 4 }, { 14, 0, 4, 28 } };

	private Emulator emu;

	@After
	public void stop() {
		System.clearProperty("camera.image");
		if (emu != null) {
			emu.stop();
		}
	}

	/** A 320x240 picture with the glyphs centred on one line; no glyph gives a zigzag that reads as no character. */
	static File picture(int[][]... glyphs) throws Exception {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xf0f0e8));
		g.fillRect(0, 0, 320, 240);
		g.setColor(new Color(0x202020));
		int x = 165 - glyphs.length * 25;
		for (int[][] glyph : glyphs) {
			for (int[] r : glyph) {
				g.fillRect(x + r[0] * 40 / 32, 100 + r[1] * 40 / 32, r[2] * 40 / 32, r[3] * 40 / 32);
			}
			x += 50;
		}
		if (glyphs.length == 0) {
			g.setStroke(new BasicStroke(5));
			g.drawPolyline(new int[] { 140, 150, 160, 170, 180 }, new int[] { 100, 140, 100, 140, 100 }, 5);
		}
		g.dispose();
		File file = File.createTempFile("glyphs", ".png");
		file.deleteOnExit();
		ImageIO.write(img, "png", file);
		return file;
	}

	/** Camera on the main menu, then capture: the crop canvas. */
	private Displayable capture(int[][]... glyphs) throws Throwable {
		StandInServer.ensureRunning();
		System.setProperty("camera.image", picture(glyphs).getPath());
		emu = Emulator.start("dev_mode=true");
		emu.waitFor(List.class);
		emu.select(0);
		Displayable camera = emu.waitFor(emu.appClass("com.dalrino.j2me.CameraCanvas").asSubclass(Displayable.class));
		key(camera, "keyPressed", '5');
		Displayable canvas = emu.waitFor(emu.appClass("com.dalrino.j2me.CubeCanvas").asSubclass(Displayable.class));
		waitForKeyboard();
		return canvas;
	}

	/** Calls keyPressed, then keyReleased (method handles: Method.invoke would soon need a class the MIDlet loader can't link). */
	private static void press(Displayable canvas, int keyCode) throws Throwable {
		key(canvas, "keyPressed", keyCode);
		key(canvas, "keyReleased", keyCode);
	}

	private static void key(Displayable canvas, String method, int keyCode) throws Throwable {
		MethodType type = MethodType.methodType(void.class, int.class);
		MethodHandles.publicLookup().findVirtual(canvas.getClass(), method, type).invoke(canvas, keyCode);
	}

	private void fire(Displayable d, String command) {
		emu.fire(d, (Command) emu.getStatic(AC, command));
	}

	private static Vector<?> regions(Displayable canvas) {
		return (Vector<?>) Emulator.field(canvas, canvas.getClass(), "regions");
	}

	private static int x(Object region) {
		return ((Integer) Emulator.field(region, region.getClass(), "x")).intValue();
	}

	private static int width(Object region) {
		return ((Integer) Emulator.field(region, region.getClass(), "width")).intValue();
	}

	private static String boxes(Displayable canvas) {
		StringBuffer sb = new StringBuffer();
		for (Object r : regions(canvas)) {
			sb.append(x(r)).append(',').append(Emulator.field(r, r.getClass(), "y")).append(' ').append(width(r)).append(' ');
		}
		return sb.toString();
	}

	private void waitForKeyboard() {
		while (((Boolean) emu.call(AC, "isKeyboardLocked")).booleanValue()) {
			Emulator.sleep(20);
		}
	}

	@Test
	public void charactersAreRecognisedTranslatedAndKeptInTheHistory() throws Throwable {
		Displayable canvas = capture(XIA, TIAN, SHI);
		Vector<?> regions = regions(canvas);
		assertEquals(3, regions.size());
		for (int i = 1; i < 3; i++) {
			assertTrue(x(regions.elementAt(i - 1)) < x(regions.elementAt(i)));
		}
		// zoom out twice shows the whole picture, the characters smaller; zoom in twice finds them as before
		String boxes = boxes(canvas);
		int width = width(regions.elementAt(0));
		fire(canvas, "zoomOutCommand");
		fire(canvas, "zoomOutCommand");
		assertEquals(3, regions.size());
		assertTrue(width(regions.elementAt(0)) < width);
		fire(canvas, "zoomInCommand");
		fire(canvas, "zoomInCommand");
		assertEquals(boxes, boxes(canvas));

		fire(canvas, "translateCommand");
		Form result = emu.waitFor(Form.class, "\u4e0b\u7530\u5341");
		String shown = Emulator.text(result);
		assertTrue(shown, shown.indexOf("xia4 tian2 shi2") > 0 && shown.indexOf("field / ten") > 0);

		// the first character also reads as another: More lists both readings, Back returns to the result
		fire(result, "moreCommand");
		Form more = emu.waitFor(Form.class, "\u4e0a\u7530\u5341");
		assertTrue(Emulator.text(more).indexOf("\u4e0b\u7530\u5341") > 0);
		emu.fire(more, Emulator.command(more, emu.text("TextKeys", "CMD_BACK")));
		while (emu.current() == more) {
			Emulator.sleep(20);
		}
		assertTrue(result == emu.waitFor(Form.class, "field / ten"));

		fire(result, "closeCommand");
		emu.waitFor(List.class);
		emu.select(2);
		Form snapshots = emu.waitFor(Form.class);
		assertEquals(1, snapshots.size());
		emu.fireItem(snapshots.get(0), emu.text("TextKeys", "CMD_REVIEW"));
		emu.waitFor(Form.class, "\u4e0b\u7530\u5341");
	}

	@Test
	public void anUnreadClipOffersHelpOnlyToARegisteredUser() throws Throwable {
		Displayable canvas = capture();
		assertEquals(1, regions(canvas).size());
		fire(canvas, "translateCommand");
		emu.waitFor(Alert.class, emu.text("TextKeys", "NOT_RECOGNIZED"));
		emu.dismissAlert();
		waitForKeyboard();

		emu.setStatic("unnamed.Settings", "email", "reader@mail.example");
		fire(canvas, "translateCommand");
		Alert offer = emu.waitFor(Alert.class, emu.text("ConfigKeys", "HELP_OFFER_PROMPT"));
		emu.fire(offer, Emulator.commands(offer).get(0));
		Alert hours = emu.waitFor(Alert.class, emu.text("ConfigKeys", "SEND_INFO_HEADER"));
		emu.fire(hours, Emulator.commands(hours).get(0));
		emu.waitFor(Alert.class, emu.text("ConfigKeys", "HELP_ACCEPTED_MESSAGE"));
	}

	@Test
	public void theFrameChoosesTheCharactersSent() throws Throwable {
		Displayable canvas = capture(GONG, SHI, TU);
		assertEquals(3, regions(canvas).size());
		// the frame: OK is offered only with the overlay; RIGHT narrows the frame by 2 px a press
		fire(canvas, "editCommand");
		assertTrue(Emulator.commands(canvas).indexOf(emu.getStatic(AC, "translateCommand")) < 0);
		int right = ((Canvas) canvas).getKeyCode(Canvas.RIGHT);
		for (int i = 0; i < 52; i++) {
			press(canvas, right);
		}
		fire(canvas, "doneCommand");
		assertEquals(1, regions(canvas).size());

		// key help and back keep the canvas as it is
		press(canvas, '0');
		emu.waitFor(Alert.class, emu.text("StringKeys", "HELP_TITLE"));
		emu.dismissAlert();
		assertTrue(canvas == emu.current());

		fire(canvas, "translateCommand");
		Form result = emu.waitFor(Form.class, "shi2");
		assertTrue(Emulator.text(result).indexOf("\u5de5") < 0 && Emulator.text(result).indexOf("\u571f") < 0);
		fire(result, "backCommand");
		assertTrue(canvas == emu.waitFor(canvas.getClass()));
		assertEquals(1, regions(canvas).size());
	}
}
