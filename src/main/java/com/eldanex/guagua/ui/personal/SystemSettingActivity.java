/*
 * Settings screen. onCreate wires the views and uses the application's update info to choose
 * between an "up to date" text and an update link. It then starts a background CacheSizeTask over
 * CacheDirUtil's cache directory, registers settingsListener on the event bus, and schedules
 * SystemSettingLoadTask 300 ms later. onDestroy unregisters the listener. click sends each
 * settings row to its target screen, dialog or external app.
 */
package com.eldanex.guagua.ui.personal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.guagua.GuaGuaApplication;
import com.eldanex.guagua.R;
import com.eldanex.guagua.net.request.ActivityLogger;
import com.eldanex.guagua.util.CacheDirUtil;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.util.PrefUtils;
import com.eldanex.modules.widget.AlertDialogBuilder;
import com.eldanex.modules.widget.LoadingDialog;

import java.io.File;

public class SystemSettingActivity
  extends PersonBaseActivity
{
  Button clearCacheButton;
  long cacheSize;
  File cacheDir;
  
  LoadingDialog loadingDialog;
  
  private TextView newVersionTip;
  SystemSettingListener settingsListener;
  ActivityLogger activityLogger;
  TextView statusText;
  Button linkButton;
  
  // Total size of the cache files plus the "guagua" database.
  static long calculateCacheSize(SystemSettingActivity activity)
  {
    // Only the direct entries of the cache directory are summed, each by File.length(), and null
    // entries are skipped. For example, files of 2,000 and 3,000 bytes plus a 10,000-byte database
    // give 15,000.
    File[] files = activity.cacheDir.listFiles();
    long size = 0L;
    for (File file : files) {
      if (file != null) {
        size += file.length();
      }
    }
    File databasePath = activity.getDatabasePath("guagua");
    // When there is no database path, the sum of the cache entries alone is returned.
    return databasePath != null ? size + databasePath.length() : size;
  }
  
  protected final void scheduleLoad()
  {
    // The Handler binds to the calling thread's looper, so when called from onCreate the load task
    // runs on the main thread 300 ms later.
    new Handler().postDelayed(new SystemSettingLoadTask(this), 300L);
  }
  
  @Override
  public void click(View view)
  {
    switch (view.getId())
    {
      case R.id.gg_set_cause: 
		  // The cause page is opened through a VIEW intent with a custom scheme that points at a
		  // bundled asset HTML file.
		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("guagua://com.eldanex.action_viewweb/file:///android_asset/webhtml/cause.html")));
		break;
    case R.id.gg_set_push: 
    	Intent intent_pushSetting = new Intent(this, PushMessageSettingActivity.class);
    	startActivity(intent_pushSetting);
    	break;
      case R.id.gg_set_update_link: 
        // The link button is shown only when onCreate found an update, so this reads the same
        // application update info for the download URL.
        String updateUrl = ((GuaGuaApplication) getApplicationContext()).getUpdateInfo().getUpdateUrl();
        Intent updateIntent = new Intent();
        updateIntent.setAction(Intent.ACTION_VIEW);
        updateIntent.setData(Uri.parse(updateUrl));
        startActivity(updateIntent);
        break;
      case R.id.gg_set_feedback: 
        startActivity(new Intent(this, FeedBackActivity.class));
        break;
      case R.id.gg_set_about: 
        if (this.newVersionTip.getVisibility() == View.VISIBLE)
        {
          // Storing 1 under this class's simple name records that the new-version tip was seen,
          // and the tip is then hidden.
          PrefUtils.putInt(this, "new_version_tip", getClass().getSimpleName(), 1);
          hideView(this.newVersionTip);
        }
        startActivity(new Intent(this, AboutActivity.class));
        break;
      case R.id.gg_set_clear_cache: 
        // Cache clearing runs only after the user confirms. ClearCacheConfirmListener handles the
        // positive button, and the negative button just dismisses the dialog.
        new AlertDialogBuilder(this).setMessage(getResources().getString(R.string.system_clear_confirm)).setPositiveButton(getResources().getString(R.string.gg_set_ok), new ClearCacheConfirmListener(this)).setNegativeButton(getResources().getString(R.string.gg_set_cancel), null).create().show();
        break;
      case R.id.gg_set_rate: 
        try
        {
          Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
          Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
          marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(marketIntent);
    	break;
        }
        catch (ActivityNotFoundException e)
        {
          // Reached when no installed app can handle the market link.
          showMessage(getString(R.string.system_no_market));
        }
    }
  }
  
  final void checkUpdate()
  {
    // The checking dialog is shown and kept in loadingDialog before the worker thread starts.
    this.loadingDialog = new AlertDialogBuilder(this).setMessage(loadString(R.string.system_checking)).show();
    new Thread(new UpdateCheckTask(this)).start();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_system_setting);
    setTitle(R.string.system_title);
    this.clearCacheButton = ((Button)findViewById(R.id.gg_set_clear_cache));
    this.newVersionTip = ((TextView)findViewById(R.id.gg_set_new_version_tip));
    this.statusText = ((TextView)findViewById(R.id.gg_set_status));
    this.linkButton = ((Button)findViewById(R.id.gg_set_update_link));
    // Either the status text is hidden and the update link button shown, or the status text keeps
    // the "latest" message.
    if (((GuaGuaApplication) getApplicationContext()).getUpdateInfo().isUpdateAvailable())
    {
      hideView(this.statusText);
      showView(this.linkButton);
    }
    else
    {
      this.statusText.setText(loadString(R.string.gg_set_latest));
    }
    this.cacheDir = CacheDirUtil.getCacheDir();
    // The cache size is computed off the main thread because it walks the file system.
    new Thread(new CacheSizeTask(this)).start();
    this.settingsListener = new SystemSettingListener(this);
    AppEventCenter.getInstance().getEventBus().register(this.settingsListener);
    this.activityLogger = new ActivityLogger(toString());
    scheduleLoad();
  }
  
  @Override
  protected void onDestroy()
  {
    // This matches the registration in onCreate.
    AppEventCenter.getInstance().getEventBus().unregister(this.settingsListener);
    super.onDestroy();
  }
}
