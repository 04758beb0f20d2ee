/*
 * Each public call picks its URL keys and hands them to post. post tries the URLs in order through
 * send, keeping the last IOException it meets. send brackets the HTTP exchange with a
 * TimeoutWatcher over an HttpRequest guard. The guard's running flag is the state they share: stop
 * clears it under the watcher's lock, and if the flag is already clear the call ends in
 * AbortException. compress and decompress share the drain loop.
 */
package com.dalrino.j2me;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.AssistRequest;
import unnamed.AssistResponse;
import unnamed.BaseResponse;
import unnamed.BlogRequest;
import unnamed.BlogResponse;
import unnamed.CandidateResponse;
import unnamed.ConfigResponse;
import unnamed.Log;
import unnamed.LookupRequest;
import unnamed.Part;
import unnamed.Payload;
import unnamed.RecognizeRequest;
import unnamed.RegisterRequest;
import unnamed.RegisterResponse;
import unnamed.ResponseParser;
import unnamed.Settings;
import unnamed.TranslateRequest;
import unnamed.TranslateResponse;
import unnamed.ZStream;

/**
 * The server calls. Each posts its payload to the URL of its key (the _TEST key in dev_mode, else the key and then
 * its backups), guarded by a TimeoutWatcher, and hands the zlib-compressed reply to the response's parse. Failures
 * throw IOException; after the watchdog has fired (and shown its own error) they throw AbortException.
 */
public final class Decompressor {
	/**
	 * Seconds used when a caller passes zero or less; every call here except loadLanguage passes
	 * -1.
	 */
	private static final int DEFAULT_TIMEOUT = 30;

	public static void lookup(LookupRequest request, ResponseParser response) throws IOException {
		post(MessageKeys.urlTcHlp2Test, new String[] { MessageKeys.urlTcHlp2, MessageKeys.urlTcHlp2Bak1 }, request,
				response, -1, false);
	}

	/**
	 * A timeoutSeconds of 0 or less falls back to DEFAULT_TIMEOUT; background is passed through to
	 * the TimeoutWatcher.
	 */
	public static void loadLanguage(Payload request, ConfigResponse response, int timeoutSeconds, boolean background)
			throws IOException {
		post(MessageKeys.urlTcCfgTest, new String[] { MessageKeys.urlTcCfg, MessageKeys.urlTcCfgBak1,
				MessageKeys.urlTcCfgBak2 }, request, response, timeoutSeconds, background);
	}

	public static void recognize(RecognizeRequest request, CandidateResponse response) throws IOException {
		post(MessageKeys.urlTcCamTest, new String[] { MessageKeys.urlTcCam, MessageKeys.urlTcCamBak1,
				MessageKeys.urlTcCamBak2 }, request, response, -1, false);
	}

	public static void translate(TranslateRequest request, TranslateResponse response) throws IOException {
		post(MessageKeys.urlTcVoiTest, new String[] { MessageKeys.urlTcVoi, MessageKeys.urlTcVoiBak1,
				MessageKeys.urlTcVoiBak2 }, request, response, -1, false);
	}

	public static void register(RegisterRequest request, RegisterResponse response) throws IOException {
		post(MessageKeys.urlTcRegTest, new String[] { MessageKeys.urlTcReg, MessageKeys.urlTcRegBak1 }, request,
				response, -1, false);
	}

	public static void postBlog(BlogRequest request, BlogResponse response) throws IOException {
		post(MessageKeys.urlTcBlgTest, new String[] { MessageKeys.urlTcBlg, MessageKeys.urlTcBlgBak1 }, request,
				response, -1, false);
	}

	public static void sendAssistance(AssistRequest request, AssistResponse response) throws IOException {
		post(MessageKeys.urlTcHlpTest, new String[] { MessageKeys.urlTcHlp, MessageKeys.urlTcHlpBak1 }, request,
				response, -1, false);
	}

	/**
	 * Posts the log text as the last form field, '&' replaced as LangRequestBody does. The reply is not read.
	 */
	public static void uploadLogs(String logs, boolean background) throws IOException {
		// Only '&' is replaced, so other characters in the logs reach the server as they are.
		final String body = "lang=" + Settings.language + RegisterRequest.commonFields() + "&logs=" + logs.replace('&', '_');
		// The response is null, so post returns as soon as the server answers 200.
		post(MessageKeys.urlTcLogTest, new String[] { MessageKeys.urlTcLog, MessageKeys.urlTcLogBak1 }, new Payload() {
			public byte[] toBytes() {
				return body.getBytes();
			}

			public boolean isChunked() {
				return false;
			}
		}, null, -1, background);
	}

	/**
	 * zlib (RFC 1950) compression through ZStream.
	 */
	public static byte[] compress(byte[] data) {
		ZStream z = new ZStream();
		// Level 9 is zlib's strongest compression.
		z.deflateInit(9, false);
		z.nextIn = data;
		z.nextInIndex = 0;
		z.availIn = data.length;
		byte[] out = drain(z, true);
		z.deflateEnd();
		return out;
	}

