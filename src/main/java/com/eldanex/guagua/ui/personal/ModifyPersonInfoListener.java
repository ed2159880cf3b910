package com.eldanex.guagua.ui.personal;

import android.app.Activity;
import android.content.Intent;

import com.eldanex.guagua.R;
import com.eldanex.guagua.net.callback.UserInfoEditCallback;
import com.eldanex.modules.util.ToastUtils;

final class ModifyPersonInfoListener
  extends UserInfoEditCallback
{
  final ModifyPersonInfoActivity activity;
  
  ModifyPersonInfoListener(ModifyPersonInfoActivity paramModifyPersonInfoActivity)
  {
    this.activity = paramModifyPersonInfoActivity;
  }
  
  @Override
  public final void onUserInfoEditFail(int paramInt, String paramString)
  {
    ModifyPersonInfoActivity.closeDialog(this.activity.saveDialog);
    ToastUtils.show(this.activity, paramString);
  }
  
  @Override
  public final void onUserInfoEditFinish(String nickName)
  {
      ModifyPersonInfoActivity.closeDialog(this.activity.saveDialog);
      this.activity.showToast(R.string.modify_save_success);
      Intent localIntent = new Intent();
      localIntent.putExtra("nickname", this.activity.nicknameEdit.getText().toString().trim());
      this.activity.setResult(Activity.RESULT_OK, localIntent);
      this.activity.finish();
  }
}
