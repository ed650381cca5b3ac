package com.android.icredit;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** Starts the backend replacement once per JVM and waits for the app's background work through the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void backend() {
		BackendServer.startOnce();
	}

	public static void waitUntil(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}
}
