package com.syrovio.auct.util.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParamsTest {
	@Test
	public void numbersAreSentAsText() {
		Params p = new Params();
		p.put("id", 7);
		assertEquals("id=7", p.toString());
		p = new Params();
		p.put("price", 1.5);
		assertEquals("price=1.5", p.toString());
	}
}
