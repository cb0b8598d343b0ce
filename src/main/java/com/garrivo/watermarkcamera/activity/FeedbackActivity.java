/*
 * Collects a feedback title, contact and message and submits them to the feedback endpoint. A
 * submit click checks that the message is filled, may fire an analytics event, and then calls
 * feedback. feedback wraps the three inputs with app name, channel and package name into a
 * FeedbackRo, posts it as JSON and shows a progress dialog until either callback dismisses it. The
 * screen closes only on a response whose code is 200.
 */
package com.garrivo.watermarkcamera.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.bytedance.applog.AppLog;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.ro.FeedbackRo;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.StatusBarUtil;
import com.calbevik.common.util.ToastUtil;
import com.garrivo.watermarkcamera.R;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity {

    private EditText edtTitle;            //反馈标题
    private EditText edtContract;         //反馈人联系方式
    private EditText edtContent;          //反馈内容

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void setView() {
        edtTitle=fvbi(R.id.edt_feedback_title);
        edtContract=fvbi(R.id.edt_feedback_constract);
        edtContent=fvbi(R.id.edt_feedback_content);

        setBack(com.calbevik.common.R.mipmap.img_back_black_bg);
        setTitle("意见反馈",Color.BLACK);
        StatusBarUtil.setLightStatusBar(this,true,isUseFullScreenMode());
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setClick() {
        fvbi(R.id.tv_submit_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the message is required; title and contact may be empty and are sent as
                // empty strings.
                if(edtContent.getText().toString().isEmpty()){
                    ToastUtil.showShortToast("内容不能为空");
                    return;
                }
                // The event is logged only when the promote action for this prefix is enabled, and
                // its name is the prefix plus the channel, so channel "abc" gives
                // "growth_zhuce_abc". It fires before the request, whether or not the request then
                // succeeds.
                if(CApplication.getInstance().isOpenPromoteAction("growth_zhuce_")){
                    AppLog.onEventV3("growth_zhuce_"+CApplication.getInstance().appChannnel);
                }

                feedback();
            }
        });
    }

    /**
     * 意见反馈
     */
    private void feedback(){
        FeedbackRo ro =new FeedbackRo();
        ro.setAppName(getString(R.string.app_name));
        ro.setChannel(CApplication.getInstance().appChannnel);
        ro.setFeedback(edtContent.getText().toString());
        ro.setPhone(edtContract.getText().toString());
        ro.setTitle(edtTitle.getText().toString());
        ro.setPackageName(PackageUtils.getPackageName(mContext));

        // Gson turns the request object into the JSON string sent as the POST body.
        String json = new Gson().toJson(ro);

        showDialog("提示","提交反馈中，请稍后...");
        HttpBuiler.postStringBuilder("https://api.watermark.example/yg-api/validate/app/submitFeedback")
                .content(json)
                .build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network or parse failure the dialog closes and the exception message is
                // toasted; the form keeps its text so it can be resent.
                dissmiss();
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(PublicData response, int id) {
                dissmiss();
                // The response goes through ConvertUtil first; after that only code 200 toasts
                // success and closes the screen, and any other code leaves the form open with the
                // dialog dismissed.
                new ConvertUtil<PublicData>(mContext).convert(response);
                if(response.getCode()==200){
                    ToastUtil.showShortToast("提交成功");
                    finish();
                }
            }
        });
    }

    @Override
    protected String getClassName() {
        return "意见反馈";
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
