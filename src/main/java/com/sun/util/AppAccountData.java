/*
 * Plain holder of per-app identifiers, grouped under the comment headers into blocks of ids and
 * keys for several SDKs and ad placements. All fields are public and mutable with no constructor
 * or validation. Every String starts empty, and only appLogoId has a default, the ic_launcher_xy
 * drawable.
 */
package com.sun.util;

import com.sun.langwen.R;

public class AppAccountData {
    //bugly
    public int appLogoId = R.drawable.ic_launcher_xy;
    public String buglyID = "";
    public String bugAppKey = "";
    //umeng
    public String umengID = "";
    public String appName = "";
    public String umengChannel = "";
    //穿山甲
    public String csj_bannerId = "";
    public String csj_FeedAdId = "";
    public String csj_cpAdId = "";
    public String csj_fullScreenVideoAdId = "";
    public String csj_StartScreenAdId = "";
    public String csj_CSJAppId = "";
    public String csj_RewardAdId = "";
    //横幅
    public String bigBanner = "";
    public String csj_600_300 = "";
    //百度广告
    public String bd_appid = "";
    public String bd_banner = "";
    public String bd_cp = "";
    public String bd_reward = "";
    public String bd_video = "";
    public String bd_splash = "";
    //腾讯广告
    public String tx_appid = "";
    public String tx_banner = "";
    public String tx_cp = "";
    public String tx_reward = "";
    public String tx_feed = "";
    public String tx_splash = "";
    public String tx_qian_tie_pian = "";
}
