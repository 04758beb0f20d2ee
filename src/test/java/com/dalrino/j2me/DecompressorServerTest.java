package com.dalrino.j2me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import harness.StandInServer;
import unnamed.RegisterRequest;
import unnamed.RegisterResponse;

/**
 * One call through Decompressor against the server stand-in (stubs/server).
 */
public class DecompressorServerTest {
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureRunning();
	}

	@Test
	public void registrationIsRefusedWithTheServersMessage() throws Exception {
		Hashtable urls = new Hashtable();
		urls.put(MessageKeys.urlTcRegTest, "http://localhost:" + StandInServer.PORT + "/reg");
		Strings.setBundle(new Translations("xx", 0, urls));
		AppController.devMode = true;
		RegisterResponse response = new RegisterResponse();
		try {
			Decompressor.register(new RegisterRequest("a@b.c", "123456", null), response);
		} finally {
			Strings.setBundle(null);
			AppController.devMode = false;
		}
		assertFalse(response.isSuccess());
		assertTrue(response.getError().indexOf("not") > 0);
	}
}
