/*
 * When run, shows one randomly chosen recharge reminder from GiftManager's list in a confirm
 * dialog. It copies the list and drops entries whose payCode contains "21:4" unless the activity's
 * showVipRemind is set. It stops if nothing is left. Any dialog still showing in GiftManager's
 * shared slot is dismissed before the new one takes its place.
 */
package com.eldanex.guagua.ui.room;

import com.eldanex.guagua.R;
import com.eldanex.guagua.manager.GiftManager;
import com.eldanex.guagua.model.RechargeRemind;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.modules.util.Logger;

import java.util.ArrayList;

/**
 * 提示充值任务
 */
final class RechargeRemindTask implements Runnable {

    final RoomActivity activity;
    
    RechargeRemindTask(RoomActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        if ((GiftManager.getInstance().rechargeReminds == null) || (GiftManager.getInstance().rechargeReminds.size() == 0)) {
            return;
        }
        Logger.debug("RoomActivity", "alert Recharge Remind:" + (System.currentTimeMillis() - activity.enterTime));
        // Working on a copy keeps the manager's own list unchanged when entries are filtered out.
        ArrayList<RechargeRemind> infos = new ArrayList<RechargeRemind>();
        int i = 0;
        for (i = 0; i < GiftManager.getInstance().rechargeReminds.size(); i++) {
            infos.add(GiftManager.getInstance().rechargeReminds.get(i));
        }
        if (!activity.showVipRemind) {
            for (i = 0; i < GiftManager.getInstance().rechargeReminds.size(); i++) {
                if (GiftManager.getInstance().rechargeReminds.get(i).payCode.contains("21:4")) {
                    infos.remove(GiftManager.getInstance().rechargeReminds.get(i));
                }
            }
        }
        if (infos.isEmpty()) {
            return;
        }
        // Math.random is below 1, so r runs from 0 to size-1; for example, 3 entries and 0.7 give
        // index 2.
        int r = (int) (Math.random() * infos.size());
        RechargeRemind info = infos.get(r);
        Logger.debug("RoomActivity", info.payCode);

        int confirmTextId = 0;

        // The confirm text follows the pay code, and codes matching neither pattern leave the id
        // at 0.
        if (info.payCode.contains("21:4")) {
            confirmTextId = R.string.pay_gift_testing_vip;
        } else if (info.payCode.contains("21:6")) {
            confirmTextId = R.string.pay_gift_testing_other;
        }
        // 关闭还没关闭的对话框
        if ((GiftManager.getInstance().dialog != null) && GiftManager.getInstance().dialog.isShowing()) {
            GiftManager.getInstance().dialog.dismiss();
        }
        GiftManager.getInstance().dialog = PayNavigator.showConfirmDialog(activity, new RechargeRemindListener(this, info), info.content,
                confirmTextId, R.string.pay_gift_testing_close);
    }
    
    
}
