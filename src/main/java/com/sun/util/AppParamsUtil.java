/*
 * Pulls a remote JSON config and copies the entry matching this app's package name and manifest
 * channel into SharedPreferences, where the static getters read it back with fixed defaults when
 * nothing was saved. State is spread over several preference files: appad for ad and display
 * switches, release for the release flag, reward for the pronunciation count and user for a
 * generated identity. AD holds per-type ad kills, SplashCounter holds the splash count, and each
 * of the three unlock flags has a file of its own. Besides these flag pairs, the class wraps an
 * upgrade check and builds the update and unlock dialogs.
 */
package com.sun.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.sun.langwen.R;
import com.tencent.bugly.beta.Beta;
import com.tool.RewardManager;

import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Remote switches plus flags stored in SharedPreferences: ad switches, release flag, reward count,
 * unlock flags and the splash counter. commit() writes synchronously.
 */
public class AppParamsUtil {
    /**
     * Business codes a caller passes to showEnableOnlineSenceOpenDialog, which forwards the chosen
     * one unchanged to RewardManager.showVideo.
     */
    public static int Business_online = 1;
    public static int Business_EveryDay = 2;
    public static int Business_Word = 3;

    /**
     * Returns at once; the response is handled later in onSuccess, so getters called right after
     * this still see previously saved values. The body must hold an appconfig array. Items are
     * scanned in order, and the first app_release entry whose item appid equals the package name
     * and whose channel equals the manifest channel, ignoring case, decides everything before the
     * callback returns. Any JSON or runtime exception is swallowed by the catch, which keeps
     * whatever was saved before the failing step.
     */
    public static void updateAppParams(final Context ctx) {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cache-Control", "max-age");
        fh.get("http://appconfig.example/app_control.json", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONArray array = obj.getJSONArray("appconfig");
                    String pkgName = getCurrentPkgName(ctx);
                    String channelName = getMetaDataChannel(ctx);
                    int currentVersion = getVersion(ctx);
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            if (pkgName != null && pkgName.equals(item.optString("appid"))) {
                                JSONArray app_release = item.getJSONArray("app_release");
                                for (int j = 0; j < app_release.length(); j++) {
                                    JSONObject info = app_release.getJSONObject(j);
                                    String channel = info.optString("channel");
                                    // If the manifest has no channel value, channelName is null
                                    // and this call throws, so the catch ends the update with
                                    // nothing saved.
                                    boolean isChannel = channelName.equalsIgnoreCase(channel);
                                    if (isChannel) {
                                        //是否上线了
                                        boolean isRelease = info.optBoolean("release");
                                        // Read before any switch is saved, and with getInt rather
                                        // than optInt, so a matching entry without versionCode
                                        // aborts the update even when release is false.
                                        int versionCode = info.getInt("versionCode");
                                        // Both ad switches come from the app item, not from the
                                        // channel entry, and are saved for released and unreleased
                                        // channels alike.
                                        boolean isBDAdEnable = item.optBoolean("isBaiduAdEnable");
                                        saveBaiduAdSwitcher(ctx, isBDAdEnable);

                                        boolean isTXAdEnable = item.optBoolean("isTxAdEnable");
                                        saveTXAdSwitcher(ctx, isTXAdEnable);

                                        // An unreleased channel stores only the false release
                                        // flag. The main-cp, menu-splash and reward switches keep
                                        // their previously saved values.
                                        if (!isRelease) {
                                            saveReleaseFlag(ctx, isRelease);
                                            return;
                                        } else {
                                            boolean isShowMainCp = info.optBoolean("isShowMainCp");
                                            saveShowMainCp(ctx, isShowMainCp);

                                            boolean isShowMenuSplash = info.optBoolean("isShowMenuSplash");
                                            saveShowMenuSplash(ctx, isShowMenuSplash);

                                            boolean isNeedReward = info.optBoolean("isNeedReward");
                                            saveisNeedReward(ctx, isNeedReward);

                                            // Example: a config versionCode of 12 with an
                                            // installed versionCode of 13 saves false, so a build
                                            // newer than the listed one counts as unreleased;
                                            // installed 12 or lower saves true. If getVersion
                                            // failed, its fallback 400 is compared instead.
                                            if (isRelease && currentVersion > versionCode) {
                                                saveReleaseFlag(ctx, false);
                                                return;
                                            }
                                            saveReleaseFlag(ctx, true);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Every appad getter defaults to false, so each ad and display switch stays off until
     * updateAppParams has saved a value for it.
     */
    public static void saveTXAdSwitcher(Context context, boolean is) {
        SharedPreferences sp = context.getSharedPreferences("appad", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isTxAdEnable", is).commit();
    }

    public static boolean isTxAdEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appad", Context.MODE_PRIVATE);
        return sp.getBoolean("isTxAdEnable", false);
    }

    public static void saveBaiduAdSwitcher(Context context, boolean is) {
        SharedPreferences sp = context.getSharedPreferences("appad", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isBaiduAdEnable", is).commit();
    }

    public static boolean isShowMainCp(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appad", Context.MODE_PRIVATE);
        return sp.getBoolean("isShowMainCp", false);
    }

    public static void saveisNeedReward(Context context, boolean is) {
        SharedPreferences sp = context.getSharedPreferences("appad", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isNeedReward", is).commit();
    }

    public static boolean isNeedReward(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appad", Context.MODE_PRIVATE);
        return sp.getBoolean("isNeedReward", false);
    }

    public static void saveShowMenuSplash(Context context, boolean is) {
        SharedPreferences sp = context.getSharedPreferences("appad", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isShowMenuSplash", is).commit();
    }

    public static boolean isShowMenuSplash(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appad", Context.MODE_PRIVATE);
        return sp.getBoolean("isShowMenuSplash", false);
    }

    public static void saveShowMainCp(Context context, boolean is) {
        SharedPreferences sp = context.getSharedPreferences("appad", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isShowMainCp", is).commit();
    }

    public static boolean isBaiduAdEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appad", Context.MODE_PRIVATE);
        return sp.getBoolean("isBaiduAdEnable", false);
    }

    /**
     * Kept in its own release file; getReleaseFlag reports false until a config response has
     * matched this app and channel.
     */
    public static void saveReleaseFlag(Context context, boolean release) {
        SharedPreferences sp = context.getSharedPreferences("release", Context.MODE_PRIVATE);
        sp.edit().putBoolean("release_flag", release).commit();
    }

    public static boolean getReleaseFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("release", Context.MODE_PRIVATE);
        return sp.getBoolean("release_flag", false);
    }

    public static void saveRewardCount(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences("reward", Context.MODE_PRIVATE);
        sp.edit().putInt("RewardCount", count).commit();
    }

    public static int getRewardCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("reward", Context.MODE_PRIVATE);
        // Without a saved value the count starts at 600, so the first subOneReward stores 599.
        return sp.getInt("RewardCount", 600);
    }

    /**
     * Read-then-write with no lower bound, so calling it at 0 stores -1.
     */
    public static void subOneReward(Context context) {
        int c = getRewardCount(context);
        saveRewardCount(context, c - 1);
    }

    /**
     * Adds count to the stored value and shows the new total: 5 stored plus 10 saves and displays
     * 15. A negative count lowers the total.
     */
    public static void plusReward(Context context, int count) {
        int c = getRewardCount(context);
        c = c + count;
        saveRewardCount(context, c);
        Toast.makeText(context, "可用发音次数为：" + c, Toast.LENGTH_SHORT).show();
    }

    public static String getCurrentPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * Reads the UMENG_CHANNEL application meta-data. If the app has no meta-data bundle or the
     * lookup throws, the fixed fallback channel name is returned; if the bundle exists but lacks
     * the key, the result is null.
     */
    public static String getMetaDataChannel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return "baidu";
        }

    }

    /**
     * Creates a random UUID on the first call and saves it, so later calls return the same value
     * until the user file is cleared.
     */
    public static String getIdentity(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String identity = sp.getString("identity", null);
        if (identity == null) {
            identity = UUID.randomUUID().toString();
            sp.edit().putString("identity", identity).commit();
        }
        return identity;
    }

    /**
     * Returns the installed versionCode, or 400 when the package lookup fails; updateAppParams
     * compares this value with the config versionCode.
     */
    public static int getVersion(Context context) {
        try {
            PackageInfo manager = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return manager.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 400;
    }

    public static void checkUpdate(Context context) {
        Beta.checkUpgrade(true, false);
    }

    public static void showUpdataDialog(final Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("应用更新提醒：");
        builder.setMessage("新版本解决了无法使用单词在线发音的问题，请大家更新到最新版本继续使用。");
        // The positive button opens, through BrowserUtil, the media host from
        // SharePreferencesUtil2 followed by an apk file name. The negative button just dismisses
        // the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //更新
                BrowserUtil.openUrl(ctx, SharePreferencesUtil2.getMediaHost(ctx) + "1_kelins.apk");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Each of the three unlock flags lives in its own preference file, defaults to false and is
     * only ever set to true by the matching enable method. Nothing in this class clears them.
     */
    public static boolean isOnlineSenceOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("OnlineSenceOpen", Context.MODE_PRIVATE);
        return sp.getBoolean("isOnlineSenceOpen", false);
    }

    public static void enableOnlineSenceOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("OnlineSenceOpen", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isOnlineSenceOpen", true).commit();
    }

    public static boolean isEveryDaySenceOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("EveryDaySenceOpen", Context.MODE_PRIVATE);
        return sp.getBoolean("isEveryDaySenceOpen", false);
    }

    public static void enableEveryDaySenceOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("EveryDaySenceOpen", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isEveryDaySenceOpen", true).commit();
    }

    public static boolean isWordOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("WordOpen", Context.MODE_PRIVATE);
        return sp.getBoolean("isWordOpen", false);
    }

    public static void enableWordOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("WordOpen", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isWordOpen", true).commit();
    }

    /**
     * Starts loading the reward video before the dialog appears, so it can load while the user
     * reads. Confirming calls showVideo with the given business code, and declining closes the
     * dialog with no further action. The dialog itself saves no unlock flag.
     */
    public static void showEnableOnlineSenceOpenDialog(final Context ctx, final int business) {
        RewardManager.getInstance(ctx).loadVideo();
        AlertDialog.Builder ab = new AlertDialog.Builder(ctx);
        ab.setTitle("句子发音功能解锁：")
                .setMessage("亲，只需要您观看一次视频即可永久解锁该版面的发音功能哦，广告播放完再试一下发音，不行你来打我！！记得中途不要退出哈！")
                .setPositiveButton("完全Ojbk啦", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RewardManager.getInstance(ctx).showVideo(business);
                    }
                })
                .setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Back presses and outside taps cannot dismiss the dialog, so the user must choose one of
        // the two buttons.
        ab.setCancelable(false);
        ab.create().show();
    }

    /**
     * The key is ad- plus the type, so adType 3 reads ad-3. It defaults to false, and killAD only
     * ever writes true.
     */
    public static boolean isADKilled(Context context, int adType) {
        SharedPreferences sp = context.getSharedPreferences("AD", Context.MODE_PRIVATE);
        return sp.getBoolean("ad-" + adType, false);
    }

    public static void killAD(Context context, int adType) {
        SharedPreferences sp = context.getSharedPreferences("AD", Context.MODE_PRIVATE);
        sp.edit().putBoolean("ad-" + adType, true).commit();
    }

    /**
     * Same effect as killAD with the same adType.
     */
    public static void killAdByType(Context context, int adType) {
        killAD(context, adType);
    }

    public static int getSplashCounter(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SplashCounter", Context.MODE_PRIVATE);
        return sp.getInt("counter", 0);
    }

    /**
     * Read-then-write increment in the SplashCounter file, so 0 becomes 1 on the first call.
     */
    public static void plusSplashCounter(Context context) {
        int c = getSplashCounter(context) + 1;
        SharedPreferences sp = context.getSharedPreferences("SplashCounter", Context.MODE_PRIVATE);
        sp.edit().putInt("counter", c).commit();
    }
}
