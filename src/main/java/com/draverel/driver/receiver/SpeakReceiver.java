/*
 * Speaks queued items aloud. For the push goods action it loads KamoPushGoods rows with isSpeak
 * "9"; for the system message action it loads KamoMessage rows with isSpeak "9". Each row's text
 * is synthesized through AppLifecycleManager and the row is saved with a new isSpeak value, then
 * every synthesized item from the broadcast is handed to play() in one call. The two action
 * strings differ, so at most one block fills the list per broadcast.
 */
package com.draverel.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.utils.AppLifecycleManager;
import com.draverel.driver.utils.JsonUtils;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.XUtilsDBUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 处理语音播报广播接收器
 */
public class SpeakReceiver extends BroadcastReceiver {

    //要说的货单
    private List pushGoodsList;
    //要说的系统消息
    private List messageList;

    private List speechItems;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A fresh list for each broadcast, so items from an earlier broadcast are not played
        // again.
        speechItems = new LinkedList();

        if (intent.getAction().equals("RECEIVER_ACTION_PUSH_GOODS")) {

            pushGoodsList = XUtilsDBUtils.getDBUtils(context).queryListByWhere(
                    KamoPushGoods.class,"isSpeak",
                    "9");

            if(pushGoodsList != null && pushGoodsList.size() > 0) {

                // Collections.sort uses the rows' own Comparable ordering, and that ordering
                // becomes the speaking order.
                Collections.sort(pushGoodsList);

                for(int i = 0; i< pushGoodsList.size(); i++) {

                    KamoPushGoods kpg = (KamoPushGoods) pushGoodsList.get(i);

                    Goods goods = JsonUtils.parseObject(kpg.getGoodsJSONString(),Goods.class);

                    // The loop index, as a string ("0", "1", ...), is passed alongside each text.
                    com.baidu.tts.client.b synthesize = AppLifecycleManager.getInstance(context).synthesize(
                            goods.getSpeakText(),i+"");

                    Logger.info("SpeakReceiver", goods.getSpeakText());



                    speechItems.add(synthesize);

                    // Saving the changed isSpeak state records that this goods row has been
                    // handled.
                    kpg.setIsSpeak(KamoPushGoods.STATE_SPEAK_YES);

                    XUtilsDBUtils.getDBUtils(context).updateObj(kpg);
                }
            }
        }

        if(intent.getAction().equals("KAMO_SYSTEM_MSG_ACTION")) {

            messageList = XUtilsDBUtils.getDBUtils(context).queryListByWhere(
                    KamoMessage.class,"isSpeak",
                    "9");

            if(messageList != null && messageList.size() != 0) {

                Collections.sort(messageList);

                for (int i = 0; i < messageList.size(); i++) {

                    KamoMessage kmsg = (KamoMessage) messageList.get(i);

                    com.baidu.tts.client.b synthesize = AppLifecycleManager.getInstance(context).synthesize(
                            kmsg.getSpeakText(),i+"");

                    Logger.info("SpeakReceiver", kmsg.getSpeakText());

                    speechItems.add(synthesize);

                    // 8 differs from the "9" queried above, so this message is not picked up by a
                    // later broadcast.
                    kmsg.setIsSpeak(8);

                    XUtilsDBUtils.getDBUtils(context).updateObj(kmsg);
                }
            }
        }



        // Called even when the list is empty, for example when no rows matched or the action was
        // neither one.
        AppLifecycleManager.getInstance(context).play(speechItems);
    }

}
