/*
 * Shows the personal-center menu: about, the two web agreements, feedback and an update check,
 * plus the app version text. Each menu row opens another screen, and the two document rows pass a
 * title and URL to WebActivity in a Bundle. update queries the update service with app id,
 * channel, package name and version code, then acts on the converted reply: no data gives a toast,
 * and an isForce value of 0 or 1 opens the update dialog.
 */
package com.garrivo.watermarkcamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbevik.common.CApplication;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.UpdateDialog;
import com.calbevik.common.model.UpdateData;
import com.calbevik.common.model.UpdateModel;
import com.calbevik.common.myinterface.UpdateListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.AppManager;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.ToastUtil;
import com.garrivo.watermarkcamera.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MineActivity extends BaseActivity {

    private TextView tvVsersionName;

    @Override
    protected int setLayout() {
        return R.layout.activity_mine;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("个人中心");

        tvVsersionName=fvbi(R.id.tv_app_viersion_name);
    }

    @Override
    protected void setData() {
        // The version name is read from the installed package at runtime, so the label follows the
        // build without code changes.
        tvVsersionName.setText("版本号：V"+ PackageUtils.getVersionName(mContext)+"  苏ICP备2024059486号-3A");
    }

    @Override
    protected void setClick() {
        //关于我们
        fvbi(R.id.ll_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(AboutActivity.class);
            }
        });

        //用户协议
        fvbi(R.id.ll_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WebActivity receives its page title and address through the "title" and "url"
                // keys of this Bundle.
                Bundle bundle=new Bundle();
                bundle.putString("title","用户协议");
                bundle.putString("url","http://docs-2.watermark.example/prod-api/privacy/index/0008");
                toClass(WebActivity.class,bundle);
            }
        });

        //隐私政策
        fvbi(R.id.ll_user_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("title","隐私政策");
                bundle.putString("url","http://docs-1.watermark.example/prod-api/privacy/index/0007");
                toClass(WebActivity.class,bundle);
            }
        });

        //意见反馈
        fvbi(R.id.ll_user_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(FeedbackActivity.class);
            }
        });

        //检查更新
        fvbi(R.id.ll_update_apk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update();
            }
        });
    }

    /**
     * 应用更新
     */
    private void update(){
        Map<String, Object> map = new HashMap<>();
        map.put("appId",getString(R.string.app_id));
        map.put("channelCode",CApplication.getInstance().appChannnel);
        map.put("packageName",PackageUtils.getPackageName(mContext));
        // The numeric version code is sent, not the version name shown on screen, so the server
        // compares build numbers.
        map.put("appVersion",PackageUtils.getVersionCode(mContext));

        showDialog("提示","获取更新信息中，请稍后...");
        HttpBuiler.getBuilder("https://api.watermark.example/yg-api/app/package/getPromote",map)
                .build().execute(new GenericsCallback<UpdateModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only closes the progress dialog and shows no message.
                dissmiss();
            }

            @Override
            public void onResponse(UpdateModel response, int id) {
                dissmiss();
                // ConvertUtil's result is cast to UpdateData; null is treated as "no update" and
                // gives the toast in the else branch.
                UpdateData updateData = (UpdateData) new ConvertUtil<UpdateModel>(mContext).convert(response);
                if(updateData!=null){
                    // isForce is a boxed Integer, so it is null-checked before unboxing; null or
                    // any value other than 0 or 1 shows nothing at all.
                    if(updateData.getIsForce()!=null){
                        int isForce = updateData.getIsForce();
                        if(isForce==0 ||isForce==1){
                            new UpdateDialog(mContext, updateData, new UpdateListener() {
                                @Override
                                public void exit() {
                                    // The dialog's exit choice closes the whole app through
                                    // AppManager, not just this screen.
                                    AppManager.getInstance().appExit();
                                }

                                @Override
                                public void update() {
                                    // The update choice hands the package URL to the system with
                                    // ACTION_VIEW, so an external app handles the download.
                                    Uri uri = Uri.parse(updateData.getUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void dismiss() {
                                }
                            }).show();
                        }

                    }
                }else{
                    ToastUtil.showShortToast("暂无更新");
                }
            }
        });
    }

    @Override
    protected String getClassName() {
        return "个人中心";
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
