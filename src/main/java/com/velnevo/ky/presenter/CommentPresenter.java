/*
 * Handles comments on a training session identified by trainId: loading the options a user can
 * choose, submitting the chosen options as a JSONArray, and loading the stored comment result.
 * Each method issues one CommentModel request and translates its outcome for the caller. The first
 * two report to a CommentView and share its error method for failures, while getCommentResult
 * reports through the generic RequestCallback, passing either a CommentResult or the server
 * message.
 */
package com.velnevo.ky.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnevo.ky.Entity.CommentResult;
import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.Entity.OptionsEntity;
import com.velnevo.ky.model.CommentModel;
import com.velnevo.ky.myinterface.CommentView;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.utils.JsonAnalysis;
import com.velnevo.ky.utils.http.HttpRequestCallBack;

import java.util.List;

import org.json.JSONArray;

/**
 * 评论
 */
public class CommentPresenter {
    private CommentModel commentModel=new CommentModel();

    //获取评论的选项
    public void getCommentOptions(String trainId,Context context,CommentView commentView){
        commentModel.getCommentOptions(trainId, new HttpRequestCallBack(true,context) {
            @Override
            public void requestSuccess(HttpClientEntity httpClientEntity) {
            	super.requestSuccess(httpClientEntity);
            	// The body is given to JsonAnalysis with the key data and read as a list of
            	// OptionsEntity; concatenating with an empty string avoids calling toString on a
            	// possibly null result.
            	List<OptionsEntity> optionsEntities= JsonAnalysis.analysisJson(""+ httpClientEntity.getResponseInfo().result,new TypeToken<List<OptionsEntity>>(){}.getType(),"data");
                commentView.getOptions(optionsEntities);
            }

            @Override
            public void requestError(HttpClientEntity httpClientEntity) {
                super.requestError(httpClientEntity);
                commentView.error(httpClientEntity.getMsg());
            }
        });

    }

    //评论提交
    public void commentCommit(String trainId,JSONArray options,Context context,CommentView commentView){
        // The options array is passed to the model unchanged, and on success only the server
        // message is sent back.
        commentModel.commentCommit(trainId, options, new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				commentView.commentCommitSuccess(httpClientEntity.getMsg());
			}
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				commentView.error(httpClientEntity.getMsg());
			}
		});

    }

    public void getCommentResult(String trainId,Context context,RequestCallback requestCallback){
    	
    	commentModel.getCommentResult(trainId,new HttpRequestCallBack(true,context) {
			@Override
			public void requestSuccess(HttpClientEntity httpClientEntity) {
				super.requestSuccess(httpClientEntity);
				// Parsed as a single CommentResult object under the key data, not as a list.
				CommentResult commentResult=JsonAnalysis.analysisJson(""+ httpClientEntity.getResponseInfo().result,CommentResult.class,"data");
				requestCallback.requestSuccess(commentResult);
			}
			@Override
			public void requestError(HttpClientEntity httpClientEntity) {
				super.requestError(httpClientEntity);
				requestCallback.requestError(httpClientEntity.getMsg());
			}
		});
    }
}
