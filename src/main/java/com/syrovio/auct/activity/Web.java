package com.syrovio.auct.activity;

/**
 * 网页 (extra url), 同 BrowserActivity
 */
public class Web extends BrowserActivity {
}
