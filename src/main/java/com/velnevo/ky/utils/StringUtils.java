package com.velnevo.ky.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class StringUtils {
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * null becomes "", anything else is returned as it is.
	 */
	public static String dealWithUnkownStr(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 是否为11位大陆手机号码
	 */
	public static boolean strIsMobile(String str) {
		return str.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * Whole days from a yyyy-MM-dd HH:mm:ss time until now. An empty or unreadable time counts as
	 * long ago: Integer.MAX_VALUE.
	 */
	public static int getDiffFromLastDate(String lastDate) {
		if (dealWithUnkownStr(lastDate).equals("")) {
			return Integer.MAX_VALUE;
		}
		try {
			Date last = new SimpleDateFormat(TIME_FORMAT).parse(lastDate);
			return (int) ((System.currentTimeMillis() - last.getTime()) / (24 * 60 * 60 * 1000L));
		} catch (ParseException e) {
			e.printStackTrace();
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}

	/**
	 * 随机字符串：32位，不含“-”
	 */
	public static String getNoncestr() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
