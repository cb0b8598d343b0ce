/*
 * Robolectric tests of the launch path and the interstitial ad helper. The welcome screen is timed
 * by idling the main looper. A first run leads to the guide, whose start posts one ad income
 * record to the server and whose last page stores the isGuide flag; a later run then goes straight
 * to MainActivity. The ad tests check that an ad type with no placement never calls back and that
 * callbacks from two loads arrive in order.
 */
package com.garrivo.watermarkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.util.SPUtils;
import com.garrivo.watermarkcamera.activity.GuideActivity;
import com.garrivo.watermarkcamera.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void firstRunShowsGuideThenCameraAndLaterStartsGoStraightToCamera() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Nothing has been started after 1000 ms, but by 2100 ms the welcome has finished, so its
        // delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(welcome.isFinishing());
        GuideActivity guide = startNext(GuideActivity.class);
        // Only the presence of iphoneName and iphoneNumber is checked, not their values; money
        // must be 0.0.
        waitFor(() -> server.incomeRecords.size() == 1);
        String record = server.incomeRecords.get(0);
        for (String field : new String[]{"\"channel\":\"official\"", "\"packageName\":\"com.garrivo.watermarkcamera\"",
                "\"appName\":\"水印相机\"", "\"iphoneName\":", "\"iphoneNumber\":", "\"money\":0.0"}) {
            // The record is the failure message, so a missing field prints the whole body.
            assertTrue(record, record.contains(field));
        }
        TextView title = guide.findViewById(R.id.tv_guide_title);
        // After one click the title reads 丰富模板, and after two the button reads 开始使用. A third click
        // sets the title to 水印相机 and a fourth ends the guide; the title view is looked up once and
        // re-read.
        click(guide, R.id.btn_next);
        assertEquals("丰富模板", title.getText().toString());
        click(guide, R.id.btn_next);
        assertEquals("开始使用", ((TextView) guide.findViewById(R.id.btn_next)).getText().toString());
        click(guide, R.id.btn_next);
        assertEquals("水印相机", title.getText().toString());
        click(guide, R.id.btn_next);
        assertTrue(guide.isFinishing());
        // Finishing the guide stores isGuide true, which is why the second welcome below skips the
        // guide.
        assertEquals(true, SPUtils.getParam("isGuide", false));
        startNext(MainActivity.class);

        WelcomeActivity second = start(WelcomeActivity.class);
        // A single 2100 ms idle covers the whole welcome delay on a later start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(second.isFinishing());
        startNext(MainActivity.class);
    }

    @Test
    public void anAdTypeWithoutPlacementLoadsNothing() throws Exception {
        GuideActivity guide = start(GuideActivity.class);
        // Waiting for the guide's own income record first fixes the count at one, so the assert at
        // the end shows the load posted none.
        waitFor(() -> server.incomeRecords.size() == 1);
        boolean[] called = {false};
        // 插屏2 has no placement here, so none of the three callbacks may fire within the second
        // idled below.
        InterstitialAdUtil.getInstance().loadAd(guide, "插屏2", new IntersititialAdListener() {
            public void adLoaded() {
                called[0] = true;
            }

            public void adClose() {
                called[0] = true;
            }

            public void adLoadFail(AdError adError) {
                called[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(called[0]);
        assertEquals(1, server.incomeRecords.size());
    }

    @Test
    public void anAdLoadedWhileTheLastIsStillShownReportsItsLoad() throws Exception {
        GuideActivity guide = start(GuideActivity.class);
        waitFor(() -> server.incomeRecords.size() == 1);
        List<String> calls = new ArrayList<>();
        InterstitialAdUtil ads = InterstitialAdUtil.getInstance();
        // Each load uses its own listener from record, so the list shows which load every callback
        // belongs to.
        ads.loadAd(guide, "插屏1", record(calls, "first"));
        idle();
        // The second load is made right after showAd, while the first ad is shown; the expected
        // list has the first ad's close reported before the second's load, and no failure.
        ads.showAd();
        ads.loadAd(guide, "插屏1", record(calls, "second"));
        idle();
        assertEquals(Arrays.asList("first loaded", "first closed", "second loaded"), calls);
    }

    /**
     * Builds a listener that appends the given name and the event, as in "first loaded", to the
     * shared list.
     */
    private static IntersititialAdListener record(List<String> calls, String name) {
        return new IntersititialAdListener() {
            public void adLoaded() {
                calls.add(name + " loaded");
            }

            public void adClose() {
                calls.add(name + " closed");
            }

            public void adLoadFail(AdError adError) {
                calls.add(name + " failed");
            }
        };
    }
}
