/*
 * Three auction phases, each carrying a fixed display label returned by getMsg.
 */
package com.syrovio.auct.enums;

/*
 * 作品状态：即将开始、正在拍卖、已结束
 */
public enum  AuctionEnum {
    BEFOR_AUCTION("即将开始"),AUCTIONING("正在拍卖"),AFTER_AUCTION("已结束");
    private String msg;
    AuctionEnum(String msg){
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

}
