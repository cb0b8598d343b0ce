package com.garrivo.watermarkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calbevik.common.util.SPUtils;
import com.garrivo.watermarkcamera.activity.GuideActivity;
import com.garrivo.watermarkcamera.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void firstRunShowsGuideThenCameraAndLaterStartsGoStraightToCamera() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(welcome.isFinishing());
        GuideActivity guide = startNext(GuideActivity.class);
        TextView title = guide.findViewById(R.id.tv_guide_title);
        click(guide, R.id.btn_next);
        assertEquals("丰富模板", title.getText().toString());
        click(guide, R.id.btn_next);
        assertEquals("开始使用", ((TextView) guide.findViewById(R.id.btn_next)).getText().toString());
        click(guide, R.id.btn_next);
        assertEquals("水印相机", title.getText().toString());
        click(guide, R.id.btn_next);
        assertTrue(guide.isFinishing());
        assertEquals(true, SPUtils.getParam("isGuide", false));
        startNext(MainActivity.class);

        WelcomeActivity second = start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(second.isFinishing());
        startNext(MainActivity.class);
    }
}
