/*
 * Collects a feedback message with optional phone and email, checks it, and posts it as a JSON-RPC
 * 2.0 request through a shared Volley queue. The submit button leads to validateInput, then
 * submitFeedback and buildRequestBody. Volley callbacks pass the reply to handleSubmitResponse or
 * handleNetworkError, which only post numeric codes to FeedbackHandler. The handler then shows
 * toasts and clears the form. The helper listener classes read this activity's package-visible
 * view fields directly, so onCreate must assign those fields before any listener can fire.
 */
package com.baidu.stu.feedback;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.util.InputValidator;
import com.baidu.idl.stu.util.StuLogger;
import com.baidu.idl.stu.util.SystemInfo;
import com.baidu.stu.BaseActivity;
import com.baidu.stu.ChannelUtils;
import com.baidu.stu.R;
import com.baidu.stu.network.RequestQueueHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    /**
     * These package-visible view fields are read directly by the focus, hint and handler helper
     * classes.
     */
    EditText contentInput;
    RelativeLayout emailPanel;
    View emailDivider;
    ImageView emailIcon;
    EditText emailInput;
    RelativeLayout phonePanel;
    View phoneDivider;
    ImageView phoneIcon;
    EditText phoneInput;
    /**
     * Volley callbacks post codes to this handler instead of touching views themselves.
     */
    FeedbackHandler handler;
    private ImageButton submitButton;
    private RequestQueue requestQueue;
    /**
     * Created on first use and reused afterwards, so every message goes through one toast
     * instance.
     */
    private Toast toast;
    private TextView phoneHint;
    private TextView emailHint;
    /**
     * One shared instance serves all three inputs and tells them apart by the view it is given.
     */
    private final View.OnFocusChangeListener focusListener = new FocusHighlightListener(this);

    private TextWatcher createHintWatcher(TextView hintView) {
        return new HintVisibilityWatcher(this, hintView);
    }

    private void showToastResource(int resId, int duration) {
        showToast(getString(resId), duration);
    }

    /**
     * Makes the field focusable in both key and touch mode before asking for focus, so a tap on a
     * hint label puts the cursor in the matching input.
     */
    void focusInput(EditText input) {
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        input.requestFocusFromTouch();
    }

    /**
     * Posts code 4 so the handler shows the network-error toast; the error object itself is only
     * logged.
     */
    void handleNetworkError(VolleyError error) {
        StuLogger.debug("http post error", error.toString());
        this.handler.sendEmptyMessage(4);
    }

    /**
     * On first use the toast is built with the application context and centred; later calls swap
     * its text and duration and show it again.
     */
    void showToast(String text, int duration) {
        if (this.toast == null) {
            this.toast = Toast.makeText(this.getApplicationContext(), text, duration);
            this.toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            this.toast.setText(text);
            this.toast.setDuration(duration);
        }
        this.toast.show();
    }

    /**
     * Maps the JSON-RPC reply to handler codes. If result._ret.errnum is 0 it posts 1 (success);
     * any other errnum posts 2 with errmsg; an error object posts 2 with its message. Anything
     * else, or a missing or mistyped key, posts 2 with no detail.
     */
    void handleSubmitResponse(JSONObject response) {
        try {
            if (response.has("result")) {
                // Both result and its nested _ret must be objects; otherwise getJSONObject throws
                // and the catch reports a generic error.
                JSONObject result = response.getJSONObject("result").getJSONObject("_ret");
                if (result.getInt("errnum") == 0) {
                    this.handler.sendEmptyMessage(1);
                    return;
                }
                Message msg = this.handler.obtainMessage(2, result.getString("errmsg"));
                this.handler.sendMessage(msg);
                return;
            }
            if (response.has("error")) {
                JSONObject error = response.getJSONObject("error");
                Message msg = this.handler.obtainMessage(2, error.getString("message"));
                this.handler.sendMessage(msg);
                return;
            }
            this.handler.sendEmptyMessage(2);
            return;
        } catch (JSONException e) {
            this.handler.sendEmptyMessage(2);
            e.printStackTrace();
            return;
        }
    }

    private TextWatcher createContentWatcher() {
        return new ContentChangeWatcher(this);
    }

    /**
     * Checks trimmed values in order and stops at the first failure, showing one toast: empty
     * content, then a non-empty but invalid email, then a non-empty but invalid phone. Blank phone
     * and email are allowed, so content alone passes.
     */
    private boolean validateInput() {
        boolean valid = false;
        String content = this.contentInput.getText().toString().trim();
        String phone = this.phoneInput.getText().toString().trim();
        String email = this.emailInput.getText().toString().trim();
        if (content.equals("")) {
            showToastResource(R.string.form_feedback_empty_content_msg, Toast.LENGTH_SHORT);
        }
        else if (!email.equals("") && !InputValidator.isValidEmail(email)) {
            showToastResource(R.string.form_feedback_invalid_email_msg, Toast.LENGTH_SHORT);
        }
        else if (!phone.equals("") && !InputValidator.isValidPhone(phone)) {
            showToastResource(R.string.form_feedback_invalid_phone_msg, Toast.LENGTH_SHORT);
        }
        else {
            valid = true;
        }
        return valid;
    }

    /**
     * Shows a long sending toast, then queues an asynchronous POST to the server base URL plus the
     * feedback path. The reply arrives on the two listeners, not here.
     */
    private void submitFeedback() {
        StuLogger.debug("doSubmit", "start");
        showToastResource(R.string.form_feedback_submit_sending_msg, Toast.LENGTH_LONG);
        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            ApiClient.getInstance(this).getServerUrl() + "/recommendservice",
            buildRequestBody(),
            new SubmitSuccessListener(this),
            new SubmitErrorListener(this)
        );
        requestQueue.add(request);
    }

    /**
     * Builds a params array with one object holding fixed type and command values, the channel id,
     * local IP, app version and the trimmed form fields. The id is the current time in
     * milliseconds, so submits made in different milliseconds carry different ids.
     */
    private JSONObject buildRequestBody() {
        JSONObject json = new JSONObject();
        JSONObject paramObj = new JSONObject();
        JSONArray paramsArr = new JSONArray();
        try {
            json.put("jsonrpc", "2.0");
            json.put("method", "FeedBack");
            paramObj.put("type", "st_tuijian");
            paramObj.put("cmdid", "1000");
            paramObj.put("appid", ChannelUtils.getDefaultChannelId());
            paramObj.put("clientip", SystemInfo.getLocalIpAddress());
            paramObj.put("versionnum", SystemInfo.getVersionName(this.getApplicationContext(), "com.baidu.stu"));
            paramObj.put("phone", this.phoneInput.getText().toString().trim());
            paramObj.put("email", this.emailInput.getText().toString().trim());
            paramObj.put("message", this.contentInput.getText().toString().trim());
            paramsArr.put(paramObj);
            json.put("params", paramsArr);
            json.put("id", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StuLogger.debug("submit jsonobj", json.toString());
        return json;
    }

    /**
     * The handler calls this after a successful submit. Emptying phone and email makes their hint
     * watchers show the hints again, and focus goes back to the content field.
     */
    final void clearInputs() {
        this.contentInput.setText("");
        this.emailInput.setText("");
        this.phoneInput.setText("");
        this.contentInput.requestFocus();
        this.contentInput.requestFocusFromTouch();
    }

    /**
     * @description submit feedback
     */
    @Override
    public void onClick(View view) {
        // The submit button is the only view shown registering this activity as its click
        // listener; sending happens only when validation passes.
        switch (view.getId()) {
            case R.id.feedback_submit:
                if (this.validateInput()) {
                    submitFeedback();
                }
                break;
        }
    }

    @Override
    protected int getMenuResId() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        this.contentInput = (EditText) findViewById(R.id.feedback_content);
        this.phoneInput = (EditText) findViewById(R.id.feedback_phone);
        this.emailInput = (EditText) findViewById(R.id.feedback_email);
        this.phoneHint = (TextView) findViewById(R.id.feedback_phone_hint);
        this.emailHint = (TextView) findViewById(R.id.feedback_email_hint);
        this.emailPanel = findView(R.id.feedback_email_panel);
        this.emailIcon = findView(R.id.feedback_email_icon);
        this.emailDivider = findView(R.id.feedback_email_divide);
        this.phonePanel = findView(R.id.feedback_phone_panel);
        this.phoneIcon = findView(R.id.feedback_phone_icon);
        this.phoneDivider = findView(R.id.feedback_phone_divide);
        this.phoneInput.addTextChangedListener(createHintWatcher(phoneHint));
        this.emailInput.addTextChangedListener(createHintWatcher(emailHint));
        this.contentInput.setOnFocusChangeListener(this.focusListener);
        this.phoneInput.setOnFocusChangeListener(this.focusListener);
        this.emailInput.setOnFocusChangeListener(this.focusListener);
        this.phoneHint.setOnClickListener(new PhoneHintClickListener(this));
        this.emailHint.setOnClickListener(new EmailHintClickListener(this));
        // Length caps: content uses the content watcher's MAX_LENGTH, while phone and email are
        // limited to 30 characters each.
        this.contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ContentChangeWatcher.MAX_LENGTH)});
        this.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        this.emailInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        this.contentInput.addTextChangedListener(createContentWatcher());
        this.submitButton = (ImageButton) findViewById(R.id.feedback_submit);
        this.submitButton.setOnClickListener(this);
        // The queue comes from a shared holder and is not created per activity.
        this.requestQueue = RequestQueueHolder.getRequestQueue(this);
        // Created after every view is bound, because its messages call showToast and clearInputs
        // on this activity.
        this.handler = new FeedbackHandler(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        requestQueue.cancelAll(this);
    }

    @Override
    protected String getPreferenceKey() {
        return "UserFeedback";
    }
}
