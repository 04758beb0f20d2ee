package com.dalrino.j2me;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.util.MemoryRecordStoreManager;

import harness.Emulator;

/**
 * Lets plain JUnit tests use RecordStore and lcdui images outside a running MIDlet:
 * MicroEmulator's RecordStore asks MIDletBridge's MicroEmulator for its RecordStoreManager, and
 * lcdui.Image asks DeviceFactory's device for its DeviceDisplay.
 */
public final class RmsTestSupport {

	private static boolean deviceReady = false;

	private RmsTestSupport() {
	}

	/** Fresh, empty in-memory record stores; a headless device the first time. */
	public static void install() {
		install(new MemoryRecordStoreManager());
	}

	/** As install(), with these record stores. */
	public static void install(final MemoryRecordStoreManager manager) {
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(RmsTestSupport.class.getClassLoader(),
				new Class[] { MicroEmulator.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getRecordStoreManager") ? manager : null;
					}
				}));
		if (!deviceReady) {
			System.setProperty("java.awt.headless", "true");
			J2SEDevice device = new J2SEDevice();
			DeviceFactory.setDevice(device);
			device.init(new Emulator.Device(new Vector<String>()));
			deviceReady = true;
		}
	}

	/** A PNG file, w x h, the left half of colour left, the right half of colour right. */
	public static byte[] png(int w, int h, int left, int right) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, x < w / 2 ? left : right);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
