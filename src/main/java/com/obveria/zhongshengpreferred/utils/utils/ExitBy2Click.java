/*
 * Implements a press-twice-to-exit gate. The first call shows a toast and sets a shared flag,
 * which a background timer clears after 2000 ms. A second call while the flag is still set
 * finishes every activity through AppManager and ends the process.
 */
package com.obveria.zhongshengpreferred.utils.utils;

import android.content.Context;
import android.widget.Toast;

import com.obveria.zhongshengpreferred.app.AppManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 连续两次返回退出
 */
public class ExitBy2Click {
    /**
     * Static, so both methods and every instance share one exit window; a press in either method
     * arms it for the other.
     */
    private static Boolean isExit = false;

    public void exitBy2Click(Context context) {
        Timer tExit;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            AppManager.getAppManager().finishAllActivity();
            System.exit(0);
        }
    }

    public void exitBy2Click_update(Context context) {
        Timer tExit;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(context, "请升级后使用！", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            AppManager.getAppManager().finishAllActivity();
            System.exit(0);
        }
    }
}
