/*
 * Shows the password input layout and attaches ComeBackListener to its back button after
 * setContentView, so that findViewById can find the button.
 */
package com.velnevo.ky.activity.register;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.R;

public class InputPasswordActivity extends BaseActivity{
	private ImageButton come_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inputpw);
		setListener();
	}
	
	private void setListener(){
		come_back=(ImageButton) findViewById(R.id.come_back);
		come_back.setOnClickListener(new ComeBackListener());
	}
	
	public void sureClick(View v){
		
	}
}
