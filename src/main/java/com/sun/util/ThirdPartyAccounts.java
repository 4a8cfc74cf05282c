/*
 * Holds per-variant constants for four app variants, marked by the suffixes kelins, jq, niujin and
 * lw: launcher logo drawable IDs, package names, and string IDs for several SDK groups named by
 * their prefixes. The class has no methods and no logic that chooses a variant, so callers must
 * pick the right field themselves. Every field is public static but not final, so any code can
 * reassign it at run time, and every later reader then sees the new value.
 */
package com.sun.util;

import com.sun.langwen.R;

public class ThirdPartyAccounts {

    /**
     * These hold R.drawable resource IDs from the com.sun.langwen R class. Because the fields are
     * not final, callers read the field at run time rather than an inlined constant.
     */
    public  static  int logo_kelins= R.drawable.ic_launcher_kelins;
    public  static  int logo_jq= R.drawable.ic_launcher_jq;
    public  static  int logo_niujin= R.drawable.ic_launcher_niujin;

    public  static  int logo_lw= R.drawable.ic_launcher_lw;


    /**
     * There is one UMENG_APP_ID_ entry for each of the four variants. Here the variant suffix is
     * in upper case, unlike the lower-case suffixes of the ad fields further down.
     */
    public static String  UMENG_APP_ID_LW="YOUR_UMENG_APP_ID_LW";

    public static String  UMENG_APP_ID_KELINS="YOUR_UMENG_APP_ID_KELINS";

    public static String  UMENG_APP_ID_NIUJIN="YOUR_UMENG_APP_ID_NIUJIN";

    public static String  UMENG_APP_ID_JQ="YOUR_UMENG_APP_ID_JQ";



    /**
     * BUGLY_ entries come in two sets, named BUGLY_<variant>_APP_KEY and BUGLY_<variant>_APPID,
     * and each set covers all four variants.
     */
    public static String  BUGLY_LW_APP_KEY="YOUR_BUGLY_LW_APP_KEY";


    //兰温
    public static String  BUGLY_LW_APPID="YOUR_BUGLY_LW_APPID";

    //刻林斯
    public static String  BUGLY_KELINS_APPID="YOUR_BUGLY_KELINS_APPID";

    //牛劲
    public static String  BUGLY_NIUJIN_APPID="YOUR_BUGLY_NIUJIN_APPID";

    //剑桥
    public static String  BUGLY_JQ_APPID="YOUR_BUGLY_JQ_APPID";


    //刻林斯
    public static String  BUGLY_KELINS_APP_KEY="YOUR_BUGLY_KELINS_APP_KEY";

    //剑桥
    public static String  BUGLY_JQ_APP_KEY="YOUR_BUGLY_JQ_APP_KEY";

    //牛劲
    public static String  BUGLY_NIUJIN_APP_KEY="YOUR_BUGLY_NIUJIN_APP_KEY";


    /**
     * The bd_ group exists only for kelins and niujin. Each has an app ID plus one ID per ad
     * format: splash, banner, cp, reward and video.
     */
    public static String  bd_appid_kelins= "YOUR_BD_APPID_KELINS";
    public static String  bd_splash_kelins= "YOUR_BD_SPLASH_KELINS";//开屏
    public static String  bd_banner_kelins="YOUR_BD_BANNER_KELINS";
    public static String  bd_cp_kelins="YOUR_BD_CP_KELINS";//插屏广告
    public static String  bd_reward_kelins="YOUR_BD_REWARD_KELINS";//激励广告
    public static String  bd_video_kelins="YOUR_BD_VIDEO_KELINS";//视频广告


    public static String  bd_appid_niujin=  "YOUR_BD_APPID_NIUJIN";
    public static String  bd_splash_niujin= "YOUR_BD_SPLASH_NIUJIN";//开屏
    public static String  bd_banner_niujin="YOUR_BD_BANNER_NIUJIN";
    public static String  bd_cp_niujin="YOUR_BD_CP_NIUJIN";//插屏广告
    public static String  bd_reward_niujin="YOUR_BD_REWARD_NIUJIN";//激励广告
    public static String  bd_video_niujin="YOUR_BD_VIDEO_NIUJIN";//视频广告


    /**
     * There is a CSJAppId_ for all four variants, but the bigBanner_ entries below exist only for
     * kelins and niujin.
     */
    public static String  CSJAppId_jq="YOUR_CSJ_APPID_JQ";

    public static String  CSJAppId_kelins="YOUR_CSJ_APPID_KELINS";
    //牛劲用
    public static String  CSJAppId_niujin="YOUR_CSJ_APPID_NIUJIN";

    public static String  CSJAppId_lw="YOUR_CSJ_APPID_LW";
    public static String  bigBanner_kelins="YOUR_BIG_BANNER_KELINS";
    public static String  bigBanner_niujin="YOUR_BIG_BANNER_NIUJIN";


