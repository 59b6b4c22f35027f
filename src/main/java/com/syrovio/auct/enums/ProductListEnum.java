/*
 * Kinds of works lists, each with a display label, a type code and the endpoint address that
 * serves that list.
 */
package com.syrovio.auct.enums;

/**
 * 作品列表 --  1:精品拍卖，2:普通拍卖，3:即将开拍，4:所有拍卖，5:成交量
 */
public enum ProductListEnum {
    /**
     * The first five entries share one endpoint and differ only by type code, 1 to 5, matching the
     * numbering in the header comment.
     */
    AUCTIONING_1("精品拍卖","1" , "https://auction.example/mobile/listWorks.action"),
    AUCTIONING_2("普通拍卖","2" , "https://auction.example/mobile/listWorks.action"),
    BEFOR_AUCTION("即将开拍", "3", "https://auction.example/mobile/listWorks.action"),
    ALL_AUCTION("所有拍卖","4" , "https://auction.example/mobile/listWorks.action"),
    VOLUME_AUCTION("成交量","5" , "https://auction.example/mobile/listWorks.action"),
    /**
     * Empty type code; this entry relies on its own endpoint alone.
     */
    MY_AUCTION("我的拍卖","", "https://auction.example/mobile/listOwnerWorks.action"),
    /**
     * Type codes restart at 0 for the order endpoint, so code 1 appears on both AUCTIONING_1 and
     * MY_AUCTION_HISTORY; tell lists apart by type and url together, never by type alone.
     */
    MY_AUCTION_SUCCESS("竞拍成功","0", "https://auction.example/mobile/listOrder.action"),//我参与得订单
    MY_AUCTION_HISTORY("历史参与","1", "https://auction.example/mobile/listOrder.action"),;

    private String msg;
    private String type;
    private String url;

    ProductListEnum(String msg,String type, String url){
        this.msg = msg;
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

}
