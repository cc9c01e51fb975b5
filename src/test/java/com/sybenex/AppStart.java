/*
 * Harness run on demand. It starts the backend, grants location at a fixed position, and opens
 * MainActivity. Once the home screen's text stops changing it prints that text and renders the
 * screen to target/start.png, then opens the shop tab and prints its text on one line. Native
 * graphics mode and fixed screen qualifiers give the screenshot real pixels at a known size.
 */
package com.sybenex;

import android.view.View;

import com.sybenex.host.AppHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 应用的启动(不是测试, mvn test 不跑它): 启动后台替身, 手机允许定位并给出位置, 像手机一样打开 MainActivity
 * (标签页嵌在里面), 等首页的数据到齐, 打印屏幕上的文字, 并把屏幕画到 target/start.png; 再点"商家", 打印它的一行文字(带距离)。
 * 用法: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.backend();
		// A fixed position makes the distances shown on the shop tab repeatable from run to run.
		AppHost.position(116.4101, 39.9052);
		MainActivity main = AppHost.launchMain();
		String home = settled(main.getWindow().getDecorView());
		File png = new File("target/start.png");
		// The screenshot is taken after settled returns, so it shows the loaded home data rather
		// than an empty screen.
		AppHost.png(main, png);
		System.out.println("==== 屏幕上的文字 ====");
		System.out.print(home);
		System.out.println("==== 截图: " + png.getAbsolutePath());
		main.findViewById(R.id.item1).performClick();
		// Newlines are replaced with spaces so the shop tab's text prints on a single line.
		System.out.println("==== 商家: " + settled(main.getCurrentActivity().getWindow().getDecorView()).replace('\n', ' '));
	}

	/** 等屏幕上的文字 2 秒不再变(最多 20 秒), 返回它们 */
	private static String settled(View view) {
		// Single-element arrays serve as mutable holders, because the lambda can capture only
		// effectively final locals.
		String[] last = { "" };
		long[] stableSince = { System.currentTimeMillis() };
		AppHost.idleUntil(() -> {
			String now = AppHost.texts(view);
			if (!now.equals(last[0])) {
				last[0] = now;
				stableSince[0] = System.currentTimeMillis();
			}
			// True once the text has stayed the same for more than 2000 ms; the 20000 passed to
			// idleUntil caps the total wait.
			return System.currentTimeMillis() - stableSince[0] > 2000;
		}, 20000);
		return last[0];
	}
}
