/*
 * Implements a press-twice-to-exit guard. The first call shows a short toast and sets a static
 * flag, and a Timer clears that flag after 2000 ms. A second call made while the flag is still set
 * finishes every activity through AppManager and ends the process. Because the flag is static,
 * both methods and all instances share one two-second window.
 */
package com.obveria.zhongshengpreferred.utils;

import android.content.Context;
import android.widget.Toast;

import com.obveria.zhongshengpreferred.app.AppManager;

import java.util.Timer;
import java.util.TimerTask;

public class ExitBy2Click {

    /**
     * Shared flag that is true only between a first call and its timer firing.
     */
    private static Boolean isExit = false;

    public void exitBy2Click(Context context) {
        if (!isExit) {

            isExit = true;

            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            final Timer tExit = new Timer();

            tExit.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   isExit = false;
                               }
                           },
                    2000);
        } else {
            AppManager.getAppManager().finishAllActivity();
            System.exit(0);
        }
    }

    public void exitBy2Click_update(Context context) {
        if (!isExit) {

            isExit = true;

            Toast.makeText(context, "请升级后使用！", Toast.LENGTH_SHORT).show();

            final Timer tExit = new Timer();

            tExit.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   isExit = false;
                               }
                           },
                    2000);
        } else {
            AppManager.getAppManager().finishAllActivity();
            System.exit(0);
        }
    }
}
