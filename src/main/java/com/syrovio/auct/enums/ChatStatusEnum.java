/*
 * Five bare constants with no attached data or methods.
 */
package com.syrovio.auct.enums;

public enum ChatStatusEnum {

    GUAN_ZHU, FEN_SI, QUN_ZU, HAO_YOU, QUN_ZU_MO_SHENG_REN

}
