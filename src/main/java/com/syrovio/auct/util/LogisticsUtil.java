/*
 * Parses a built-in JSON list of ten logistics companies into logisticsList when start is called.
 * Until start runs, the list is null.
 */
package com.syrovio.auct.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrovio.auct.entity.LogisticsCompany;

import java.util.List;

/**
 * 物流公司名单(服务端没有提供名单的接口，取内置的名单)
 */
public class LogisticsUtil {

	private static final String COMPANIES = "[{id:1,name:'顺丰快递'},{id:2,name:'EMS'},{id:3,name:'申通快递'},"
			+ "{id:4,name:'圆通快递'},{id:5,name:'中通速递'},{id:6,name:'韵达快递'},{id:7,name:'百世汇通'},"
			+ "{id:8,name:'天天快递'},{id:9,name:'汇通快运'},{id:10,name:'国通快递'}]";

	public static List<LogisticsCompany> logisticsList;

	public static void start() {
		logisticsList = new Gson().fromJson(COMPANIES, new TypeToken<List<LogisticsCompany>>() {
		}.getType());
	}
}
