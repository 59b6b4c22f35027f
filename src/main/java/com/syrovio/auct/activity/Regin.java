package com.syrovio.auct.activity;

/**
 * 注册 (LoginActivity3), 同 RegistActivity
 */
public class Regin extends RegistActivity {
}
