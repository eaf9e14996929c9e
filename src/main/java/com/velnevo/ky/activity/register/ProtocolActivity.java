/*
 * Shows agreement text passed in the "protocol" extra, or "暂无" when the extra is null or empty.
 * onCreate reads the extra before initUI and fills the TextView only after the views are found.
 */
package com.velnevo.ky.activity.register;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.R;

public class ProtocolActivity extends BaseActivity implements OnClickListener{
	private TextView tvProtocol;
	private String strProtocol;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		getIntentData();
		initUI();
		setDataToUI();
	}

	private void initUI(){
		come_back=(ImageButton) findViewById(R.id.come_back);
		come_back.setOnClickListener(new ComeBackListener());
		tvProtocol=(TextView)findViewById(R.id.tv_protocol);
	}
	
	private void getIntentData(){
		// The starting intent must carry extras, because getExtras() is dereferenced directly.
		strProtocol=getIntent().getExtras().getString("protocol");
	}
	
	private void setDataToUI(){
		if(strProtocol!=null&&!strProtocol.equals("")){
			// Two passes: the first turns escaped text such as &lt;b&gt;Terms&lt;/b&gt; into the
			// string <b>Terms</b>, and the second renders that markup as styled text.
			tvProtocol.setText(Html.fromHtml(Html.fromHtml(strProtocol).toString()));
		}else{
			tvProtocol.setText("暂无");
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.image_but_back:
			finish();
			break;
		}	
	}
}
