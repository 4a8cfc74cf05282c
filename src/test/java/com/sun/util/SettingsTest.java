/*
 * Checks AppParamsUtil against the server's app config. The tests cover the switches stored at
 * start, the release rules per channel and installed version, the reward counter, the update
 * dialog's download and the unlock dialog. Each test that replaces the config calls refresh, which
 * returns only once a release flag has been stored.
 */
package com.sun.util;

import static apprunner.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.langwen.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apprunner.WithServer;

public class SettingsTest extends WithServer {
	/**
	 * server.override swaps the reply for this address.
	 */
	static final String CONFIG_URL = "http://appconfig.example/app_control.json";
	Context ctx;

	@Before
	public void useTheApplication() {
		ctx = RuntimeEnvironment.getApplication();
	}

	/** A config with one baidu entry for this app. */
	static String config(boolean release, int versionCode) {
		// Each switch here is the opposite of the server's default reply, which gives baidu on, tx
		// off, main cp on, menu splash off and reward on. A test can therefore tell whether a
		// value came from this config.
		return "{\"appconfig\":[{\"appid\":\"com.sun.langwen\",\"isBaiduAdEnable\":false,\"isTxAdEnable\":true,"
				+ "\"app_release\":[{\"channel\":\"BAIDU\",\"release\":" + release + ",\"versionCode\":" + versionCode
				+ ",\"isShowMainCp\":false,\"isShowMenuSplash\":true,\"isNeedReward\":false}]}]}";
	}

	void refresh() {
		AppParamsUtil.updateAppParams(ctx);
		// The update is only started by the call above, so the test waits until release_flag
		// appears in the "release" preferences.
		waitForTheReleaseFlag();
	}

	void waitForTheReleaseFlag() {
		waitFor(() -> ctx.getSharedPreferences("release", Context.MODE_PRIVATE).contains("release_flag"));
	}

	@Test
	public void theStartStoresTheServersSwitches() {
		// Only setting up the launcher happens here; the config fetch that follows is what stores
		// the switches.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitForTheReleaseFlag();
		assertTrue(AppParamsUtil.getReleaseFlag(ctx));
		assertTrue(AppParamsUtil.isBaiduAdEnable(ctx));
		assertFalse(AppParamsUtil.isTxAdEnable(ctx));
		assertTrue(AppParamsUtil.isShowMainCp(ctx));
		assertFalse(AppParamsUtil.isShowMenuSplash(ctx));
		assertTrue(AppParamsUtil.isNeedReward(ctx));
	}

	@Test
	public void aChannelNotReleasedKeepsTheShowAndRewardSwitches() {
		// Saved as true first, so the assertion below shows that an unreleased channel keeps it,
		// although the config says false.
		AppParamsUtil.saveShowMainCp(ctx, true);
		server.override(CONFIG_URL, config(false, 5));
		refresh();
		assertFalse(AppParamsUtil.getReleaseFlag(ctx));
		// The ad switch follows the config even when the channel is not released. isShowMenuSplash
		// keeps its earlier false, though the config says true.
		assertTrue(AppParamsUtil.isTxAdEnable(ctx));
		assertTrue(AppParamsUtil.isShowMainCp(ctx));
		assertFalse(AppParamsUtil.isShowMenuSplash(ctx));
	}

	@Test
	public void anInstalledVersionNewerThanTheConfiguredOneIsNotReleased() {
		// Release is true but versionCode 0 is below the installed version, so the flag stays
		// false. Unlike the unreleased channel above, isShowMenuSplash does take the config's
		// true.
		server.override(CONFIG_URL, config(true, 0));
		refresh();
		assertFalse(AppParamsUtil.getReleaseFlag(ctx));
		assertTrue(AppParamsUtil.isShowMenuSplash(ctx));
	}

	@Test
	public void rewardCountStartsAt600AndCounts() {
		assertEquals(600, AppParamsUtil.getRewardCount(ctx));
		AppParamsUtil.subOneReward(ctx);
		assertEquals(599, AppParamsUtil.getRewardCount(ctx));
		// The count runs 600, then 599 after one use, then 604 after adding 5, and adding reports
		// the new total in a toast.
		AppParamsUtil.plusReward(ctx, 5);
		assertEquals(604, AppParamsUtil.getRewardCount(ctx));
		assertEquals("可用发音次数为：604", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUpdateDialogOpensTheDownloadInTheBrowser() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// checkUpdate runs before the dialog. The download address asserted below is
		// getMediaHost's default host followed by the package name.
		AppParamsUtil.checkUpdate(activity);
		AppParamsUtil.showUpdataDialog(activity);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running what the click left on the main looper lets the browser intent be recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://media.example/1_kelins.apk", intent.getDataString());
	}

	@Test
	public void theUnlockDialogLeavesTheSectionLocked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// RewardManager here only shows the no-video toast and grants nothing, so after the
		// positive button the section must stay locked.
		AppParamsUtil.showEnableOnlineSenceOpenDialog(activity, AppParamsUtil.Business_online);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("暂无可播放的视频，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(AppParamsUtil.isOnlineSenceOpen(activity));
	}
}
