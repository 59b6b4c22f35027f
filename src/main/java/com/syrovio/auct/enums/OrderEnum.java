/*
 * Order states for the user's bids, each bundling a display label with the background drawable and
 * text colour used to show it. PAYMENT, DELIVER_GOODS and CONFIRM_RECEIPT use a red selector with
 * white text, as clickable steps; the other states use a grey background with red text.
 */
package com.syrovio.auct.enums;

import com.syrovio.auct.R;

/**
 * 我的竞拍订单状态
 */

public enum OrderEnum {

    PAYMENT("付款",R.drawable.selector_btn_red, R.color.white),
    PENDING_PAYMENT("待付款",R.drawable.bg_btn_gray, R.color.title_red),
    WAITING_DELIVER_GOODS("等待发货",R.drawable.bg_btn_gray, R.color.title_red),
    SHIPPED("已发货",R.drawable.bg_btn_gray, R.color.title_red),
    DELIVER_GOODS("点击发货",R.drawable.selector_btn_red, R.color.white),
    CONFIRM_RECEIPT("确认收货",R.drawable.selector_btn_red, R.color.white),
    SUCCESS("交易成功",R.drawable.bg_btn_gray, R.color.title_red),
    FAILED("交易失败",R.drawable.bg_btn_gray, R.color.title_red);

    private String status;
    /**
     * Both fields hold Android resource ids from R, not actual drawables or colour values; resolve
     * them through the app's resources before applying them to a view.
     */
    private int background;
    private int textColor;

    OrderEnum(String status,int background, int textColor) {
        this.status = status;
        this.background = background;
        this.textColor = textColor;
    }

    public String getStatus() {
        return status;
    }

    public int getBackground() {
        return background;
    }

    public int getTextColor() {
        return textColor;
    }

}
