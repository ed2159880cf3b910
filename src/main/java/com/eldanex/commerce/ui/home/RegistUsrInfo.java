/*
 * Post-registration screen where a new user may set an avatar, nickname and sex before entering
 * the main list, or skip straight to it. Skip goes to startDefault, taps on the avatar or its
 * label open the avatar editor, and done calls modifyUsrInfo, which shows a blocking loading
 * dialog and sends a save request. Results arrive as EventBus events: an AdatarPicture updates the
 * avatar image, and a ModifyUserInfo closes the dialog and then either moves on or shows a toast.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AdatarPicture;
import com.eldanex.commerce.bean.ModifyUserInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.ui.personal.HeadImgModifyActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.DefaultTextWatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//注册结束完善用户信息界面
public class RegistUsrInfo extends Activity {

	private Button skip_button, done_button;
	private SimpleDraweeView usrImage;
	private TextView icoClick;
	private EditText nickName;
	private ImageButton buttonMan, buttonLady;
	
	private HomeRequest homeRequest;
	
	static String SEX_MAN = "男";
	static String SEX_LADY = "女";
	/**
	 * Holds SEX_MAN, SEX_LADY or the empty string, stays null until a sex button is first tapped,
	 * and is passed as-is to the save request.
	 */
	private String sex_string; //男女
	/**
	 * Created in modifyUsrInfo and dismissed in modifyResult.
	 */
	private Dialog loadDialog;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_usrinfo);
		
		skip_button = (Button) findViewById(R.id.skip_button);
		usrImage = (SimpleDraweeView) findViewById(R.id.usrImage);
		icoClick = (TextView) findViewById(R.id.icoClick);
		nickName = (EditText) findViewById(R.id.nickName);
		buttonMan = (ImageButton) findViewById(R.id.buttonMan);
		buttonLady = (ImageButton) findViewById(R.id.buttonLady);
		done_button = (Button) findViewById(R.id.done_button);
		
		skip_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDefault();
			}
		});
		usrImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeUsrIco();
			}
		});
		icoClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeUsrIco();
			}
		});
		buttonMan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two sex buttons form a toggle pair: tapping one clears the other, and
				// tapping the selected one again deselects it and empties sex_string. For example,
				// tapping man twice leaves neither button selected and sex_string empty.
				if (buttonLady.isSelected())
					buttonLady.setSelected(false);
				if (SEX_MAN.equals(sex_string)) {
				    sex_string = "";
				    buttonMan.setSelected(false);
                } else {
				    sex_string = SEX_MAN;
                    buttonMan.setSelected(true);
                }
			}
		});
		buttonLady.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonMan.isSelected())
					buttonMan.setSelected(false);
				if (SEX_LADY.equals(sex_string)) {
				    sex_string = "";
				    buttonLady.setSelected(false);
                } else {
				    sex_string = SEX_LADY;
                    buttonLady.setSelected(true);
                }
			}
		});
		done_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyUsrInfo();
			}
		});
		nickName.addTextChangedListener(new DefaultTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Done is enabled only while the trimmed nickname is non-empty, so a name of only
				// spaces keeps it disabled.
				String name = nickName.getText().toString().trim();
				boolean hasName = !TextUtils.isEmpty(name);
				done_button.setEnabled(hasName);
			}
		});

		// Registration has to be in place before any save request so the ModifyUserInfo result
		// reaches modifyResult.
		EventBusManager.getInstance().register(this); 
		homeRequest = new HomeRequest();
		
	}

	@Override
	public void onDestroy() {
		EventBusManager.getInstance().unregister(this);
		super.onDestroy();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUsrPicture(AdatarPicture data){
		// Shows the mid-size image url carried by any AdatarPicture event received while this
		// activity is registered.
		usrImage.setImageURI(Uri.parse(data.imgurl_mid));
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void modifyResult(ModifyUserInfo info){
		// ThreadMode.MAIN delivers this on the main thread, so the dialog and the toast can be
		// used directly.
		loadDialog.dismiss();
		if (info.isSuccess()) {
			startDefault();
		} else {
			String msg = info.getMessage();
			if(msg == null){
				// A failure that carries no message falls back to the network error string.
				msg = this.getResources().getString(R.string.sdk_network_cut_error);
			}
			this.showToast(msg);
		}
	}
	
	//完成或略过都进入列表
	public void startDefault(){
		// Both skip and a successful save end here, and finish removes this screen so back does
		// not return to it.
		Intent intent = new Intent(this, MainActivity2.class);
		intent.putExtra("is_author", false);
		startActivity(intent);
		finish();
	}
	
	//进入修改头像界面
	public void changeUsrIco(){
		Intent intent = new Intent(this, HeadImgModifyActivity.class);
		startActivity(intent);
	}
	
	//修改用户信息
	public void modifyUsrInfo(){
		// The user cannot cancel the dialog, so the screen stays blocked until modifyResult
		// dismisses it.
		loadDialog = UIUtils.showAnimLoading(this, "正在提交", false, false);
		loadDialog.setCancelable(false);
		String name = nickName.getText().toString().trim();
		// The second argument is sent empty, and sex_string is empty or null when no sex is
		// chosen.
		homeRequest.reqSaveUserInfo(name, "", sex_string);
	}
	
	public void showToast(String msg){
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);  
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}
}
