/*
 * Sets up process-wide state at start. The stored user settings and an opened shopping-cart
 * database go into static fields that other code reads directly. Then xUtils and the image loader
 * are initialised with a default configuration.
 */
package com.obveria.zhongshengpreferred.app;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obveria.network.application.BaseApplication;
import com.obveria.zhongshengpreferred.utils.utils.ShopCartDb;

import org.xutils.x;

/**
 * The app: the user's stored settings, the shopping cart, image loading and xUtils.
 */
public class PreferredApplication extends BaseApplication {

    public static UserPF UserPF;

    public static ShopCartDb shopCartDb;

    @Override
    public void onCreate() {
        super.onCreate();
        UserPF = new UserPF(this);
        shopCartDb = new ShopCartDb(this);
        // Opened right after construction, so the static instance is ready before any activity,
        // which starts after Application.onCreate, reads it.
        shopCartDb.open();
        x.Ext.init(this);
        // The image loader must be initialised here before any adapter calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    public boolean openBaiduLocation() {
        return true;
    }
}
