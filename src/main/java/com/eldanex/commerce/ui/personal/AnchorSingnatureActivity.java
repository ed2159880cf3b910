/*
 * Lets the user edit a signature of at most 20 characters while showing how many remain, then
 * returns it to the caller. A TextWatcher trims input over the limit and keeps the counter
 * current. The confirm click puts the text into the launching intent and finishes with result code
 * SIGNATURE_CODE_RES.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;

public class AnchorSingnatureActivity extends BaseFragmentActivity implements  View.OnClickListener {
    private EditText signatureEt; //签名
    private Button confirmBtn;//确认按钮
    private TextView countTv;
    /**
     * Passed to setResult instead of RESULT_OK, so the caller must compare against this value.
     */
    public static final int SIGNATURE_CODE_RES=20002;

    /**
     * Maximum signature length, also the base of the remaining-characters counter.
     */
    private int num = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchor_signature_activity);
        setTitle("个性签名");
        setLeftBtnDrawable(R.drawable.anchor_certification_close);
        signatureEt = (EditText) findViewById(R.id.signature_content_et);
        countTv=(TextView)findViewById(R.id.count_tv);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);

        confirmBtn.setOnClickListener(this);

        signatureEt.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        wordNum = charSequence;
                        // Any change, including a deletion, switches the confirm button to its
                        // enabled background.
                        confirmBtn.setBackgroundResource(R.drawable.comit_certification_enable_btn);

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Shows the characters left, so 7 typed gives "13/20".
                        int number = num - editable.length();
                        countTv.setText(number+"/20");
                        selectionStart = signatureEt.getSelectionStart();
                        selectionEnd = signatureEt.getSelectionEnd();
                        // Over the limit, the character just before the cursor is removed: a 21st
                        // character typed at the end, with the cursor at 21, deletes the range 20
                        // to 21. Setting the text again runs this watcher once more with the
                        // shortened text, and the cursor is then clamped to the new length.
                        if (wordNum.length() > num) {
                            editable.delete(selectionStart - 1, selectionEnd);
                            int tempSelection = signatureEt.getSelectionStart();
                            signatureEt.setText(editable);
                            signatureEt.setSelection(Math.min(tempSelection, signatureEt.getText().length()));//光标放回删除处
                        }

                    }
                });

    }


    @Override
    public void onClick(View view) {
            Intent intent=getIntent();
            // An empty signature still sends the result, but without the signature_value extra.
            if(!TextUtils.isEmpty(signatureEt.getText().toString())){
                intent.putExtra("signature_value",signatureEt.getText().toString());
            }
            setResult(SIGNATURE_CODE_RES,intent);
            finish();

    }
}
