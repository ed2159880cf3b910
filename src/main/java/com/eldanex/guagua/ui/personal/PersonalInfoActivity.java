/*
 * Shows the current user's profile and balances, and lets the user start a recharge or edit the
 * nickname. onCreate fills the nickname and id from cached UserManager data, registers
 * userInfoListener, and sends profileRequest and accountRequest with the loading state on.
 * onProfileLoaded and parseAccountInfo take response strings and update UserManager and the views.
 * The recharge button stays disabled until parseAccountInfo succeeds, and a nickname edited in
 * ModifyPersonInfoActivity returns through onActivityResult under request code 1000.
 */
package com.eldanex.guagua.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.data.UserInfo;
import com.eldanex.guagua.helper.UserManager;
import com.eldanex.guagua.net.request.AccountInfoRequest;
import com.eldanex.guagua.net.request.JsonUtil;
import com.eldanex.guagua.net.request.MissionRequest;
import com.eldanex.guagua.widget.IdentityView;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.widget.AlertDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * display user's data
 */
public class PersonalInfoActivity extends PersonBaseActivity {
    UserInfoListener userInfoListener;
    private TextView nicknameText;
    private TextView faceText;
    boolean loadingFlag = false;
    IdentityView identityView;
    MissionRequest profileRequest;
    AccountInfoRequest accountRequest;
    Button rechargeButton;
    /**
     * Both hold "-1" until parseAccountInfo stores the strings read for "coins" and "peas";
     * peasCount keeps the integer part of peas.
     */
    String coins = "-1";
    String peas = "-1";
    int peasCount = -1;
    TextView coinsText;
    TextView peasText;
    int unusedCounter;

    /**
     * set user info views after the json data was parsed
     */
    public final void onProfileLoaded(final String data) {
        // Stores the raw data first, then reads "face" on its own. A missing face throws
        // JSONException, which is printed and leaves face unchanged, while the nickname and
        // identity are still updated.
        UserManager.updateUserInfo(data);
        try {
            JSONObject obj = new JSONObject(data);
            UserManager.getUserInfo().face = obj.getString("face");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nicknameText.setText(UserManager.getNickname());
        identityView.setIdentity(data);
    }

    /**
     * Turns the loading state off and passes the error code, as a string, to
     * accountRequest.request.
     */
    protected final void onRequestFailed(int error) {
        setLoadingMessage(2131165405);
        showLoading(false);
        accountRequest.request(String.valueOf(error));
    }

    public final void parseAccountInfo(final String data) {
        try {
            JSONObject obj = new JSONObject(data);
            coins = JsonUtil.getString(obj, "coins", null);
            peas = JsonUtil.getString(obj, "peas", null);
            // The string goes through Double first, so "12.9" gives 12; a null peas throws
            // NullPointerException and a non-numeric one throws NumberFormatException.
            peasCount = Double.valueOf(peas).intValue();
            coinsText.setText(coins);
            peasText.setText(peas);
            UserManager.getUserInfo().coins = coins;
            // Reached only when every step above succeeds. After any caught exception the button
            // keeps its state, and the coins and peas fields may already hold new strings that the
            // texts do not show.
            rechargeButton.setEnabled(true);
        } catch (JSONException e) {
            Logger.error(e);
        } catch (NumberFormatException e) {
            Logger.error(e);
        } catch (NullPointerException e) {
            Logger.error(e);
        }
    }

    @Override
    public void click(final View v) {
        AlertDialogBuilder builder;
        Intent intent;
        switch (v.getId()) {
            case R.id.account_phonecard_recharge:
                builder = new AlertDialogBuilder(this);
                EditText et = (EditText) View.inflate(this, 2130903104, null);
                // peasCount appears in the message; the button is enabled only after
                // parseAccountInfo has succeeded, so it holds a parsed value here.
                builder.setMessage(getResources().getString(2131165382) + String.valueOf(peasCount)
                        + "\n" + getResources().getString(2131165381));
                builder.enableInput();
                builder.setView(et);
                builder.setNegativeButton(2131165262, null);
                builder.setPositiveButton(2131165261, new RechargeConfirmListener(this, et));
                builder.show();
                break;
            case R.id.modify_personal_info:
                intent = new Intent(PersonalInfoActivity.this, ModifyPersonInfoActivity.class);
                intent.putExtra("nickname", nicknameText.getText().toString());
                // Request code 1000 matches the onActivityResult branch that reads the "nickname"
                // extra back.
                startActivityForResult(intent, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        identityView.release();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK with request 1000 is acted on; the returned nickname updates both the
        // view and UserManager.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    String nickname = data.getStringExtra("nickname");
                    nicknameText.setText(nickname);
                    UserManager.setNickname(nickname);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903068);
        setTitle(2131165289);
        identityView = (IdentityView) findViewById(2131361957);
        nicknameText = (TextView) findViewById(2131361901);
        faceText = (TextView) findViewById(R.id.face_text);
        final UserInfo info = UserManager.getUserInfo();
        if (info != null) {
            nicknameText.setText(info.nickname);
            // faceText is filled from the cached id field.
            faceText.setText(info.id);
        }
        userInfoListener = new UserInfoListener(this);
        registerListener(userInfoListener);
        String profile = getIntent().getStringExtra("userinfo");
        // An empty or absent "userinfo" extra leaves identityView unset until onProfileLoaded
        // supplies data.
        if (profile != null && !profile.equals("")) {
            identityView.setIdentity(profile);
        }

        profileRequest = new MissionRequest(this.toString());
        profileRequest.request();

        rechargeButton = (Button) findViewById(R.id.account_phonecard_recharge);
        // The button starts disabled; it is turned on once the account info is parsed.
        rechargeButton.setEnabled(false);

        coinsText = (TextView) findViewById(R.id.account_coins);
        peasText = (TextView) findViewById(R.id.account_peas);
        accountRequest = new AccountInfoRequest(this.toString());
        accountRequest.request();

        showLoading(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerListener in onCreate.
        unregisterListener(userInfoListener);
    }
}
