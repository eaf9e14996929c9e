/*
 * Loads messages and reports them through a generic RequestCallback. The body is opened with
 * org.json to take its data object, and that object, turned back into text, is given to
 * JsonAnalysis with the key data again, so the list is read from a data field nested inside the
 * outer one.
 */
package com.velnevo.ky.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.Entity.MessageEntity;
import com.velnevo.ky.model.MessageModel;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.utils.JsonAnalysis;
import com.velnevo.ky.utils.http.HttpRequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePresenter {
    private MessageModel messageModel=new MessageModel();

    /**
     * Parse failures and server errors both reach requestError as plain strings, so the caller has
     * a single error path.
     */
    public void getMessage(Context context,RequestCallback requestCallback){
        messageModel.getMessage(new HttpRequestCallBack(true,context) {
            @Override
            public void requestSuccess(HttpClientEntity httpClientEntity) {
                super.requestSuccess(httpClientEntity);
                try {
                    JSONObject jsonObject=new JSONObject(""+ httpClientEntity.getResponseInfo().result);
                    JSONObject object=jsonObject.getJSONObject("data");
                    List<MessageEntity> messageEntities= JsonAnalysis.analysisJson(object.toString(),new TypeToken<List<MessageEntity>>(){}.getType(),"data");
                    requestCallback.requestSuccess(messageEntities);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not a JSON object or has no outer data object; the
                    // fixed parse-failure text replaces any server message.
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

}
