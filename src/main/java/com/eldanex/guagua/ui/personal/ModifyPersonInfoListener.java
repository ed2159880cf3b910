/*
 * Reacts to the result of a profile edit for ModifyPersonInfoActivity. Both outcomes first close
 * the activity's save dialog. A failure shows the server's message, and success returns the edited
 * nickname to the caller and closes the screen.
 */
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
  
  ModifyPersonInfoListener(ModifyPersonInfoActivity modifyPersonInfoActivity)
  {
    this.activity = modifyPersonInfoActivity;
  }
  
  @Override
  public final void onUserInfoEditFail(int code, String message)
  {
    ModifyPersonInfoActivity.closeDialog(this.activity.saveDialog);
    ToastUtils.show(this.activity, message);
  }
  
  @Override
  public final void onUserInfoEditFinish(String nickName)
  {
      ModifyPersonInfoActivity.closeDialog(this.activity.saveDialog);
      this.activity.showToast(R.string.modify_save_success);
      Intent intent = new Intent();
      // The nickname is read from the edit field, trimmed, and returned under the "nickname"
      // extra.
      intent.putExtra("nickname", this.activity.nicknameEdit.getText().toString().trim());
      this.activity.setResult(Activity.RESULT_OK, intent);
      this.activity.finish();
  }
}
