package com.melrimex.user.lmnormaliensm;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AbsenceprofActivity on node "absence prof": the jobs are in PresenceScreenTests. */
@RunWith(RobolectricTestRunner.class)
public class AbsenceprofActivityTest extends PresenceScreenTests {

	public AbsenceprofActivityTest() {
		// The node name tells the shared tests where this screen reads and writes.
		super(AbsenceprofActivity.class, "absence prof");
	}
}
