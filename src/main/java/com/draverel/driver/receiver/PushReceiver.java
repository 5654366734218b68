/*
 * Handles push broadcasts for a logged-in user. Action 10001 carries a JSON byte payload, which is
 * parsed into a PushMessage and dispatched on its type. Depending on the type, it updates the
 * cached user's state, starts refresh services and posts EventBus events. Through
 * handleSystemMessage it also stores the text as a KamoMessage and raises a notification. The
 * fields are reassigned while each payload is handled, so they carry nothing useful from one
 * broadcast to the next.
 */
package com.draverel.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.beans.PushMessage;
import com.draverel.driver.beans.User;
import com.draverel.driver.event.Event;
import com.draverel.driver.service.GetOrderService;
import com.draverel.driver.service.UpDateUserService;
import com.draverel.driver.ui.message.KamoMessageActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.NoticeAndSoundUtils;
import com.draverel.driver.utils.PhoneInfoUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.XUtilsDBUtils;
import com.draverel.driver.utils.log.Rlog;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送广播
 */
public class PushReceiver extends BroadcastReceiver {
    // 收到推送信息编码
    private int type;
    /**
     * Text of the push being handled; most branches set it before passing it to an event, a toast
     * or a notification.
     */
    private String msg;
    // 推送信息对象；
    private PushMessage mPushMessage;
    private KamoMessage mKamoMessage;
    private Intent startIntent;
    private User user;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 未登陆不处理任何消息
        if (UserAccount.getInstance().isLogin()) {
            Bundle bundle = intent.getExtras();
            // Only action 10001 is handled. Any other value is ignored, including a missing key,
            // which getInt reads as 0.
            switch (bundle.getInt("action")) {
                case 10001:
                    // 处理推送过来的信息;
                    byte[] payload = bundle.getByteArray("payload");

                    if (payload != null) {
                        handleData(context, payload);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void handleData(Context context, byte[] payload) {
        // Decodes the bytes with the platform default charset before Gson parsing.
        String data = new String(payload);

        // 将推送过来的json字符串转换为实体对象
        mPushMessage = GsonBeanFactory.getBean(data, PushMessage.class);

        // When no bean is produced, the push is dropped without any feedback.
        if (mPushMessage != null) {
            type = mPushMessage.getType();
            Rlog.d("-----------收到推送type = " + type);
            switch (type) {
                case PushMessage.ORDER_MSG:
                    msg = mPushMessage.getMsg();
                    // Each link of the chain is checked before the order state is read. A push
                    // without order details still reaches the service start and stored message
                    // below; only state 7 posts event 14.
                    if (!MyTextUtil.isNullOrEmpty(mPushMessage.getOrderDetailVo()) && !MyTextUtil.isNullOrEmpty(mPushMessage.getOrderDetailVo().getOrder()) && !MyTextUtil.isNullOrEmpty(mPushMessage.getOrderDetailVo().getOrder().getState()) && mPushMessage.getOrderDetailVo().getOrder().getState() == 7) {
                        // 发送更新订单事件
                        EventBus.getDefault().post(new Event(14, msg));
                    }

                    // 跟新服务用户信息；
                    context.startService(new Intent(context, UpDateUserService.class));
                    handleSystemMessage(context, msg);
                    break;
                case PushMessage.ORDER_MONEY_OVER:
                    context.startService(new Intent(context, GetOrderService.class));
                    break;
                // These types are accepted but trigger nothing.
                case PushMessage.GOODS_PUSH_MSG:
                case PushMessage.GOODS_LOADED_SUCCESS:
                case PushMessage.USER_INVITE_SUCCESS:
                case PushMessage.PUSH_GOODS_LIST:
                    break;
                // Verification success sets the local user state to 3 before the refresh service
                // starts, then stores the message and posts event 4. The failure branch below
                // follows the same steps with state 2 and event 8.
                case PushMessage.USER_VERIFY_SUCCESS:
                    // 更新司机状态
                    user = UserAccount.getInstance().getUser();
                    user.setState(3);
                    UserAccount.getInstance().updateLocalUser(user);
                    // 跟新服务用户信息；
                    context.startService(new Intent(context, UpDateUserService.class));
                    msg = mPushMessage.getMsg();
                    handleSystemMessage(context, msg);
                    // 发送更新用户信息事件
                    EventBus.getDefault().post(new Event(4, msg));
                    break;
                case PushMessage.USER_VERIFY_FAILED:
                    //司机二次审核
                    // 更新司机状态
                    user = UserAccount.getInstance().getUser();
                    user.setState(2);
                    UserAccount.getInstance().updateLocalUser(user);
                    // 跟新服务用户信息；
                    context.startService(new Intent(context, UpDateUserService.class));
                    msg = mPushMessage.getMsg();
                    handleSystemMessage(context, msg);
                    // 发送更新用户信息事件
                    EventBus.getDefault().post(new Event(8, msg));
                    break;
                case PushMessage.USER_LOGIN_MSG:
                    //强制下线命令；
                    msg = mPushMessage.getMsg();
                    // Logout and toast happen only when the device IMEI differs from the message's
                    // phone field; a match leaves the session untouched and shows nothing.
                    String myphone = PhoneInfoUtils.getNewInstance().getIMEI();
                    if (!myphone.equals(mPushMessage.getPhone())) {
                        UserAccount.getInstance().logout();
                        ToastUtils.showToast(msg);
                    }
                    break;
                case PushMessage.OWNER_GOODS_LOADING_MSG:
                    // This type only records the text; it posts no event and shows no
                    // notification.
                    msg = mPushMessage.getMsg();
                    break;
                case PushMessage.OWNER_GOODS_OVER_MSG:
                    msg = mPushMessage.getMsg();
                    EventBus.getDefault().post(new Event(14, msg));
                    break;
                default:
                    // Unlisted types fall back to the system-message path, so they still produce a
                    // stored message and a notification.
                    msg = mPushMessage.getMsg();
                    handleSystemMessage(context, msg);
                    break;
            }
        }
    }

    /**
     * Null text is skipped. Otherwise the steps are: play the notice sound, save the message to
     * the local database, post an event for listening screens, then show notification 111, which
     * opens KamoMessageActivity when tapped.
     */
    private void handleSystemMessage(Context context, String msg) {
        if (msg != null) {
            mKamoMessage = new KamoMessage(msg, new Date());
            NoticeAndSoundUtils.setNoticeVoice();
            XUtilsDBUtils.getDBUtils(context).saveObj(KamoMessage.class, mKamoMessage);
            EventBus.getDefault().post(new Event("卡漠系统消息"));
            startIntent = new Intent();
            startIntent.setClass(context, KamoMessageActivity.class);
            NoticeAndSoundUtils.setNormalNotification(context, startIntent, 111, "系统通知", "速运消息", msg);
        }
    }
}
