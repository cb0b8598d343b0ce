/*
 * Walks a first-run user through four guide pages and then opens the main screen. setData asks for
 * an interstitial ad and shows it as soon as it loads, ignoring close and load failure. The next
 * button drives a small page counter: each tap swaps the title, text and image, and the tap after
 * the last page stores the "isGuide" flag, opens MainActivity and finishes.
 */
package com.garrivo.watermarkcamera.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.SPUtils;
import com.garrivo.watermarkcamera.MainActivity;
import com.garrivo.watermarkcamera.R;

public class GuideActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvContent;
    private ImageView imgGuide;
    private Button btnNext;

    /**
     * Index of the page now shown: 0 is the layout's initial page, and taps move it through 1, 2
     * and 3.
     */
    private int position=0;


    @Override
    protected int setLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void setView() {
        tvTitle=fvbi(R.id.tv_guide_title);
        tvContent=fvbi(R.id.tv_guide_content);

        imgGuide=fvbi(R.id.img_guide);
        btnNext=fvbi(R.id.btn_next);
    }

    @Override
    protected void setData() {
        // The ad is shown directly from adLoaded, so it can appear over any guide page depending
        // on load time; a failed load leaves the guide working unchanged.
        InterstitialAdUtil.getInstance().loadAd(this, "插屏1", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });
    }

    @Override
    protected void setClick() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: taps one to three move position to 1, 2 and 3 and show pages two to four;
                // the button label changes when page three appears, and the fourth tap takes the
                // else branch.
                if(position==0){
                    position=position+1;
                    setTextImage("丰富模板","丰富多样的水印模板 满足各种需求",R.mipmap.icon_guide_2_bg);
                }else if(position==1){
                    position=position+1;
                    setTextImage("精准记录","让每一个瞬间都有迹可循",R.mipmap.icon_guide_3_bg);
                    btnNext.setText("开始使用");
                }else if(position==2){
                    position=position+1;
                    setTextImage("水印相机","快用它来捕捉那些好玩的瞬间吧~",R.mipmap.icon_guide_4_bg);
                }else {
                    // Stored before leaving, so the saved flag marks the guide as already seen.
                    SPUtils.setParam("isGuide",true);//第一次引导页打开，存储值
                    toClass(MainActivity.class);
                    finish();
                }
            }
        });
    }

    private void setTextImage(String title,String contnet,int imageId){
        tvTitle.setText(title);
        tvContent.setText(contnet);
        imgGuide.setImageResource(imageId);
    }

    @Override
    protected String getClassName() {
        return "引导页";
    }

    @Override
    protected String getPlacementName() {
        return null;
    }
}
