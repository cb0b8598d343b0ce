/*
 * Robolectric tests of the personal-centre screen and the pages it opens: the version label, the
 * About, privacy, agreement and feedback rows, the feedback form's two levels of empty-input
 * checks, and the update check. The update result depends on the versionCode and isForce values
 * set in the server's settings. Each test starts an activity, clicks a view by id, and then checks
 * the activity started next, the latest toast or the latest dialog, waiting where the answer comes
 * back over HTTP.
 */
package com.garrivo.watermarkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.dialog.UpdateDialog;
import com.garrivo.watermarkcamera.activity.AboutActivity;
import com.garrivo.watermarkcamera.activity.FeedbackActivity;
import com.garrivo.watermarkcamera.activity.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTestSupport {

    @Test
    public void personalCentreShowsTheVersionAndOpensItsPages() {
        MineActivity mine = start(MineActivity.class);
        // Only the prefix is checked, so text after V1.0.0 does not fail the test.
        assertTrue(((TextView) mine.findViewById(R.id.tv_app_viersion_name)).getText().toString().startsWith("版本号：V1.0.0"));
        click(mine, R.id.ll_about);
        AboutActivity about = startNext(AboutActivity.class);
        assertTrue(shows(about.getWindow().getDecorView(), "关于我们"));
        click(mine, R.id.ll_user_privacy);
        WebActivity privacy = startNext(WebActivity.class);
        assertTrue(shows(privacy.getWindow().getDecorView(), "隐私政策"));
        // The privacy page's WebView must have been asked to load this exact address; the
        // agreement page below is checked only by its title.
        assertEquals("http://docs-1.watermark.example/prod-api/privacy/index/0007",
                shadowOf((WebView) privacy.findViewById(R.id.wv_web)).getLastLoadedUrl());
        click(mine, R.id.ll_user_agreement);
        assertTrue(shows(startNext(WebActivity.class).getWindow().getDecorView(), "用户协议"));
        click(mine, R.id.ll_user_feedback);
        startNext(FeedbackActivity.class);
    }

    @Test
    public void feedbackNeedsContentAndReachesTheServer() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // With the content field empty, the app refuses at once: the toast is read without
        // waitFor, so this check happens before any request.
        click(feedback, R.id.tv_submit_feedback);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText(" ");
        // A single space gets past the app's own check and reaches submitFeedback, which rejects
        // blank feedback with code 400 and this message; the differing toast text shows which side
        // refused it.
        click(feedback, R.id.tv_submit_feedback);
        waitFor(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submission leaves the form open.
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText("拍照很好用");
        ((EditText) feedback.findViewById(R.id.edt_feedback_constract)).setText("13800000000");
        click(feedback, R.id.tv_submit_feedback);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The blank attempt was refused and never stored, so exactly one body is held.
        assertEquals(1, server.feedbacks.size());
        assertTrue(server.feedbacks.get(0).contains("\"feedback\":\"拍照很好用\""));
        assertTrue(server.feedbacks.get(0).contains("\"channel\":\"official\""));
        // Sending feedback also writes an AppLog entry whose text includes the official channel,
        // the same channel sent in the body.
        assertTrue(ShadowLog.getLogsForTag("AppLog").get(0).msg.contains("growth_zhuce_official"));
    }

    @Test
    public void updateCheckSaysNoUpdateForTheCurrentVersion() throws Exception {
        MineActivity mine = start(MineActivity.class);
        // With the server's settings unchanged, getPromote finds the sent appVersion not below
        // versionCode and returns data null, which the app reports as this toast.
        click(mine, R.id.ll_update_apk);
        waitFor(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewerReleaseOffersTheUpdateThatOpensItsUrl() throws Exception {
        // With versionCode 2 above the app's appVersion, getPromote returns versionName, isForce,
        // url and content instead of null.
        server.settings.setProperty("versionCode", "2");
        MineActivity mine = start(MineActivity.class);
        click(mine, R.id.ll_update_apk);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The update button opens the url the server sent with ACTION_VIEW and closes the dialog.
        dialog.findViewById(R.id.btn_update).performClick();
        Intent view = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/watermarkcamera.apk", view.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedUpdateAtStartCanOnlyBeInstalledOrExited() throws Exception {
        // With isForce 1, the app offers the update on its own when MainActivity starts, without
        // the update row being clicked.
        server.settings.setProperty("versionCode", "2");
        server.settings.setProperty("isForce", "1");
        // MineActivity is started first so that the exit button can be shown to close more than
        // the activity holding the dialog.
        MineActivity mine = start(MineActivity.class);
        MainActivity main = start(MainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update cannot be cancelled with the back key, and its cancel button reads 退出.
        assertFalse(shadowOf(dialog).isCancelable());
        Button exit = dialog.findViewById(R.id.btn_update_cancel);
        assertEquals("退出", exit.getText().toString());
        // Exiting finishes both MainActivity and the earlier MineActivity.
        exit.performClick();
        assertTrue(main.isFinishing());
        assertTrue(mine.isFinishing());
    }
}
