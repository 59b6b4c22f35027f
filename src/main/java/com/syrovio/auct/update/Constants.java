package com.syrovio.auct.update;

/**
 * Declares no members; the update code reads its paths from IConstants.
 */
public class Constants {
}
