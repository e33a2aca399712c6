/*
 * Lets the logged-in user type feedback and submit it. The submit button checks the text length,
 * then postData builds a FeedbackEntity from the user id, a fixed "5", the raw text, an empty
 * string and the login token, and posts it as JSON to the tip-off endpoint. The reply's respCode
 * decides the outcome: "00" toasts success and closes the screen, "-1" shows the message in a
 * dialog, and any other code toasts it. A progress dialog opens in onBefore and every reply or
 * error branch dismisses it.
 */
package com.jaldevex.shoearttown.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.UserMessage;
import com.jaldevex.shoearttown.postBean.FeedbackEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.DialogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class FeedbackActivity extends BaseActivity {
	private LinearLayout bt_back;
	private EditText et_name;
	private Button bt_register;
	/**
	 * Application singleton, the source of the user id and login token sent with the feedback.
	 */
	private SATownApplication application;
	private String identifier;

	@Override
	protected void initViews() {
		application = SATownApplication.getInstance();
		bt_back = (LinearLayout) findViewById(R.id.bt_back);
		et_name = (EditText) findViewById(R.id.et_name);
		bt_register = (Button) findViewById(R.id.bt_register);

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_feedback;

	}

	@Override
	protected void initEvents() {
		bt_back.setOnClickListener(this);
		bt_register.setOnClickListener(this);

	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.bt_register:
			// The empty check and the minimum length use trimmed text; the maximum uses the raw text,
			// which is what is sent.
			if (RegExUtil.isNull(et_name.getText().toString().trim())) {
				ToastUtil.defaultToast(FeedbackActivity.this, "反馈内容");
				return;
			}
			
			// Example: 9 trimmed characters are rejected; 98 characters plus 3 trailing spaces
			// pass the minimum but are 101 raw and rejected.
			if(et_name.getText().toString().trim().length()<10|| et_name.getText().toString().length()>100 ) {
				ToastUtil.defaultToast(FeedbackActivity.this, "反馈内容请输入10到100字");
				return;
			}
			postData();
			break;

		case R.id.bt_back:
			finish();
			break;

		default:
			break;
		}

	}

	private void postData() {
		if (NetUtils.isConnected(FeedbackActivity.this)) {

			// The text is sent untrimmed, matching the raw-length maximum check above.
			FeedbackEntity feedback = new FeedbackEntity(
					application.getUserId_2(), "5", et_name.getText()
							.toString(), "", application.getloginToken());

			final String jsonStr = FormartPost
					.formartData(feedback);

			OkHttpUtils

			.postString().url(Constant.ADD_TIP_OFF_INTERFACE)

			.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(jsonStr).build().execute(new StringCallback() {

						@Override
						public void onBefore(Request request, int id) {
							super.onBefore(request, id);
							DialogUtil.show(FeedbackActivity.this, true,
									"提交反馈中...");

						}

						@Override
						public void onError(Call call, Exception e, int id) {
							// 错误
							DialogUtil.dismiss();
							ToastUtil.defaultToast(FeedbackActivity.this,
									R.string.default_toast_server_back_error);
							LogsUtil.e("fky", "反馈" + e.getMessage());
						}

						@Override
						public void onResponse(String response, int id) {
							LogsUtil.e("fky", "反馈" + response);
							// 响应
							BaseEntity<UserMessage> data = new Gson()
									.fromJson(
											response,
											new TypeToken<BaseEntity<UserMessage>>() {
											}.getType());
							if (data == null) {
								// 空
								ToastUtil
										.defaultToast(FeedbackActivity.this,
												R.string.default_toast_server_back_error);
								DialogUtil.dismiss();
							} else if ("00".equals(data.getRespCode())) {
								// 提交反馈成功
								DialogUtil.dismiss();

								ToastUtil.defaultToast(FeedbackActivity.this,
										"提交反馈成功");
								finish();
							} else if ("-1".equals(data.getRespCode())) {
								DialogUtil.dismiss();
								ToastUtil.showDialogs(FeedbackActivity.this,
										data.getRespMsg());
							} else {
								// 其他异常
								DialogUtil.dismiss();
								ToastUtil.defaultToast(FeedbackActivity.this,
										data.getRespMsg());
							}
						}
					});
		} else {
			// Offline no request is made; the toast asks the user to retry.
			DialogUtil.dismiss();
			ToastUtil.defaultToast(FeedbackActivity.this,
					R.string.ky_toast_net_failed_again);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
