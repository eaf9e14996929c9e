/*
 * Fetches one page of activities through ActivityModel and hands the outcome to an ActivityView.
 * The body is unwrapped twice, first the outer data object and then its inner data array, before
 * JsonAnalysis turns that array into ActivityEntity objects.
 */
package com.velnevo.ky.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnevo.ky.Entity.ActivityEntity;
import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.model.ActivityModel;
import com.velnevo.ky.myinterface.ActivityView;
import com.velnevo.ky.utils.JsonAnalysis;
import com.velnevo.ky.utils.http.HttpRequestCallBack;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPresenter {
	private ActivityModel activityModel=new ActivityModel();
	
	public void getActivityList(int page,Context context,final ActivityView activityView)
	{
		activityModel.getActivity(page, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				try {
					// Concatenating with an empty string turns a null result into the text null,
					// which the JSONObject constructor rejects, so that case also ends in the
					// catch below.
					JSONObject jsonObject=new JSONObject(""+ httpClientEntity.getResponseInfo().result);
					JSONObject object=jsonObject.getJSONObject("data");
					JSONArray jsonArray=object.getJSONArray("data");
					List<ActivityEntity> activityEntities=JsonAnalysis.analysisJson(jsonArray.toString(),new TypeToken<List<ActivityEntity>>(){}.getType());
					activityView.activitySuccess(activityEntities);
				} catch (JSONException e) {
					e.printStackTrace();
					activityView.activityError("数据解析失败");
				}
			}
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				activityView.activityError(httpClientEntity.getMsg());
			}
		});
	}
}
