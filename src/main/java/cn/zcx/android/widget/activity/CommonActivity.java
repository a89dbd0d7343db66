package cn.zcx.android.widget.activity;

import android.app.Activity;
import android.app.Application;

/**
 * Base Activity of the app's screens; App is the application type the screens belong to.
 */
public class CommonActivity<App extends Application> extends Activity {
}
