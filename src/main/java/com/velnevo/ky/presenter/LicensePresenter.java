/*
 * Supplies the driving school screens with paged class lists, ads and banners, area class lists
 * for a school, and school details. It keeps the Context from its constructor for its callbacks,
 * except in getAreaClassList and getBanner, whose own Context parameter shadows the field.
 * getClassData and getActionData override the String-based callback methods and pass the raw body
 * to JsonAnalysis, while the other methods read the body from HttpClientEntity. Each parsed result
 * goes to a DriverSchoolView, SchoolListView or SchoolDetailView.
 */
package com.velnevo.ky.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnevo.ky.Entity.ADInfo;
import com.velnevo.ky.Entity.AreaClassEntiry;
import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.Entity.SchoolDetailEntity;
import com.velnevo.ky.Entity.SchoolEntity;
import com.velnevo.ky.model.LicenseModel;
import com.velnevo.ky.myinterface.DriverSchoolView;
import com.velnevo.ky.myinterface.SchoolDetailView;
import com.velnevo.ky.myinterface.SchoolListView;
import com.velnevo.ky.utils.JsonAnalysis;
import com.velnevo.ky.utils.http.HttpRequestCallBack;

import java.util.List;

public class LicensePresenter {
	private LicenseModel licenseModel;
	/**
	 * Set once in the constructor and used by every request method that has no Context parameter
	 * of its own.
	 */
	private Context context;
	
	public LicensePresenter(Context context)
	{
		this.context=context;
		licenseModel=new LicenseModel();
	}
	
	public void getClassData(int pageNum,final DriverSchoolView driverSchoolView)
	{
		// This callback is typed with Object, and its error override receives a String, so
		// initDataError is called without any message.
		licenseModel.getClassData(pageNum, new HttpRequestCallBack<Object>(true,context) {
			@Override
			public void requestSuccess(String result) {
				super.requestSuccess(result);
				List<AreaClassEntiry> areaClassEntities=JsonAnalysis.analysisJson(result,new TypeToken<List<AreaClassEntiry>>(){}.getType(),"data");
				driverSchoolView.initDataSuccess(areaClassEntities);
			}
			@Override
			public void requestError(String result) {
				super.requestError(result);
				driverSchoolView.initDataError();
			}
		});
	}
	
	public void getActionData(final DriverSchoolView driverSchoolView)
	{
		licenseModel.getActionData(new HttpRequestCallBack(false,context) {
			@Override
			public void requestSuccess(String result) {
				super.requestSuccess(result);
				List<ADInfo> adInfos=JsonAnalysis.analysisJson(result,new TypeToken<List<ADInfo>>(){}.getType(),"data");
				 // A null or empty ad list produces no view call at all, so the view sees neither
				 // success nor error in that case.
				 if (adInfos!=null&&adInfos.size()>0)
				{
					 driverSchoolView.getActionSuccess(adInfos);
				}
			}
			@Override
			public void requestError(String result) {
				super.requestError(result);
				driverSchoolView.getActionError();
			}
		});
	}
	public void getAreaClassList(String schoolId,Context context,final SchoolListView schoolListView)
	{
		// The context argument, not the field, is what this callback receives.
		licenseModel.getAreaClassList(schoolId, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				List<SchoolEntity> schoolEntities=JsonAnalysis.analysisJson(httpClientEntity.getResponseInfo().result.toString(),new TypeToken<List<SchoolEntity>>(){}.getType(),"data");
				schoolListView.getSchoolSuccess(schoolEntities);
			}

			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				schoolListView.onError(httpClientEntity.getMsg());
			}
		});
	}
	
	public void getSchoolDetail(int schoolId,int classId,final SchoolDetailView schoolDetailView)
	{
		licenseModel.getSchooDetail(schoolId,classId,new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				// Parsed into one SchoolDetailEntity under the key data and passed on without the
				// null or size check used for the banner list below.
				SchoolDetailEntity schoolDetailEntity=JsonAnalysis.analysisJson(httpClientEntity.getResponseInfo().result.toString(), SchoolDetailEntity.class,"data");
				schoolDetailView.getDetailSuccess(schoolDetailEntity);
			}
			
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				schoolDetailView.getDetailError(httpClientEntity.getMsg());
			}
		});
		
	}

	public void getBanner(Context context,int areano,final SchoolListView schoolListView)
	{
		licenseModel.getBanner(areano, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				List<ADInfo> ADList=JsonAnalysis.analysisJson(""+ httpClientEntity.getResponseInfo().result,new TypeToken<List<ADInfo>>(){}.getType(),"data");
				// As in getActionData, an empty banner list is dropped silently, while a request
				// error reaches onError, the same method getAreaClassList uses.
				if (ADList!=null&&ADList.size()>0)
				{
					schoolListView.getBannerSuccess(ADList);
				}
			}

			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				schoolListView.onError(httpClientEntity.getMsg());
			}
		});
	}
}
