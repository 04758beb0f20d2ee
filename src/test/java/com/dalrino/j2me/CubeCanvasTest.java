/*
 * Drives the crop canvas inside the emulator. Setup hands AppController.showCanvas a DataSink
 * around a 96x64 all-white image and polls until the current screen is a CubeCanvas. Each test
 * then edits the canvas's private regions vector directly and fires the translate command through
 * ok(). The outcome is read from the canvas's imageData field, which stays null when the region
 * count is refused and otherwise holds one hex string per region, joined by commas.
 */
package com.dalrino.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import harness.Emulator;

/**
 * The crop canvas's OK command: 1 to 10 regions are turned into 32x32 grids and sent as hex masks,
 * other counts give the code's message.
 */
public class CubeCanvasTest {
    private static final String AC = "com.dalrino.j2me.AppController";

    private Emulator e;
    private Displayable canvas;

    @Before
    public void showCanvas() throws Exception {
        e = Emulator.start();
        // -1 is 0xFFFFFFFF, opaque white, for every pixel.
        int[] white = new int[96 * 64];
        java.util.Arrays.fill(white, -1);
        Image img = Image.createRGBImage(white, 96, 64, false);
        Object sink = e.appClass("unnamed.DataSink")
                .getConstructor(byte[].class, Image.class, int.class, int.class)
                .newInstance(null, img, Integer.valueOf(96), Integer.valueOf(64));
        e.call(AC, "showCanvas", sink);
        // The switch to the canvas is polled for rather than assumed: up to 10 seconds in 50 ms
        // steps, failing with the class of whatever screen is showing.
        long end = System.currentTimeMillis() + 10000;
        while (!"com.dalrino.j2me.CubeCanvas".equals(className(e.current()))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no CubeCanvas, screen is " + className(e.current()));
            }
            Emulator.sleep(50);
        }
        canvas = e.current();
    }

    @After
    public void stop() {
        e.stop();
    }

    private static String className(Object o) {
        return o == null ? null : o.getClass().getName();
    }

    /**
     * Reads the canvas's own Vector by reflection, so adding or removing elements changes what the
     * next OK works on.
     */
    private Vector regions() {
        return (Vector) Emulator.field(canvas, canvas.getClass(), "regions");
    }

    /**
     * Builds the Cube from the class the emulator loaded for the app, passing the four corner
     * coordinates to its constructor.
     */
    private Object cube(int x1, int y1, int x2, int y2) throws Exception {
        return e.appClass("com.dalrino.j2me.Cube").getConstructor(int.class, int.class, int.class, int.class)
                .newInstance(Integer.valueOf(x1), Integer.valueOf(y1), Integer.valueOf(x2), Integer.valueOf(y2));
    }

    /**
     * Fetches the ConfigKeys constant and translates it through Strings, so the expected alert
     * text follows the active language.
     */
    private String text(String configKey) {
        return (String) e.call("com.dalrino.j2me.Strings", "translate", e.getStatic("com.dalrino.j2me.ConfigKeys", configKey));
    }

    private void ok() {
        e.fire(canvas, (Command) e.getStatic(AC, "translateCommand"));
    }

    @Test
    public void acceptsOnlyOneToTenRegions() throws Exception {
        // With no regions, OK must give the NO_REGION_SELECTED alert and leave imageData null.
        regions().removeAllElements();
        ok();
        e.waitFor(Alert.class, text("NO_REGION_SELECTED"));
        assertEquals(null, Emulator.field(canvas, canvas.getClass(), "imageData"));
        e.dismissAlert();

        // The second OK is fired only after the alert is dismissed and isKeyboardLocked reports
        // false.
        while (((Boolean) e.call(AC, "isKeyboardLocked")).booleanValue()) {
            Emulator.sleep(20);
        }
        // Eleven identical regions, one more than the accepted ten, must give TOO_MANY_REGIONS and
        // still no imageData.
        for (int i = 0; i < 11; i++) {
            regions().addElement(cube(0, 0, 31, 31));
        }
        ok();
        e.waitFor(Alert.class, text("TOO_MANY_REGIONS"));
        assertEquals(null, Emulator.field(canvas, canvas.getClass(), "imageData"));
    }

    @Test
    public void sendsEachRegionAsHexGridInOrder() throws Exception {
        // black square at 0..31 x 0..31, and a single 2x2 dot at the corner of a 64x64 region
        int[] px = new int[96 * 64];
        // Index i maps to x = i % 96 and y = i / 96; for example, i = 100 gives x = 4, y = 1,
        // inside the black square. Pixels with x 32 or 33 and y 0 or 1 form the 2x2 dot.
        for (int i = 0; i < px.length; i++) {
            int x = i % 96, y = i / 96;
            px[i] = x < 32 && y < 32 || (x == 32 || x == 33) && y < 2 ? 0xFF000000 : -1;
        }
        // The drawn picture replaces the private processed image, which the region grids are then
        // taken from.
        Field processed = canvas.getClass().getDeclaredField("processed");
        processed.setAccessible(true);
        processed.set(canvas, Image.createRGBImage(px, 96, 64, false));
        regions().removeAllElements();
        regions().addElement(cube(0, 0, 31, 31));
        // This region spans x 32..95 and y 0..63, 64x64 pixels; scaled to a 32x32 grid, each cell
        // covers 2x2 pixels, so the dot fills exactly the first cell.
        regions().addElement(cube(32, 0, 95, 63));
        ok();

        long end = System.currentTimeMillis() + 10000;
        Object data;
        // Waits up to 10 seconds for imageData to be set.
        while ((data = Emulator.field(canvas, canvas.getClass(), "imageData")) == null && System.currentTimeMillis() < end) {
            Emulator.sleep(50);
        }
        assertNotNull("imageData was not built", data);
        StringBuffer solid = new StringBuffer();
        StringBuffer dot = new StringBuffer("8");
        // A 32x32 grid is 1024 bits, or 256 hex digits. The solid region gives 256 'f'; the dot
        // region gives '8', its top bit for the first cell, followed by 255 '0'.
        for (int i = 0; i < 256; i++) {
            solid.append('f');
            if (i > 0) {
                dot.append('0');
            }
        }
        assertEquals(solid + "," + dot, data);
    }
}
