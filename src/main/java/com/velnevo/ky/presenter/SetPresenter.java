/*
 * Serves the settings screen with two requests keyed by schoolId: version information and about-us
 * content. It holds the Context passed at construction for both callbacks, and both parse the body
 * under the key data before calling SetView. Failures of either request go to the same
 * getDataError method with the server message.
 */
package com.velnevo.ky.presenter;

import android.content.Context;

import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.Entity.SetVesionEntity;
import com.velnevo.ky.model.SetModel;
import com.velnevo.ky.myinterface.SetView;
import com.velnevo.ky.utils.JsonAnalysis;
import com.velnevo.ky.utils.http.HttpRequestCallBack;

public class SetPresenter {
	private SetModel setModel;
	private Context context;
	 
	public SetPresenter(Context context)
	{
		this.context=context;
		setModel=new SetModel();
	}
	
	/**
	 * The view parameter is final so the anonymous callback can reach it; schoolId is only
	 * forwarded to the model.
	 */
	public void getVersion(final SetView setView,String schoolId)
	{
		setModel.getVersion(schoolId, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				SetVesionEntity vesionInfo=JsonAnalysis.analysisJson(httpClientEntity.getResponseInfo().result.toString(), SetVesionEntity.class,"data");
				setView.getVersionSuccess(vesionInfo);
			}
			
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				setView.getDataError(httpClientEntity.getMsg());
			}
		});
	}
	
	public void getAboutUs(final SetView setView,String schoolId)
	{
		setModel.getAboutUs(schoolId, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				// The about-us data is parsed into HttpClientEntity, the same type that carries
				// the response, and handed to the view in that form.
				HttpClientEntity result=JsonAnalysis.analysisJson(httpClientEntity.getResponseInfo().result.toString(), HttpClientEntity.class,"data");
				setView.getAboutUsSuccess(result);
			}
			
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				setView.getDataError(httpClientEntity.getMsg());
			}
		});
	}
}
