/*
 * Checks through the Umeng update agent whether a newer app version exists and reports the result.
 * The automatic popup is turned off and a listener is registered before forceUpdate is called, so
 * the status passed back decides the reaction. Status 0 opens the update dialog; 1, 2 and 3 show
 * short toasts; any other status does nothing.
 */
package com.dorrerio.autoupdate;

import android.content.Context;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UpdateUtils {
    /**
     * 用于检测APP是否有新版本
     * 使用友盟的APP升级服务进行更新
     */
    public static void checkIsNeedUpdate(final Context context) {
        // Must come before forceUpdate so that the listener below, not the agent's own popup,
        // decides what is shown.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                        break;
                    case 1: // has no update
                        showToast(context,"已是最新版本~");
                        break;
                    case 2: // none wifi
                        showToast(context,"请联网后检测是否有新版本");
                        break;
                    case 3: // time out
                        showToast(context,"抱歉，正在维护，请稍后再检测~");
                        break;
                }
            }
        });
        UmengUpdateAgent.forceUpdate(context);
    }
    /**
     * Shows a short toast with the given text.
     */
    private static void showToast(Context context,String string){
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }
}
