/*
 * Launch screen built on LaunchActivity, which decides when to call toMain or toGuide; this class
 * only supplies the layout, a progress animation and the two targets. initView starts a
 * self-reposting timer that raises the progress bar by one every 100 ms.
 */
package com.garrivo.watermarkcamera.activity;

import android.os.Handler;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.calbevik.common.activity.LaunchActivity;
import com.garrivo.watermarkcamera.MainActivity;
import com.garrivo.watermarkcamera.R;

public class WelcomeActivity extends LaunchActivity {

    private NumberProgressBar npb;
    private int progress = 0;

    @Override
    protected int setLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void setView() {
        npb=fvbi(R.id.npb_welcome);
    }

    @Override
    protected void setData() {
        initData();
    }

    @Override
    protected void setClick() {


    }

    @Override
    protected void initView() {
        // handler and runnable are inherited fields, so the runnable set here is the one the
        // superclass can reach.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick adds 1 and schedules the next one 100 ms later, so after two seconds
                // the bar reads about 20; nothing in this class stops the loop.
                progress = progress + 1;
                npb.setProgress(progress);
                handler.postDelayed(runnable, 100);
            }
        };

        handler.postDelayed(runnable, 100);
    }

    @Override
    protected void toMain(){
        // Called by LaunchActivity to choose the next screen; this class only names the targets,
        // main here and the guide below.
        toClass(MainActivity.class);
    }

    @Override
    protected void toGuide() {
        toClass(GuideActivity.class);
    }

    @Override
    protected String getClassName() {
        return "欢迎界面";
    }

    @Override
    protected String getPlacementName() {
        return "";
    }
}
