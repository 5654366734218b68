/*
 * Sends friend invitations by phone number, either typed in or picked from the contacts. The pick
 * button launches the system contact picker, and onActivityResult looks up every phone number
 * stored for the chosen contact and calls sendInvite for each one. The invite button sends the
 * typed number, and clicking the input attaches InvitePhoneWatcher once. sendInvite sends the
 * current user id and the phone field to the invite endpoint, with InviteCallback handling the
 * reply.
 */
package com.draverel.driver.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 好友的邀请页面
 */
public class FriendInvitationActivity extends BaseActivity implements View.OnClickListener {
	private Button pickContactButton;
	Button inviteButton;
	// 需要手动输入邀请的电话..
	private EditText phoneInput;
	private String phone;
	private RequestParams requestParams;
	private String url;
	private HttpRequest httpRequest;
	private ResponseCallback inviteCallback = new InviteCallback(this);
	// 选择的联系人的电话
	private String contactPhone;
	// 输入框上唯一的监听
	private TextWatcher phoneWatcher;


	/**
	 * Runs on every click of the input; the watcher is attached only on the first click.
	 */
	private void watchPhoneInput() {
		phoneInput.getText().toString();
		if (phoneWatcher == null) {
			phoneWatcher = new InvitePhoneWatcher(this);
			phoneInput.addTextChangedListener(phoneWatcher);
		}
	}


	@Override
	public void initLayout() {
		setContentView(R.layout.activity_frinvitation);
	}

	@Override
	public void initViews() {
		pickContactButton = (Button) findViewById(R.id.frinvitation_btn_friend);
		pickContactButton.setOnClickListener(this);
		inviteButton = (Button) findViewById(R.id.frinvitation_btn_invite);
		inviteButton.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.frinvitation_text_input);
		phoneInput.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void showData() {
	}

	@Override
	public void goBack() {
		finish();
	}

	// 发送对别人的邀请...
	public void sendInvite() {
		// Uses whatever is in the phone field, so each caller sets it just before calling.
		requestParams = new RequestParams();
		int id = UserManager.getInstance().getUser().getId();
		requestParams.addQueryStringParameter("user_id", id + "");
		requestParams.addQueryStringParameter("phone", phone);
		url = ApiUrls.INVITE_FRIEND;
		httpRequest = new HttpRequest(this, requestParams, url, inviteCallback, true);
		httpRequest.send();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked here. The only request started in this class is 0, from
		// the pick button.
		super.onActivityResult(requestCode, resultCode, data);
		// 获取对应的回调信息..
		if (resultCode == RESULT_OK) {
			Logger.log("Activity.RESULT_OK");
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData();
			// managedQuery ties this cursor to the activity's lifecycle, so it is not closed here,
			// unlike the phone cursor below.
			Cursor cursor = this.managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

			Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
			// A contact with two numbers produces two invite requests, one per row, and a contact
			// with no number produces none.
			while (phone.moveToNext()) {
                int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
                contactPhone = phone.getString(index);
                // Numbers are sent exactly as stored in the contacts, with no trimming or
                // validation.
                this.phone = contactPhone;
                // 获取手机号,发送邀请..
                sendInvite();
            }
			phone.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frinvitation_btn_back:
			goBack();
			break;
		//选择好友
		case R.id.frinvitation_btn_friend:
			Intent intent_invitation_to_men = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent_invitation_to_men, 0);
			break;
		//输入手机号邀请
		case R.id.frinvitation_btn_invite:
			// Trimmed, so spaces alone count as an empty phone.
			phone = phoneInput.getText().toString().trim();
			// When the number is empty, a hint appears in the field instead of a toast.
			if(TextUtils.isEmpty(phone))
				phoneInput.setHint("请输入手机号码");
			else sendInvite();
			break;
		//只要点击输入框，就监听输入内容的变化
		case R.id.frinvitation_text_input:
			watchPhoneInput();
			break;
		}
	}
}
