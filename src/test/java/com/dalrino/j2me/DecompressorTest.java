/*
 * Exercises Decompressor's zlib compress and decompress, the ZStream beneath them, and the URL
 * fallback in loadLanguage. The samples cover empty input, one byte, repetitive text and
 * incompressible random data. They are round-tripped, checked against java.util.zip in both
 * directions at levels 0, 1 and 9, inflated as a raw stream, and corrupted to show that decompress
 * throws. The last test points the main config URL at a closed port and the backup at a socket
 * that never replies, and expects an AbortException after one to five seconds.
 */
package com.dalrino.j2me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Random;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.Test;

import unnamed.ConfigResponse;
import unnamed.LangRequestBody;
import unnamed.ZStream;

/**
 * zlib both ways through ZStream, and against java.util.zip; the backup URLs and the watchdog.
 */
public class DecompressorTest {

	/**
	 * The text repeats a short JSON record 3000 times with n cycling through 0..16, so it
	 * compresses well. Random(1) gives the same 70000 random bytes on every run.
	 */
	private static byte[][] samples() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 3000; i++) {
			text.append("{\"succ\":\"true\",\"r\":\"\u6c34\",\"n\":").append(i % 17).append('}');
		}
		byte[] random = new byte[70000];
		new Random(1).nextBytes(random);
		return new byte[][] { new byte[0], "a".getBytes(), text.toString().getBytes(), random };
	}

	@Test
	public void roundTripThroughZStream() {
		byte[][] samples = samples();
		for (int i = 0; i < samples.length; i++) {
			assertArrayEquals(samples[i], Decompressor.decompress(Decompressor.compress(samples[i])));
		}
	}

	@Test
	public void interoperatesWithJavaUtilZip() throws Exception {
		byte[][] samples = samples();
		for (int i = 0; i < samples.length; i++) {
			// ours -> java.util.zip
			Inflater inflater = new Inflater();
			inflater.setInput(Decompressor.compress(samples[i]));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// A call that yields nothing while the inflater needs input and is not finished means
			// the compressed stream ended early; without this check the loop would spin forever.
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && inflater.needsInput() && !inflater.finished()) {
					fail("truncated stream " + i);
				}
				out.write(buffer, 0, n);
			}
			assertArrayEquals(samples[i], out.toByteArray());
			// java.util.zip -> ours, stored, fixed and dynamic blocks
			int[] levels = { 0, 1, 9 };
			for (int l = 0; l < levels.length; l++) {
				Deflater deflater = new Deflater(levels[l]);
				deflater.setInput(samples[i]);
				deflater.finish();
				out.reset();
				while (!deflater.finished()) {
					out.write(buffer, 0, deflater.deflate(buffer));
				}
				assertArrayEquals(samples[i], Decompressor.decompress(out.toByteArray()));
			}
		}
	}

	@Test
	public void inflatesARawStreamWhenNowrapIsSet() {
		byte[] sample = samples()[2];
		// The true argument makes Deflater leave out the zlib header and Adler-32 trailer,
		// producing a raw deflate stream.
		Deflater deflater = new Deflater(9, true);
		deflater.setInput(sample);
		deflater.finish();
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			raw.write(buffer, 0, deflater.deflate(buffer));
		}
		ZStream z = new ZStream();
		// The third inflateInit argument is what lets ZStream accept the headerless input. The
		// test expects 0 here and 1 from a single inflate call, whose output buffer is sized
		// exactly to the sample.
		assertEquals(0, z.inflateInit(15, 0, true));
		z.nextIn = raw.toByteArray();
		z.availIn = z.nextIn.length;
		z.nextOut = new byte[sample.length];
		z.availOut = sample.length;
		assertEquals(1, z.inflate(0));
		assertArrayEquals(sample, z.nextOut);
	}

	@Test
	public void brokenStreamsThrow() {
		byte[] good = Decompressor.compress(samples()[2]);
		byte[] badCheck = (byte[]) good.clone();
		// Flipping the low bit of the last byte damages the Adler-32 trailer, halving cuts the
		// data mid-stream, and the third input has no zlib header; decompress must throw a
		// RuntimeException for each.
		badCheck[badCheck.length - 1] ^= 1;
		byte[] truncated = new byte[good.length / 2];
		System.arraycopy(good, 0, truncated, 0, truncated.length);
		byte[][] broken = { badCheck, truncated, "not zlib".getBytes() };
		for (int i = 0; i < broken.length; i++) {
			try {
				Decompressor.decompress(broken[i]);
				fail("broken " + i);
			} catch (RuntimeException expected) {
			}
		}
	}

	@Test
	public void triesTheBackupsThenAbortsWhenTheWatchdogFires() throws Exception {
		// a server that takes the request and never answers
		final ServerSocket silent = new ServerSocket(0);
		// Binding and then closing a server socket gives a local port that refuses connections, so
		// the first URL fails at once.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		new Thread() {
			public void run() {
				try {
					// Accepts a single connection and holds it for 10 seconds without writing
					// anything.
					Socket s = silent.accept();
					Thread.sleep(10000);
					s.close();
				} catch (Exception e) {
				}
			}
		}.start();
		Hashtable urls = new Hashtable();
		urls.put(MessageKeys.urlTcCfg, "http://127.0.0.1:" + closed.getLocalPort() + "/cfg");
		urls.put(MessageKeys.urlTcCfgBak1, "http://127.0.0.1:" + silent.getLocalPort() + "/cfg");
		// The bundle holds just the two config URLs that loadLanguage tries, in order.
		Strings.setBundle(new Translations("xx", 0, urls));
		AppController.devMode = false;
		long start = System.currentTimeMillis();
		try {
			Decompressor.loadLanguage(new LangRequestBody("zh"), new ConfigResponse(), 1, true);
			fail("no abort");
		} catch (AbortException expected) {
		} finally {
			silent.close();
			Strings.setBundle(null);
		}
		long took = System.currentTimeMillis() - start;
		// The window rules out both an immediate failure and waiting out the 10 second hold, so
		// the abort has to come from the watchdog.
		if (took < 1000 || took > 5000) {
			fail("took " + took + " ms");
		}
	}
}
