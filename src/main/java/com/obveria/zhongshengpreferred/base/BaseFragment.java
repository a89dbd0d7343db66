/*
 * Abstract fragment base that binds a FloatingService for the fragment's lifetime and offers
 * header helpers that work inside a passed root view. Binding starts in onCreate through the
 * hosting activity and is released in onDestroy. floatingService is filled in only once the
 * service connects, so it is null until then and subclasses must check it before use. Subclasses
 * supply view setup, info loading and listener hooks through the four abstract methods, which this
 * class never calls itself. The header helpers search only inside the given view and use what they
 * find without null checks.
 */
package com.obveria.zhongshengpreferred.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.touch.FloatingService;

/**
 * <h1><font color=red>基础Fragment(绑定悬浮服务)</font></h1>
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void initView(View view);

    protected abstract void initInfo(View view);

    protected abstract void initLis(View view);

    protected abstract void setListener();

    private Intent intent;
    private ServiceConnection connection;
    /**
     * This is set from the binder in onServiceConnected and stays null until that callback
     * arrives.
     */
    protected FloatingService floatingService;

    /**
     * The floating service is bound on every create and unbound on destroy, so it stays bound
     * across a pause and resume.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startFloatingService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopFloatingService();
    }

    private void initServiceConnection() {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                Log.i("test", "onServiceConnected");

                // The binder is cast to FloatingService.SubFloatingService, so the service must
                // return that type from onBind or this cast throws ClassCastException.
                floatingService = ((FloatingService.SubFloatingService) binder).getService();
                if (floatingService != null) {

                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
    }

    private void startFloatingService() {
        // This uses getActivity(), so the fragment must be attached, which holds during onCreate.
        intent = new Intent(getActivity(), FloatingService.class);
        // An existing connection is reused; a new one is made only on the first bind or after
        // stopFloatingService has cleared the field.
        if (connection == null) {
            initServiceConnection();
        }
        // BIND_AUTO_CREATE creates the service if it is not running, and the binding is held
        // through the activity, not the fragment.
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void stopFloatingService() {
        // The null check keeps a second call from calling unbindService on a connection that was
        // already released, which would throw.
        if (connection != null) {
            getActivity().unbindService(connection);
            // Clearing the field makes the next startFloatingService build a fresh connection.
            connection = null;
        }
    }


    /**
     * 设置头部name
     *
     * @param v 头部所在的View
     * @param stringId 字符串Id
     */
    protected void setHeadName(View v, int stringId) {
        // The search runs only under v, so v must be the inflated root that contains the header.
        TextView view = (TextView) v.findViewById(R.id.window_head_name);
        view.setText(stringId);
    }

    /**
     * 设置头部name
     *
     * @param v 头部所在的View
     * @param string 字符串
     */
    protected void setHeadName(View v, String string) {
        TextView view = (TextView) v.findViewById(R.id.window_head_name);
        view.setText(string);
    }

    /**
     * 绑定事件
     *
     * @param v 头部所在的View
     */
    protected void setHeadBtnClick(View v, int idInt, View.OnClickListener lis) {
        ImageView view = (ImageView) v.findViewById(R.id.window_head_right_image_one);
        view.setImageResource(idInt);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(lis);
    }

    /**
     * 绑定Text事件
     *
     * @param v 头部所在的View
     */
    protected void setHeadTextClick(View v, int idInt, View.OnClickListener lis) {
        TextView view = (TextView) v.findViewById(R.id.window_head_right_textview);
        view.setText(idInt);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(lis);
    }

    /**
     * 绑定事件
     *
     * @param v 头部所在的View
     */
    protected void setHeadLeftBtnClick(View v, int idInt, View.OnClickListener lis) {
        ImageView view = (ImageView) v.findViewById(R.id.window_head_left_image);
        view.setImageResource(idInt);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(lis);
    }
}
