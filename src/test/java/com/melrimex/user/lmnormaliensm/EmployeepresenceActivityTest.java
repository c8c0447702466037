package com.melrimex.user.lmnormaliensm;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EmployeepresenceActivity on node "employee presence": the jobs are in PresenceScreenTests. */
@RunWith(RobolectricTestRunner.class)
public class EmployeepresenceActivityTest extends PresenceScreenTests {

	public EmployeepresenceActivityTest() {
		// The shared tests write their records under this node, so it must be the node this screen
		// reads.
		super(EmployeepresenceActivity.class, "employee presence");
	}
}
