/*
 * Declares an activity with the base screen behavior and no members of its own.
 */
package com.syrovio.auct.activity;

import com.syrovio.auct.base.BaseHideRightButtonActivity;

public class dynamic extends BaseHideRightButtonActivity {
}
