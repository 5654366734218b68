/*
 * Recomputes the app icon badge each time a broadcast arrives. It counts stored KamoMessage rows
 * whose state is "1" and KamoPushGoods rows whose isRead is "2", then passes their sum to
 * NotificationHelper.showBadge against QiangOrderActivity.
 */
package com.draverel.driver.iconnum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draverel.driver.activities.QiangOrderActivity;
import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.XUtilsDBUtils;

public class AppIconMsgNumReceiver extends BroadcastReceiver {

    private long kamoMsgNum;
    private long goodsPushNum;

    @Override
    public void onReceive(Context context, Intent intent) {

        kamoMsgNum = XUtilsDBUtils.getDBUtils(context).getCountByWhere(
                KamoMessage.class,"state","1");

        goodsPushNum = XUtilsDBUtils.getDBUtils(context).getCountByWhere(
                KamoPushGoods.class,"isRead","2");

        // The parentheses make the two counts add as numbers before string concatenation, so 3
        // messages and 2 goods give the badge "5", not "32".
        NotificationHelper.showBadge(context,QiangOrderActivity.class,true,
                (kamoMsgNum + goodsPushNum) + "",true);

        Logger.info("AppIconMsgNumReceiver", "kamoMsgNum=" + kamoMsgNum);
        Logger.info("AppIconMsgNumReceiver", "goodsPushNum=" + goodsPushNum);
    }

}
