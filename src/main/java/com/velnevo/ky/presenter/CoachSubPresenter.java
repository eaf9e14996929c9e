/*
 * Supplies a coach sub screen with a list of MyDate values, a coach's time slots for one date, and
 * a sub request for a coach, user, start time and end time. Dates come synchronously from
 * CoachSubModel, while the other two calls are asynchronous and answer through the same
 * CoachSubView. Errors from both network calls go to coachSubError, so the view cannot tell from
 * that callback alone which request failed.
 */
package com.velnevo.ky.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnevo.ky.Entity.CoachSubTimeEntity;
import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.Entity.MyDate;
import com.velnevo.ky.model.CoachSubModel;
import com.velnevo.ky.myinterface.CoachSubView;
import com.velnevo.ky.utils.JsonAnalysis;
import com.velnevo.ky.utils.http.HttpRequestCallBack;

import java.util.List;

public class CoachSubPresenter {
	private CoachSubModel coachSubModel=new CoachSubModel();
	
	public void getMyDate(CoachSubView coachSubView)
	{
		// No request is made here; the model returns the list directly and it reaches the view on
		// the calling thread.
		List<MyDate> myDates=coachSubModel.getDate();
		coachSubView.getMyDate(myDates);
	}
	
	public void getCoachSubTime(String coachId,String date,Context context,final CoachSubView coachSubView)
	{
		coachSubModel.getCoachSubTime(coachId, date, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				List<CoachSubTimeEntity> coachSubTimeEntities=JsonAnalysis.analysisJson(""+httpClientEntity.getResponseInfo().result, new TypeToken<List<CoachSubTimeEntity>>(){}.getType(),"data");
				coachSubView.coachSubTime(coachSubTimeEntities);
			}
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				coachSubView.coachSubError(httpClientEntity.getMsg());
			}
		});
	}
	public void coachSub(String coachId,String userId,String startTime,String endTime,Context context,final CoachSubView coachSubView)
	{
		coachSubModel.coachSub(coachId,userId, startTime, endTime, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				// A successful sub reports only the server message; nothing is parsed from the
				// body.
				coachSubView.coachSubSuccess(httpClientEntity.getMsg());
			}
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				coachSubView.coachSubError(httpClientEntity.getMsg());
			}
		});
	}
}