    /**
     * Like bigBanner_, banner_600_300_ exists only for kelins and niujin, while bannerId_ covers
     * all four variants.
     */
    public static String  bannerId_kelins="YOUR_BANNER_ID_KELINS";
    public static String  banner_600_300_kelins="YOUR_BANNER_600_300_KELINS";

    public static String  bannerId_niujin="YOUR_BANNER_ID_NIUJIN";
    public static String  banner_600_300_niujin="YOUR_BANNER_600_300_NIUJIN";


    public static String  bannerId_lw="YOUR_BANNER_ID_LW";
    public static String  bannerId_jq="YOUR_BANNER_ID_JQ";



    /**
     * The groups cpAdId_, fullScreenVideoAdId_, RewardAdId_, StartScreenAdId_ and FeedAdId_ each
     * hold one entry per variant.
     */
    public static String  cpAdId_kelins="YOUR_CP_AD_ID_KELINS";
    public static String  cpAdId_niujin="YOUR_CP_AD_ID_NIUJIN";
    public static String  cpAdId_jq="YOUR_CP_AD_ID_JQ";
    public static String  cpAdId_lw="YOUR_CP_AD_ID_LW";


    public static String  fullScreenVideoAdId_kelins="YOUR_FULL_SCREEN_VIDEO_AD_ID_KELINS";
    public static String  fullScreenVideoAdId_niujin="YOUR_FULL_SCREEN_VIDEO_AD_ID_NIUJIN";
    public static String  fullScreenVideoAdId_jq="YOUR_FULL_SCREEN_VIDEO_AD_ID_JQ";
    public static String  fullScreenVideoAdId_lw="YOUR_FULL_SCREEN_VIDEO_AD_ID_LW";




    /**
     * packageName_lw matches the package of the R class imported here.
     */
    public static String  packageName_kelins="com.kelly.colins";
    public static String  packageName_niujin="com.sun.oxford";
    public static String  packageName_jq="com.sun.jianqiaogaojiecidian";
    public static String  packageName_lw="com.sun.langwen";



    //激励视频广告ID
    public static String  RewardAdId_kelins="YOUR_REWARD_AD_ID_KELINS";
    public static String  RewardAdId_jq="YOUR_REWARD_AD_ID_JQ" ;
    public static String  RewardAdId_niujin="YOUR_REWARD_AD_ID_NIUJIN";
    public static String  RewardAdId_lw="YOUR_REWARD_AD_ID_LW";



    //开屏广告
    public static String  StartScreenAdId_kelins="YOUR_START_SCREEN_AD_ID_KELINS";
    public static String  StartScreenAdId_jq="YOUR_START_SCREEN_AD_ID_JQ" ; //开屏广告
    public static String  StartScreenAdId_niujin="YOUR_START_SCREEN_AD_ID_NIUJIN";
    public static String  StartScreenAdId_lw="YOUR_START_SCREEN_AD_ID_LW";

    //瀑布流Id
    public static String  FeedAdId_kelins="YOUR_FEED_AD_ID_KELINS";
    public static String  FeedAdId_jq="YOUR_FEED_AD_ID_JQ" ;

    public static String  FeedAdId_niujin="YOUR_FEED_AD_ID_NIUJIN";
    public static String  FeedAdId_lw="YOUR_FEED_AD_ID_LW";



//########################################################


    public static String  tx_appid_kelins="YOUR_TX_APPID_KELINS";

    /**
     * The kelins tx_ set puts the variant name last, and it has feed and shipin_qian_tie_pian IDs
     * alongside splash, banner, cp and reward.
     */
    public static String  tx_banner_kelins="YOUR_TX_BANNER_KELINS";

    public static String  tx_cp_kelins="YOUR_TX_CP_KELINS";
    public static String  tx_reward_kelins="YOUR_TX_REWARD_KELINS";
    //开屏
    public static String  tx_splash_kelins="YOUR_TX_SPLASH_KELINS";
    public static String  tx_shipin_qian_tie_pian_kelins="YOUR_TX_SHIPIN_QIAN_TIE_PIAN_KELINS";

    public static String  tx_feed_kelins="YOUR_TX_FEED_KELINS";




//########################################################

    //niujin
    public static String  tx_nj_appid="YOUR_TX_NJ_APPID";
    /**
     * The niujin tx_ set puts nj right after tx_ instead of at the end, so names for the same
     * format differ in shape between variants. tx__nj_banner has two underscores and must be
     * referenced exactly as written.
     */
    public static String  tx_nj_splash="YOUR_TX_NJ_SPLASH";
    public static String  tx_nj_shipin_qian_tie_pian="YOUR_TX_NJ_SHIPIN_QIAN_TIE_PIAN";

    public static String  tx_nj_cp="YOUR_TX_NJ_CP";
    public static String  tx__nj_banner="YOUR_TX_NJ_BANNER";

    public static String  tx_nj_reward="YOUR_TX_NJ_REWARD";
    public static String  tx_nj_feed="YOUR_TX_NJ_FEED";

}
