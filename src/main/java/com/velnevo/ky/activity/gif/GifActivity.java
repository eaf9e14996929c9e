/*
 * Shows an animated HTML5 demonstration of one driving-test manoeuvre in a WebView. The intent's
 * "type" extra picks one of five manoeuvres and sets both the page address and the title text. The
 * page is then loaded with JavaScript on and file access off. A progress listener shows a loading
 * message at the start and dismisses it from 90 percent. The back key steps back through the page
 * history first, and onPause and onResume pass the lifecycle on to the WebView.
 */
package com.velnevo.ky.activity.gif;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.utils.SimpleHUD;

public class GifActivity extends BaseActivity {
	private WebView    webview = null;
	private String     strURL = "";
	private TextView tv_gif_title;
	private TextView tv_info;
	private ImageButton come_back;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if content has
		// already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.reversing);
						
		// Calls the private no-argument overload, which binds the views and configures the
		// WebView; it must run before setJSHTMLInfo uses them.
		findViewById();
		
		 // 获取传递的数据
	    Intent intent = getIntent(); 
	    String type = intent.getStringExtra("type"); //获取数据"type" 
		setJSHTMLInfo(type);
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void findViewById(){
		tv_gif_title = (TextView) findViewById(R.id.tv_gif_title);
		tv_info = (TextView) findViewById(R.id.tv_title);
		LinearLayout rootViewLayout = new LinearLayout(this);
		rootViewLayout.setOrientation(LinearLayout.VERTICAL);// 垂直放置
		webview = (WebView) findViewById(R.id.webview); // 获得控件
		WebSettings websettings = webview.getSettings(); // 获得webview配置对象
		websettings.setJavaScriptEnabled(true); // 启用JS

		websettings.setAllowFileAccess(false); // 禁止调取本地文件

		come_back = (ImageButton) findViewById(R.id.come_back);
		come_back.setOnClickListener(new ComeBackListener());
	}

	/**
	 * 设置动画HTML及相关信息
	 * @param type
	 */
	private void setJSHTMLInfo(String type){
		
		// Each known type sets its own display title and page address, e.g. "parking" selects the
		// side-parking page. An unknown type leaves strURL empty and shows the raw type string as
		// the title.
		if (type.equals("reversing")) {
			type="倒车入库";
			strURL = "http://html5.drivingexam.example/exam/DCRK/DCRK.html";
		}else if (type.equals("parking")) {
			type="侧方停车";	
			strURL = "http://html5.drivingexam.example/exam/CFTC/CFTC.html";
		}else if (type.equals("curve")) {
			type="曲线行驶";	
			strURL = "http://html5.drivingexam.example/exam/QXXS/QXXS.html";
		}else if (type.equals("angled")) {
			type="直角转弯";	
			strURL = "http://html5.drivingexam.example/exam/ZJGW/ZJGW.html";
		}else if (type.equals("toggle")) {
			type="半坡起步";	
			strURL = "http://html5.drivingexam.example/exam/BPQD/BPQD.html";
		}
		tv_gif_title.setText(type);
		tv_info.setText(type+ "--动画演示");
		// 加载网络地址
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 0) {
					SimpleHUD.showLoadingMessage(GifActivity.this, "正在加载...", true);
				}
				// Progress of 90 or more dismisses the loading message, so it can disappear
				// shortly before the page finishes.
				if (newProgress >= 90) {
					SimpleHUD.dismiss();
				}
			}
		});
		webview.loadUrl(strURL);
	}

	
	/**
	 * 监听Back键按下事件: 网页能后退时后退, 否则交给父类处理.
	 * 返回值表示: 是否能完全处理该事件.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// ret stays false for every key other than back, and also after the page steps back; only
		// the parent's answer can make it true.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		}
		return ret;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onPause() {
		// Pausing the WebView stops its processing while the activity is hidden, and onResume
		// starts it again.
		if (webview != null) {
			webview.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webview != null) {
			webview.onResume();
		}
	}

}
