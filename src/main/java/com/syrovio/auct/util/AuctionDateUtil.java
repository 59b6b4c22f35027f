package com.syrovio.auct.util;

import com.syrovio.auct.entity.Product;
import com.syrovio.auct.enums.AuctionEnum;

import java.text.SimpleDateFormat;

public class AuctionDateUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A new formatter is made on every call, and times are read in the device's default time zone.
	 */
	private static long parse(String time) throws Exception {
		return new SimpleDateFormat(FORMAT).parse(time).getTime();
	}

	// 按开始、结束时间和系统时间判断拍卖状态
	public static AuctionEnum getAuctionEnum(Product product) {
		try {
			// 一口价、限时购作品没有拍卖时间：在售
			if (product.getAuctionBeginTime() == null || product.getAuctionBeginTime().length() == 0) {
				return AuctionEnum.AUCTIONING;
			}
			// Compares against SystemTimeUtil.systemTime, not the device clock.
			long now = SystemTimeUtil.systemTime;
			if (now < parse(product.getAuctionBeginTime())) {
				return AuctionEnum.BEFOR_AUCTION;
			}
			if (now < parse(product.getAuctionEndTime())) {
				return AuctionEnum.AUCTIONING;
			}
		} catch (Exception e) {
		}
		// A time that is missing or cannot be parsed throws, which lands here, so an auction with
		// a begin time but no end time counts as ended.
		return AuctionEnum.AFTER_AUCTION;
	}

	// 倒计时文字：距开始 / 距结束 / 已结束；没有结束时间的在售作品：正在拍卖
	public static String getShowMisTime(Product product) {
		try {
			switch (getAuctionEnum(product)) {
			case BEFOR_AUCTION:
				return "距开始" + format(parse(product.getAuctionBeginTime()) - SystemTimeUtil.systemTime);
			case AUCTIONING:
				if (product.getAuctionEndTime() == null || product.getAuctionEndTime().length() == 0) {
					return AuctionEnum.AUCTIONING.getMsg();
				}
				return "距结束" + format(parse(product.getAuctionEndTime()) - SystemTimeUtil.systemTime);
			default:
				break;
			}
		} catch (Exception e) {
		}
		return AuctionEnum.AFTER_AUCTION.getMsg();
	}

	private static String format(long ms) {
		// For example, 90061000 ms gives 1天01:01:01; under a full day only HH:mm:ss is shown.
		long s = ms / 1000;
		long day = s / 86400;
		String time = String.format("%02d:%02d:%02d", s % 86400 / 3600, s % 3600 / 60, s % 60);
		return day > 0 ? day + "天" + time : time;
	}

	// 限时购：截止时间前为"抢购中"，过了截止时间为"明天继续"
	public static String getShowTime_xianshigou(String nowTime, String endTime) {
		try {
			// Equal times count as past the end.
			return parse(nowTime) < parse(endTime) ? "抢购中" : "明天继续";
		} catch (Exception e) {
			return "";
		}
	}
}
