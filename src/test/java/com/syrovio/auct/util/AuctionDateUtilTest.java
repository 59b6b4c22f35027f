package com.syrovio.auct.util;

import static org.junit.Assert.assertEquals;

import com.syrovio.auct.entity.Product;
import com.syrovio.auct.enums.AuctionEnum;

import org.junit.Test;

import java.text.SimpleDateFormat;

public class AuctionDateUtilTest {

	private static Product work(String begin, String end) {
		Product p = new Product();
		p.setAuctionBeginTime(begin);
		p.setAuctionEndTime(end);
		return p;
	}

	@Test
	public void stateAndCountdownFollowTheSystemTime() throws Exception {
		// Fixes the clock the util reads as now at 12:00:00.
		SystemTimeUtil.systemTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-01 12:00:00").getTime();
		Product p = work("2024-05-01 13:00:00", "2024-05-02 13:00:00");
		assertEquals(AuctionEnum.BEFOR_AUCTION, AuctionDateUtil.getAuctionEnum(p));
		assertEquals("距开始01:00:00", AuctionDateUtil.getShowMisTime(p));
		// A begin equal to now already counts as running.
		p = work("2024-05-01 12:00:00", "2024-05-02 16:00:05");
		assertEquals(AuctionEnum.AUCTIONING, AuctionDateUtil.getAuctionEnum(p));
		// The end is 1 day, 4 h and 5 s after now; whole days are split off ahead of the hh:mm:ss
		// part.
		assertEquals("距结束1天04:00:05", AuctionDateUtil.getShowMisTime(p));
		// An end equal to now counts as over.
		p = work("2024-04-30 12:00:00", "2024-05-01 12:00:00");
		assertEquals(AuctionEnum.AFTER_AUCTION, AuctionDateUtil.getAuctionEnum(p));
		assertEquals("已结束", AuctionDateUtil.getShowMisTime(p));
		// 一口价、限时购作品没有拍卖时间：在售
		assertEquals(AuctionEnum.AUCTIONING, AuctionDateUtil.getAuctionEnum(work(null, null)));
		assertEquals(AuctionEnum.AUCTIONING, AuctionDateUtil.getAuctionEnum(work("", "")));
		assertEquals("正在拍卖", AuctionDateUtil.getShowMisTime(work(null, null)));
		assertEquals("正在拍卖", AuctionDateUtil.getShowMisTime(work("", "")));
	}

	@Test
	public void flashSaleRunsUntilItsEndTime() {
		assertEquals("抢购中", AuctionDateUtil.getShowTime_xianshigou("2024-05-01 12:00:00", "2024-05-01 20:00:00"));
		// With equal times the sale reads as resuming tomorrow, not running.
		assertEquals("明天继续", AuctionDateUtil.getShowTime_xianshigou("2024-05-01 20:00:00", "2024-05-01 20:00:00"));
	}
}
