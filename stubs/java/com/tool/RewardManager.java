/*
 * Stand-in for the app's bridge to a rewarded-video ad service, which is not rebuilt here: it
 * loads no video, grants no reward and tells the user that no video is available.
 */
package com.tool;

import android.content.Context;
import android.widget.Toast;

public class RewardManager {
    private final Context context;

    private RewardManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The stand-in keeps no state, so each call may hand out a new one.
     */
    public static RewardManager getInstance(Context context) {
        return new RewardManager(context);
    }

    public void loadVideo() {
    }

    /**
     * business names the section that the video would unlock; without a video nothing unlocks.
     */
    public void showVideo(int business) {
        Toast.makeText(context, "暂无可播放的视频，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
