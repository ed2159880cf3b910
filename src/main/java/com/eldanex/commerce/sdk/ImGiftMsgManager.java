/*
 * Collects gifts a user sends and delivers each as a private RongIM message, paced by a timer that
 * ticks every two seconds. setIMGiftInfo adds a gift to a shared queue, or adds its count to a
 * queued entry that isSame accepts. Each tick of sendGiftMsg() runs only when no batch is in
 * flight and no gift is being added. It first retries the earliest unsent entry left in the
 * current batch; otherwise it moves the whole queue into a new batch and sends its first entry.
 * Each success callback sends the next entry, and the last one clears the batch. An error marks
 * the entry unsent, so a later tick resends it. Nothing is sent until startCaromTask has been
 * called.
 */
package com.eldanex.commerce.sdk;

import com.eldanex.commerce.bean.GiftRcMessage;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.ImGiftMsgBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class ImGiftMsgManager {

  private final String TAG = this.getClass().getSimpleName();

  /**
   * Used as both the first delay and the period of the timer, in milliseconds, so gifts queued
   * within one interval go out together in the next batch.
   */
  private static final int GIFT_CONTINUE_TIME = 2000; //礼物连送间隔

  private static final ImGiftMsgManager instance = new ImGiftMsgManager();
  public static final int GIFT_TYPE_IM = 3;
  /*礼物发送状态*/
  private final int UN_SEND_STATE = 0;
  private final int SENDING_STATE = 1;
  private final int SENDED_STATE = 2;

  /*礼物发送状态task*/
  private final int TASK_UN_SEND_STATE = 0;
  private final int TASK_SENDING_STATE = 1;
  private final int TASK_SENDED_STATE = 2;
  /**
   * Set to sending while a message is in flight; ticks do nothing until a callback sets it back to
   * TASK_UN_SEND_STATE.
   */
  private int CURRENT_TASK_STATE = TASK_UN_SEND_STATE;

  /**
   * Keyed by receiver id, gift id and index. Because index is always SENDING_STATE when stored, a
   * receiver "u1" and gift "g7" give the key "u1g71".
   */
  private HashMap<String, ImGiftMsgBean> mRecord;
  public LinkedList<ImGiftMsgBean> mGiftQuene; //用户赠送的礼物
  /**
   * Holds the batch currently being sent; flagIndex points at its entry in flight.
   */
  public ArrayList<ImGiftMsgBean> mGiftWillSend; //即将发送的礼物 （每一个task赠送的礼物）

  public ImGiftMsgManager() {
    mGiftQuene = new LinkedList<ImGiftMsgBean>();
    mGiftWillSend = new ArrayList<ImGiftMsgBean>();
    mRecord = new HashMap<String, ImGiftMsgBean>();
  }

  public static ImGiftMsgManager getInstance() {
    return instance;
  }

  private Timer caromTimer;
  private TimerTask caromTask;

  private int flagIndex = 0;
  /**
   * True while setIMGiftInfo builds or merges an entry, so a tick on the timer thread skips
   * sending.
   */
  private boolean flag = false;

  public void setIMGiftInfo(String targetId, Gift gift, int giftSendNumber, int giftType) {
    flag = true;
    ImGiftMsgBean imGiftMsgBean = new ImGiftMsgBean();
    imGiftMsgBean.recevieruserID = targetId;
    imGiftMsgBean.giftNumber = giftSendNumber;
    imGiftMsgBean.giftImage = gift.giftSrc;
    imGiftMsgBean.giftName = gift.name;
    imGiftMsgBean.giftID = gift.giftId;
    imGiftMsgBean.giftTime = System.currentTimeMillis();
    imGiftMsgBean.index = UN_SEND_STATE;
    LogUtils.e(TAG, imGiftMsgBean.toString());
    synchronized (mGiftQuene) {
      // Searches newest first, so the newest matching entry is merged into. For example, sending 3
      // and then 5 of one gift to one user leaves a single entry of 8 with the first entry's time.
      for (Iterator itr = mGiftQuene.descendingIterator(); itr.hasNext(); ) {
        ImGiftMsgBean info = (ImGiftMsgBean) itr.next();

        if (imGiftMsgBean.isSame(info)) {
          info.giftNumber += giftSendNumber;
          flag = false;
          return;
        }
      }
      mGiftQuene.add(imGiftMsgBean);
      flag = false;
    }
  }

  public void sendGiftMsg() {
    if (CURRENT_TASK_STATE == TASK_UN_SEND_STATE && !flag) {
      // A batch that is not empty here was left by onError, which keeps the batch and only resets
      // the state.
      if (mGiftWillSend.size() > 0) { //此时应该是发送异常
        LogUtils
                .i(TAG, "mGiftWillSend.size()=="
                        + mGiftWillSend.size());
        // Entries already marked SENDED_STATE are skipped. If no entry is unsent, the tick does
        // nothing.
        for (int x = 0; x < mGiftWillSend.size(); x++) {   //找出第一个未发送的礼物重新发送
          if (mGiftWillSend.get(x).index == UN_SEND_STATE) {
            flagIndex = x;
            sendGiftMsg(mGiftWillSend.get(x));
            return;
          }
        }
      } else if (mGiftQuene.size() > 0) {   //之前的礼物全部发送成功，但还有需要发送的礼物
        LogUtils.i(TAG, "mGiftQuene.size()=="
                + mGiftQuene.size());
        flagIndex = 0;
        mGiftWillSend.clear();
        // The queue is drained under its lock, so gifts added after this point go to the next
        // batch.
        synchronized (mGiftQuene) {
          mGiftWillSend.addAll(mGiftQuene);
          mGiftQuene.clear();
        }
        CURRENT_TASK_STATE = TASK_SENDING_STATE;
        ImGiftMsgBean giftMsgBean = mGiftWillSend.get(flagIndex);
        sendGiftMsg(giftMsgBean);
      }
    }
  }

  public void sendGiftMsg(ImGiftMsgBean giftMsgBean) {
    // Set here as well so that a retry started by the tick also blocks further ticks.
    CURRENT_TASK_STATE = TASK_SENDING_STATE;
    giftMsgBean.index = SENDING_STATE;
    mRecord.put(giftMsgBean.recevieruserID + giftMsgBean.giftID + giftMsgBean.index, giftMsgBean);
    String giftt = "我送你\n" + giftMsgBean.giftName + "*"
            + giftMsgBean.giftNumber
            + "\n快来撩我吧";

    LogUtils.i(TAG, "sendGiftMsg() giftt = " + giftt);

    GiftRcMessage giftRcMessage = GiftRcMessage.obtain(giftt);
    Message message = Message.obtain(
            giftMsgBean.recevieruserID, Conversation.ConversationType.valueOf("PRIVATE"), giftRcMessage);
    RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
      @Override
      public void onAttached(Message message) {
      }

      @Override
      public void onSuccess(Message message) {
        // flagIndex still names this message's entry, because only one send is in flight at a
        // time.
        mGiftWillSend.get(flagIndex).index = SENDED_STATE;
        // With a batch of 3, successes at indexes 0 and 1 send the next entry. At index 2 the test
        // 2 > 2 fails, so the batch ends.
        if (mGiftWillSend.size() - 1 > flagIndex) {
          flagIndex = ++flagIndex;
          LogUtils.i(TAG,
                  "sendGiftMsg()  onSuccess flagIndex = "
                          + flagIndex);
          ImGiftMsgBean giftMsgBean = mGiftWillSend
                  .get(flagIndex);
          sendGiftMsg(giftMsgBean);
        } else {
          LogUtils.i(TAG,
                  "sendGiftMsg()  onSuccess  结束一周期");
          mGiftWillSend.clear();
          CURRENT_TASK_STATE = TASK_UN_SEND_STATE;
        }
      }

      @Override
      public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        LogUtils.e(TAG, "sendGiftMsg()  onError");
        // The entry is set back to unsent and the batch is kept, so the retry branch of the next
        // tick picks it up.
        mGiftWillSend.get(flagIndex).index = UN_SEND_STATE;
        CURRENT_TASK_STATE = TASK_UN_SEND_STATE;
      }
    });
  }

  public void startCaromTask() {
    // Does nothing while a timer exists, so repeated calls do not start a second timer.
    if (caromTimer == null && caromTask == null) {
      caromTimer = new Timer();
      caromTask = new TimerTask() {
        @Override
        public void run() {
          sendGiftMsg();
        }
      };
      // Runs sendGiftMsg() on the Timer's own background thread, first after 2000 ms and then
      // every 2000 ms.
      caromTimer.schedule(caromTask, GIFT_CONTINUE_TIME, GIFT_CONTINUE_TIME);
    }
  }

  public void stopCaromTimer() {
    if (caromTimer != null && caromTask != null) {
      caromTimer.cancel();
      caromTask.cancel();
      caromTimer.purge();
      // A cancelled Timer cannot schedule again. Clearing both fields lets startCaromTask create
      // new ones.
      caromTimer = null;
      caromTask = null;
    }
  }
}
