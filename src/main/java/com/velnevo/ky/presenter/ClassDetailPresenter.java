/*
 * Loads the data a class detail screen needs: a page of sub-teacher data for a school, parsed as
 * one CoachEntity, and a list of TrainGroudEntity for a school, latitude and longitude. Each
 * method starts one ClassDetailModel request and forwards either the parsed result or the server
 * message to the view it was given. Both parse with JsonAnalysis using the key data.
 */
package com.velnevo.ky.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnevo.ky.Entity.CoachEntity;
import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.Entity.TrainGroudEntity;
import com.velnevo.ky.model.ClassDetailModel;
import com.velnevo.ky.myinterface.SubTeacherView;
import com.velnevo.ky.myinterface.TrainGroudView;
import com.velnevo.ky.utils.JsonAnalysis;
import com.velnevo.ky.utils.http.HttpRequestCallBack;

import java.util.List;

public class ClassDetailPresenter {
	private ClassDetailModel classDetailModel=new ClassDetailModel();

	public void getSubTeacher(int pageNum,int pageLength,int schoolId, Context context,SubTeacherView subTeacherView){
		// The callback here is constructed with false, while getTrainGround passes true.
		classDetailModel.getSubTeacher(pageNum,schoolId, new HttpRequestCallBack(false,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(""+httpClientEntity.getResponseInfo().result);
				CoachEntity coachEntity=JsonAnalysis.analysisJson(""+httpClientEntity.getResponseInfo().result, CoachEntity.class,"data");
				subTeacherView.getSubTeacherListSuccess(coachEntity);
			}

			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity.getMsg());
				subTeacherView.getSubTeacherListError(httpClientEntity.getMsg());
			}

		});
	}

	public void getTrainGround(String schoolId,String latitude,String longitude,Context context,TrainGroudView trainGroudView){
		classDetailModel.getTrainGround(schoolId,latitude,longitude, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(String result) {
				super.requestSuccess(result);
				List<TrainGroudEntity> list= JsonAnalysis.analysisJson(result,new TypeToken<List<TrainGroudEntity>>(){}.getType(),"data");
				trainGroudView.initDataSuccess(list);
			}

			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				trainGroudView.initDataError(httpClientEntity.getMsg());
			}
		});
	}
}
