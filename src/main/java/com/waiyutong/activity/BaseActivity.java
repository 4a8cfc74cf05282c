package com.waiyutong.activity;

import android.app.Activity;

/**
 * The base of the app's screens; the titles they set show in the theme's action bar.
 */
public class BaseActivity extends Activity {
}
