/*
 * Stand-in for the ad service's AdRequest (not the real SDK): holds the test devices a request
 * names. No ad network is reached.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private final Set<String> testDevices = new HashSet<>();

	public void addTestDevice(String device) {
		testDevices.add(device);
	}
}
