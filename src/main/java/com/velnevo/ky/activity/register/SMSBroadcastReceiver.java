package com.velnevo.ky.activity.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码接收：读取收到的短信，取出其中4到6位的验证码交给监听者填入输入框。
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
	/** A run of 4 to 6 digits that is not part of a longer number. */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private MessageListener mMessageListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A long message arrives in several parts; they are joined before the code is looked for.
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			body.append(message.getMessageBody());
		}
		Matcher matcher = CODE_PATTERN.matcher(body);
		if (matcher.find()) {
			mMessageListener.onReceived(matcher.group());
		}
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}

	public interface MessageListener {
		void onReceived(String message);
	}
}
