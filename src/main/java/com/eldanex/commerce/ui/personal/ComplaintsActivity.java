/*
 * Collects up to 400 characters of feedback, shows how many remain, and sends the URL-encoded text
 * through HomeRequest when the confirm button is tapped. The outcome does not come back from that
 * call: it arrives later as a FeedBackBean posted on the event bus and is handled on the main
 * thread, where success shows a toast and closes the screen. The activity is registered with
 * EventBusManager in onCreate and unregistered in onDestroy, which bounds the time in which that
 * result can reach it.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.FeedBackBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComplaintsActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final int SIGNATURE_CODE_RES = 20002;

    private Button confirmBtn;
    private EditText signatureEt;
    /**
     * Character limit used both for the counter text and for trimming; with 350 characters typed
     * the counter reads 50/400.
     */
    private int num = 400;
    private TextView countTv;
    private HomeRequest homeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchor_signature_activity);
        setTitle("我要吐槽");
        setLeftBtnDrawable(R.drawable.li_btn_back);
        signatureEt = (EditText) findViewById(R.id.signature_content_et);
        countTv = (TextView) findViewById(R.id.count_tv);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
        signatureEt.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The latest text is kept so afterTextChanged can test its length. The button gets
                // the enabled background on every edit, deletions included, and nothing here
                // switches it back.
                wordNum = s;
                confirmBtn.setBackgroundResource(R.drawable.comit_certification_enable_btn);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With 401 characters the counter first shows -1/400. The trim below then calls
                // setText, which notifies this watcher again, so the shortened text is counted
                // anew and shows 0/400.
                int number = num - s.length();
                countTv.setText(number + "/400");
                selectionStart = signatureEt.getSelectionStart();
                selectionEnd = signatureEt.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed, which is the
                // one just typed. The cursor position is read again before setText and restored
                // afterwards so that it does not jump.
                if (wordNum.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = signatureEt.getSelectionStart();
                    signatureEt.setText(s);
                    signatureEt.setSelection(tempSelection);
                }

            }
        });
        homeRequest = new HomeRequest();
        EventBusManager.getInstance().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackEvent(FeedBackBean feedBackBean) {
        if (feedBackBean.isSuccess()) {
            ToastUtils.showToast(this, "吐槽成功");
            // The Handler is created on the main thread, where this subscriber runs, so finish
            // runs there 500 ms after the toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);

        } else {
            ToastUtils.showToast(this, "吐槽失败");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The text is URL-encoded as UTF-8 before it is sent, so a space becomes "+". Every
            // Java platform must support UTF-8, so the catch is not expected to run. Each tap
            // sends a request, and empty text is sent as it is.
            homeRequest.reqFeedBack(URLEncoder.encode(signatureEt.getText().toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops feedback results from being delivered to a destroyed activity.
        EventBusManager.getInstance().unregister(this);
    }
}
