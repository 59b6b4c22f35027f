package com.syrovio.auct.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocationUtilsTest {
	@Test
	public void distanceInMetres() {
		// One degree of latitude: 6378137 m × π / 180 ≈ 111319.49 m.
		assertEquals(111319.49, LocationUtils.Distance(116, 39, 116, 40), 0.01);
		assertEquals(0, LocationUtils.Distance(116, 39, 116, 39), 0);
	}
}
