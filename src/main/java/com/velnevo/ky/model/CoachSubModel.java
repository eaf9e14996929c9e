/*
 * Supplies the data for booking a coach: a locally built list of upcoming days, a request for a
 * coach's bookable times on a date, and a request that books a time span for a user. Only getDate
 * works without the network. The other two put their parameters on a fresh client from the factory
 * and pass the callback to send.
 */
package com.velnevo.ky.model;

import com.velnevo.ky.Entity.MyDate;
import com.velnevo.ky.utils.http.HttpRequestCallBack;
import com.velnevo.ky.utils.http.NetClient;
import com.velnevo.ky.utils.http.NetClientFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CoachSubModel {
	/**
	 * 获取日期和星期
	 * 
	 * @return 返回日期和星期的list
	 */
	public List<MyDate> getDate() {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六" };	
		List<MyDate> list = new ArrayList<MyDate>();
		Date date = new Date();
		SimpleDateFormat dateFm = new SimpleDateFormat("MM-dd");
		SimpleDateFormat dateTimeFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat ymdFm = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = dateFm.format(date);
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts from now and adds one day before each read, so the list holds tomorrow through
		// four days ahead and never today. For example, run on a Friday, it gives Saturday,
		// Sunday, Monday and Tuesday.
		for (int i = 0; i < 4; i++) {
			MyDate myDate = new MyDate();
			cal.add(Calendar.DAY_OF_YEAR, 1);
			Date tempDate = cal.getTime();
			String nextDate = dateFm.format(tempDate);
			// Each day is kept in three formats. The time part is the current clock time carried
			// over, since only the day is advanced.
			String dateTime = dateTimeFm.format(tempDate);
			String ymd = ymdFm.format(tempDate);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
			// weekDays from 0. For example, Monday gives 2 - 1 = 1.
			int weekIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (weekIndex < 0) {
				weekIndex = 0;
			}
			myDate.setDate(nextDate);
			myDate.setWeek(weekDays[weekIndex]);
			myDate.setDateTime(dateTime);
			myDate.setYmd(ymd);
			list.add(myDate);
		}
		return list;
	}

	public void getCoachSubTime(String coachId, String date,
			HttpRequestCallBack httpRequestCallBack) {
		NetClient n = NetClientFactory.getClient();
		n.param("coachId", coachId);
		n.param("date", date);
		n.send("query.order.time", httpRequestCallBack);
	}
	
	public void coachSub(String coachId,String userId,String startTime,String endTime,HttpRequestCallBack httpRequestCallBack){
		NetClient n=NetClientFactory.getClient();
		n.param("coachId", coachId);
		n.param("userId", userId);
		n.param("startTime", startTime);
		n.param("endTime", endTime);
		n.send("user.order.coach", httpRequestCallBack);
	}
}