	public static byte[] decompress(byte[] data) {
		ZStream z = new ZStream();
		// 15 window bits is zlib's largest window, so any standard zlib stream can be inflated.
		z.inflateInit(15, 0, false);
		z.nextIn = data;
		z.nextInIndex = 0;
		z.availIn = data.length;
		byte[] out = drain(z, false);
		z.inflateEnd();
		return out;
	}

	private static byte[] drain(ZStream z, boolean deflate) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int status;
		do {
			z.nextOut = buffer;
			z.nextOutIndex = 0;
			z.availOut = buffer.length;
			// In zlib terms deflate runs with Z_FINISH (4) and inflate with Z_NO_FLUSH (0); the
			// loop repeats while the status is Z_OK (0).
			status = deflate ? z.deflate(4) : z.inflate(0);
			// The bytes produced this pass, e.g. 4096 - 1000 free = 3096 bytes.
			out.write(buffer, 0, buffer.length - z.availOut);
		} while (status == 0);
		// Anything but Z_STREAM_END (1), such as a buffer error on truncated input, is a failure.
		if (status != 1) {
			throw new IllegalArgumentException("zlib error " + status + ": " + z.message);
		}
		return out.toByteArray();
	}

	private static void post(String testKey, String[] keys, Payload request, BaseResponse response,
			int timeoutSeconds, boolean background) throws IOException {
		// Dev mode drops the backups, so a failing test URL is not retried elsewhere.
		if (AppController.devMode) {
			keys = new String[] { testKey };
		}
		// Thrown only when every key translates to null or empty; any real failure replaces it.
		IOException failure = new IOException("no url");
		for (int i = 0; i < keys.length; i++) {
			String url = Strings.translate(keys[i]);
			if (url == null || url.length() == 0) {
				continue;
			}
			byte[] reply;
			try {
				// AbortException is an IOException, so it must be caught first; it ends the call
				// without trying backups.
				reply = send(url, request, timeoutSeconds > 0 ? timeoutSeconds : DEFAULT_TIMEOUT, background);
			} catch (AbortException e) {
				throw e;
			} catch (IOException e) {
				Log.record("post " + url + ": " + e.getMessage());
				failure = e;
				continue;
			}
			// A reply that fails to parse is not retried on the next URL.
			if (response != null) {
				response.parse(reply);
			}
			return;
		}
		throw failure;
	}

	private static byte[] send(String url, Payload request, int timeoutSeconds, boolean background)
			throws IOException {
		HttpConnection connection = null;
		OutputStream out = null;
		InputStream in = null;
		HttpRequest guard = null;
		TimeoutWatcher watcher = null;
		try {
			// The true flag asks the connection to throw on timeouts.
			connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
			guard = new HttpRequest(connection, timeoutSeconds);
			watcher = new TimeoutWatcher(guard, background);
			// The watcher starts before the body is built or written, so a stall there is also
			// watched.
			watcher.start();
			byte[] body = request.toBytes();
			connection.setRequestMethod(HttpConnection.POST);
			// Part payloads are multipart with the shared boundary; all others are
			// form-urlencoded.
			connection.setRequestProperty("Content-Type", request instanceof Part ? "multipart/form-data; boundary="
					+ Part.BOUNDARY : "application/x-www-form-urlencoded");
			// Chunked payloads omit Content-Length.
			if (!request.isChunked()) {
				connection.setRequestProperty("Content-Length", String.valueOf(body.length));
			}
			out = connection.openOutputStream();
			out.write(body);
			out.close();
			// Cleared so the finally block does not close it a second time.
			out = null;
			int code = connection.getResponseCode();
			if (code != HttpConnection.HTTP_OK) {
				// Caught below like any I/O error, so post moves on to the next URL.
				throw new IOException("HTTP " + code);
			}
			in = connection.openInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			// If the watchdog fired while the reply was being read, even a complete reply is
			// dropped with AbortException.
			stop(guard, watcher);
			return reply.toByteArray();
		} catch (IOException e) {
			// stop may itself throw AbortException, which then replaces e.
			stop(guard, watcher);
			throw e;
		} finally {
			if (guard != null) {
				// Clears the flag even on a runtime exception that skipped stop.
				guard.running = false;
			}
			// Close errors are ignored so they cannot hide the result or the error.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/**
	 * Ends the watch; throws AbortException when the watchdog fired first.
	 */
	private static void stop(HttpRequest guard, TimeoutWatcher watcher) throws IOException {
		// Null when Connector.open threw before a watcher existed.
		if (watcher == null) {
			return;
		}
		synchronized (watcher) {
			// Already false means the watchdog cleared it first; checking and clearing under the
			// lock makes the two steps one.
			if (!guard.running) {
				throw new AbortException();
			}
			guard.running = false;
		}
	}
}
