package com.syrovio.auct.activity;

import com.syrovio.auct.entity.updatagroup;

/** 与 updatagroup 同为接口 "group" 的群信息 */
public class mGroup extends updatagroup {
}
