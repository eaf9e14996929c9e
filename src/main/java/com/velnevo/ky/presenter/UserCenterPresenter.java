/*
 * Covers account actions for the current user: login, registration, verification codes, password
 * reset and change, listing and cancelling the user's sub entries, and fetching the school
 * protocol. Each method fires one UserCenterModel request and turns its outcome into calls on a
 * view or callback interface. Login also writes shared state: JsonAnalysis.analysisUser is given
 * the body and the password argument is then set on the static BaseActivity.user. Several methods
 * pass the whole HttpClientEntity to RequestCallback instead of a message, so callers must check
 * which type they receive.
 */
package com.velnevo.ky.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.Entity.MySubEntity;
import com.velnevo.ky.Entity.ProtocolEntity;
import com.velnevo.ky.model.UserCenterModel;
import com.velnevo.ky.myinterface.CheckCodeView;
import com.velnevo.ky.myinterface.ProtocolCallback;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.myinterface.UpdatePwdView;
import com.velnevo.ky.utils.JsonAnalysis;
import com.velnevo.ky.utils.http.HttpRequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterPresenter {
	private UserCenterModel userCenterModel=new UserCenterModel();
	
	public void login(String mobile,final String pwd,Context context,final RequestCallback requestCallback)
	{
		userCenterModel.login(mobile,pwd, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				// setPwd runs on BaseActivity.user only after analysisUser has processed the body,
				// so the password set is the one passed to login; pwd is final so this anonymous
				// callback can read it, and the caller then receives the full response entity.
				JsonAnalysis.analysisUser(httpClientEntity.getResponseInfo().result.toString());
				BaseActivity.user.setPwd(pwd);//非加密密码实例化
				requestCallback.requestSuccess(httpClientEntity);
			}
			
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				requestCallback.requestError(httpClientEntity.getMsg());
			}
		});
	}

	public void resetPwd(String telPhone,String validate,String pwd,Context context,final UpdatePwdView updatePwdView)
	{
		userCenterModel.resetPwd(telPhone, validate, pwd, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				// Neither the message nor the body is passed on; the view only learns whether the
				// reset succeeded or failed.
				updatePwdView.updatePwdSuccess();
			}
			
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				updatePwdView.updatePwdError();
			}
		});
	}
	
	public void getValidateCode(String mobile,String type,Context context,final RequestCallback requestCallback)
	{
		userCenterModel.getValidateCode(mobile, type, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				// Success sends the message as a String, but failure sends the whole
				// HttpClientEntity, so the callback sees different types on each path.
				requestCallback.requestSuccess(""+httpClientEntity.getMsg());
			}
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				requestCallback.requestError(httpClientEntity);
			}
		});
	}
	
	public void register(String mobile,String pwd,Context context ,final RequestCallback requestCallback)
	{
		userCenterModel.register(mobile, pwd, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				// Both paths pass the full HttpClientEntity, leaving the caller to read the
				// message or body itself.
				requestCallback.requestSuccess(httpClientEntity);
			}
			
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				requestCallback.requestError(httpClientEntity);
			}
		});
	}
	
	public void updatePwd(String userId,String oldPwd,String pwd,Context context,final RequestCallback requestCallback)
	{
		userCenterModel.updatePwd(userId, oldPwd, pwd, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				// Only the server messages are forwarded here, never the response body.
				requestCallback.requestSuccess(httpClientEntity.getMsg());
			}
			
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				requestCallback.requestError(httpClientEntity.getMsg());
			}
		});
	}
	
	public void mySub(int type,int page,Context context,final RequestCallback requestCallback)
	{
		userCenterModel.mySub(type, page,new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				// The list sits two levels deep: the outer data object is taken with org.json, and
				// that object's text is given to JsonAnalysis with the key data.
				String json= httpClientEntity.getResponseInfo().result.toString();
               		try {
               			JSONObject jsonObject=new JSONObject(json);
               			JSONObject data=jsonObject.getJSONObject("data");
               			List<MySubEntity> mySubEntities=JsonAnalysis.analysisJson(data.toString(),new TypeToken<List<MySubEntity>>(){}.getType(),"data");
               			requestCallback.requestSuccess(mySubEntities);
               		} catch (JSONException e) {
               			e.printStackTrace();
               			requestCallback.requestError("数据解析失败");
               	}
			}
			
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				requestCallback.requestError(httpClientEntity.getMsg());
			}
		});
	}

	/**
	 * 验证码验证
	 */
	public void checkCode(int type,String mobile,String code, Context context,final CheckCodeView registerView){
		 // Both outcomes carry only the server message to the CheckCodeView.
		 userCenterModel.checkCode(type, mobile, code, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				registerView.checkCodeSuccess(httpClientEntity.getMsg());
			}
			
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				registerView.checkCodeError(httpClientEntity.getMsg());
			}
		});

	}


	public void cancelMySub(String trainId,Context context,final RequestCallback requestCallback)
	{
		// Cancellation reports only the server message on either path.
		userCenterModel.cancelMySub(trainId,new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				requestCallback.requestSuccess(httpClientEntity.getMsg());
			}
			
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				requestCallback.requestError(httpClientEntity.getMsg());
			}
		});
	}

	public void getProtocol(Context context,String schoolId,final ProtocolCallback protocolCallback)
	{
		userCenterModel.getProtocol(schoolId,new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				// The body is parsed into one ProtocolEntity under the key data and passed
				// straight to the callback, with no local variable or null check.
				protocolCallback.getProtocolSuccess(JsonAnalysis.analysisJson(httpClientEntity.getResponseInfo().result.toString(), ProtocolEntity.class,"data"));
			}

			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				protocolCallback.getProtocolError(httpClientEntity.getMsg());
			}
		});
	}
}
