/*
 * Feeds the PullUtil parsers an HTML page, a bare result, non-JSON text or an empty object, and
 * checks that each gives an empty list, or null from getZPH, instead of throwing. One news reply
 * with a single list row checks that the row lands under qzzx with its CAND01 unchanged.
 */
package com.garterix.kfqyapp.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garterix.kfqyapp.json.PullUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fair, news and push parsers on broken and thin replies: what the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FairNewsRepliesTest {

	@Test
	public void brokenOrThinRepliesGiveEmptyListsOrTheNullTheScreenChecks() {
		assertNull(PullUtil.getZPH("<html>")); // the booking screen's "no booths" toast, not a crash
		assertTrue(PullUtil.getJobFairList("{\"result\":\"0\"}").isEmpty());
		assertTrue(PullUtil.getNews("<html>").get("qzzx").isEmpty()); // "more" reads its size
		assertEquals("1.html", PullUtil.getNews("{\"list\":[{\"CAND01\":\"1.html\"}]}").get("qzzx").get(0).getCAND01());
		assertTrue(PullUtil.getRenCai("not json").isEmpty()); // the push receiver stores each row
		assertTrue(PullUtil.getElse("{}").isEmpty());
	}
}
