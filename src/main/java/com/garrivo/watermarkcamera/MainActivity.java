/*
 * Runs a watermark camera screen: CameraX shows a live preview, one of six sticker views floats
 * over it inside rlContent, and a shutter tap captures a still, paints the sticker onto it at a
 * scaled position and saves the result to the gallery. The camera is rebuilt from the fields
 * mRatio and switchCamera by tearing everything down with cameraDestroy and then calling onResume,
 * which re-checks camera and storage permission before initCamera binds the use cases. isTakePhoto
 * is shared by the shutter handler and the capture callback so that only one capture is in flight.
 * Two side paths feed the sticker: a one-shot location fix is turned into an address over HTTP,
 * and a once-a-minute broadcast rewrites its date unless the user has fixed one.
 */
package com.garrivo.watermarkcamera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Rational;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.calbevik.common.CApplication;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.TopDialogUtil;
import com.calbevik.common.dialog.UpdateDialog;
import com.calbevik.common.model.UpdateData;
import com.calbevik.common.model.UpdateModel;
import com.calbevik.common.myinterface.UpdateListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.AppManager;
import com.calbevik.common.util.DateUtil;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.ScreenUtils;
import com.calbevik.common.util.StatusBarUtil;
import com.calbevik.common.util.ToastUtil;
import com.garrivo.watermarkcamera.activity.EditAlbumActivity;
import com.garrivo.watermarkcamera.activity.MineActivity;
import com.garrivo.watermarkcamera.dialog.CheckStickerDialog;
import com.garrivo.watermarkcamera.dialog.TimerDialog;
import com.garrivo.watermarkcamera.dialog.ViewBottomDialog;
import com.garrivo.watermarkcamera.model.AddressData;
import com.garrivo.watermarkcamera.model.AddressModel;
import com.garrivo.watermarkcamera.model.CheckStickerData;
import com.garrivo.watermarkcamera.model.StickerData;
import com.garrivo.watermarkcamera.myinterface.CheckStickerListener;
import com.garrivo.watermarkcamera.myinterface.TimerEndListener;
import com.garrivo.watermarkcamera.myinterface.ViewBottomListener;
import com.garrivo.watermarkcamera.sticker.StickerView1;
import com.garrivo.watermarkcamera.sticker.StickerView2;
import com.garrivo.watermarkcamera.sticker.StickerView3;
import com.garrivo.watermarkcamera.sticker.StickerView4;
import com.garrivo.watermarkcamera.sticker.StickerView5;
import com.garrivo.watermarkcamera.sticker.StickerView6;
import com.garrivo.watermarkcamera.sticker.base.BaseStickerView;
import com.garrivo.watermarkcamera.util.ImageSaveUtil;
import com.garrivo.watermarkcamera.util.ImageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

public class MainActivity extends BaseActivity {

    private PreviewView previewView;
    private TextView tvBili;
    private RelativeLayout rlContent;
    /**
     * The sticker currently shown over the preview; replaseView replaces it with a new instance
     * each time, so other code must not keep its own reference.
     */
    private BaseStickerView moveableView;

    /**
     * Index last chosen in the ratio popup; it is copied into mRatio, so index 0 means 3:4 and
     * index 1 means square.
     */
    private int positionBl = 0;
    private TextView tvTimer;
    /**
     * Zero-based sticker choice read by getMoveableView: 0 selects StickerView1 and 5 selects
     * StickerView6.
     */
    private int checkWatermarkPosition = 0;
    private ImageView imgFlashlight;
    private TextView tvFlashlight;
    private TextView tvTakeVideo;
    private TextView tvTakePhoto;
    private ImageView imgTakePhoto;
    private LinearLayout llPermission;
    private Button btnPermission;
    /**
     * Single-thread executor that runs the capture callback and the frame analyzer; cameraDestroy
     * shuts it down and onResume replaces it, so it lives only while the camera is bound.
     */
    private ExecutorService cameraExecutor;
    private ImageCapture imageCapture;
    private ImageAnalysis imageAnalysis;
    private VideoCapture videoCapture;
    private Recording recording;
    /**
     * Set when a capture starts, before any countdown, and cleared in both onCaptureSuccess and
     * onError.
     */
    private boolean isTakePhoto = false;
    private ListenableFuture<ProcessCameraProvider> processCameraProviderListenableFuture;
    ProcessCameraProvider processCameraProvider;
    /**
     * Flash choice read at capture time; the flashlight toggle flips it between FLASH_MODE_ON and
     * 0.
     */
    private int mflash = ImageCapture.FLASH_MODE_ON;
    private int mRatio = 0;//比例 0:3:4 1:1:1
    /**
     * 0 binds the default back camera; any other value binds the front one.
     */
    private int switchCamera = 0;
    /**
     * Size of the picture area inside rlContent, computed after layout in replaseView and handed
     * to the sticker so it can place itself.
     */
    private float imgBgWidth;
    private float imgBgHeight;
    private TimeChangeReceiver receiver;
    /**
     * Countdown length passed to TimerDialog; 0 captures at once.
     */
    private int timer = 0;
    private TimerDialog timerDialog;
    /**
     * Index last chosen in the timer popup: 0, 1 and 2 set timer to 0, 3 and 5.
     */
    private int positionDS;
    /**
     * Kept so onDestroy can stop updates that never delivered a fix.
     */
    private LocationListener locationListener;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setView() {
        previewView = fvbi(R.id.preview_view);
        tvBili = fvbi(R.id.tv_main_bili);
        rlContent = fvbi(R.id.rl_container);
        tvTimer = fvbi(R.id.tv_camera_timer);
        imgFlashlight = fvbi(R.id.img_flashlight);
        tvFlashlight = fvbi(R.id.tv_flashlight);

        tvTakeVideo = fvbi(R.id.tv_take_video);
        tvTakePhoto = fvbi(R.id.tv_take_photo);
        imgTakePhoto = fvbi(R.id.img_take_photo);
        llPermission = fvbi(R.id.ll_permission);
        btnPermission = fvbi(R.id.btn_permission);
    }

    @Override
    protected void setData() {
        //时间变动
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // Broadcasts for a receiver registered this way arrive on the main thread, so the tick
        // handler cannot run before replaseView below has created the sticker it writes to.
        receiver = new TimeChangeReceiver();
        registerReceiver(receiver, intentFilter);

        StatusBarUtil.setLightStatusBar(this, false, isUseFullScreenMode());
        // Asks the server whether a newer package exists; any dialog appears only after the
        // response arrives.
        update();
        // Passing null makes the first sticker start from its default content.
        replaseView(null);
    }

    @Override
    protected void setClick() {
        // Only the shutter icon and the two label colours change here; no capture setting is
        // touched, so the shutter still takes a still image.
        tvTakeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgTakePhoto.setImageResource(R.mipmap.icon_take_video_bg);
                tvTakeVideo.setTextColor(Color.parseColor("#FF017AFD"));
                tvTakePhoto.setTextColor(Color.WHITE);
            }
        });
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgTakePhoto.setImageResource(R.mipmap.icon_take_photo_bg);
                tvTakeVideo.setTextColor(Color.WHITE);
                tvTakePhoto.setTextColor(Color.parseColor("#FF017AFD"));
            }
        });
        fvbi(R.id.ll_to_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(MineActivity.class);
            }
        });
        fvbi(R.id.ll_to_media).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(EditAlbumActivity.class);
            }
        });
        // Flips between back and front camera, then rebuilds the camera the same way a ratio
        // change does.
        fvbi(R.id.ll_switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchCamera == 0) {
                    switchCamera = 1;
                } else {
                    switchCamera = 0;
                }
                // cameraDestroy unbinds and stops the executor; calling onResume directly re-runs
                // the permission check and initCamera and creates a fresh executor.
                cameraDestroy();
                onResume();
            }
        });
        imgTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isTakePhoto blocks a second capture while a timer is running or a photo is still
                // being saved. Before the camera is set up there is nothing to capture with.
                if (!isTakePhoto && imageCapture != null) {
                    if (mflash == ImageCapture.FLASH_MODE_ON) {
                        imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
                    } else {
                        imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                    }
                    isTakePhoto = true;
                    // With a countdown the capture is deferred to TimerDialog's finish callback;
                    // isTakePhoto is already true, so further taps during the countdown do
                    // nothing.
                    if (timer > 0) {
                        timerDialog = new TimerDialog(mContext, timer, new TimerEndListener() {
                            @Override
                            public void finsh() {
                                takePhoto();
                            }
                        });
                        timerDialog.show();
                    } else {
                        takePhoto();
                    }
                }
            }
        });
        fvbi(R.id.ll_show_1_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup in mode 1 with the current ratio index selected; the chosen
                // index becomes both positionBl and mRatio.
                ViewBottomDialog.getInstance().showPopup(MainActivity.this, fvbi(R.id.ll_show_1_dialog), positionBl, 1, new ViewBottomListener() {
                    @Override
                    public void checkListener(int position, String title) {
                        positionBl = position;
                        tvBili.setText(title);
                        mRatio = positionBl;
                        // The old sticker is removed, the camera is rebound with the new viewport
                        // ratio, and a new sticker is built whose layout pass recomputes
                        // imgBgHeight for that ratio.
                        rlContent.removeView(moveableView);
                        cameraDestroy();
                        onResume();
                        replaseView(null);
                    }
                });
            }
        });
        fvbi(R.id.ll_show_2_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup in mode 2 with the current timer index; an index outside 0 to 2
                // leaves timer and label unchanged. Picking index 2, for example, sets timer to 5
                // and shows the chosen title.
                ViewBottomDialog.getInstance().showPopup(MainActivity.this, fvbi(R.id.ll_show_2_dialog), positionDS, 2, new ViewBottomListener() {
                    @Override
                    public void checkListener(int position, String title) {
                        positionDS = position;
                        switch (positionDS) {
                            case 0:
                                timer = 0;
                                tvTimer.setText("定时");
                                break;
                            case 1:
                                timer = 3;
                                tvTimer.setText(title);
                                break;
                            case 2:
                                timer = 5;
                                tvTimer.setText(title);
                                break;
                        }
                    }
                });
            }
        });
        fvbi(R.id.ll_flashlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this toggle, 0 stands for flash off. Switching on only changes the stored
                // value and takes effect at the next capture, while switching off is also applied
                // straight away to imageCapture once the camera is set up.
                if (mflash == 0) {
                    mflash = ImageCapture.FLASH_MODE_ON;
                    imgFlashlight.setImageResource(R.mipmap.icon_home_open_bg);
                    tvFlashlight.setText("开启");
                } else {
                    mflash = 0;
                    imgFlashlight.setImageResource(R.mipmap.icon_home_close_bg);
                    tvFlashlight.setText("关闭");
                    if (imageCapture != null) {
                        imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                    }
                }
            }
        });
        fvbi(R.id.ll_add_watermark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CheckStickerDialog(mContext, new CheckStickerListener() {
                    @Override
                    public void checkListener(CheckStickerData stickerData) {
                        // Dialog positions count from 1, so position 1 selects index 0
                        // (StickerView1) and position 6 selects index 5; replaseView(null) then
                        // starts the new sticker from defaults rather than from the old one's
                        // text.
                        checkWatermarkPosition = stickerData.getPosition() - 1;
                        replaseView(null);
                    }
                }).show();
            }
        });
        fvbi(R.id.ll_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLocation();
            }
        });
        btnPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explains the need, shows a top banner and requests storage and camera with
                // request code 200, which onRequestPermissionsResult checks; Cancel only closes
                // the dialog and leaves llPermission visible.
                AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                        .setIcon(com.calbevik.common.R.mipmap.icon_logo_bg)//设置标题的图片
                        .setTitle("提示")//设置对话框的标题
                        .setMessage("此功能需要拍照权限是否同意(权限用于拍照添加水印)")//设置对话框的内容
                        //设置对话框的按钮
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                TopDialogUtil.getInstance().showTopDialog("相册权限说明\n" +
                                        "用于拍照添加水印功能服务\n" +
                                        "拒绝后如需要使用请在应用设置界面手动打开", mContext);
                                // 请求权限
                                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA};
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        perms, 200);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
            }
        });
    }

    /**
     * Asks for one location fix and hands it to getAddresss. The listener removes itself on its
     * first update, so requesting with a minimum time and distance of 0 acts as a single request.
     */
    private void initLocation() {
        //调用getSystemService()方法来获取LocationManager对象
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // 更新当前设备的位置信息
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                locationManager.removeUpdates(this);
                getAddresss(longitude, latitude);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        // It stops and asks only when neither fine nor coarse location is granted; request code
        // 201 gets no special handling in onRequestPermissionsResult, so after granting, the user
        // taps the location button again to start a fix.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                    .setIcon(com.calbevik.common.R.mipmap.icon_logo_bg)//设置标题的图片
                    .setTitle("提示")//设置对话框的标题
                    .setMessage("此功能需要定位权限是否同意(权限用于获取定位信息添加水印)")//设置对话框的内容
                    //设置对话框的按钮
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            TopDialogUtil.getInstance().showTopDialog("时间定位使用说明\n" +
                                    "允许后才能进行时间定位校准\n" +
                                    "拒绝后如需要使用请在应用设置界面手动打开", mContext);
                            // 请求权限
                            String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION};
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    perms, 201);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
            return;
        }
        // The network provider is tried first and GPS only when network is off; the progress
        // dialog shown here is closed by dissmiss in either HTTP callback of getAddresss.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showDialog("提示",
                    "获取位置信息中，请稍后...");
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showDialog("提示",
                    "获取位置信息中，请稍后...");
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        } else {
            ToastUtil.showShortToast("请打开GPS或者网络定位功能");
        }
    }

    /**
     * Sends the coordinates as lon and lat. On success the address goes into the current sticker,
     * which returns its updated StickerData, and replaseView builds a fresh sticker from that data
     * so it is laid out again; on failure a toast appears and the sticker is left as it was.
     */
    private void getAddresss(double longitude, double latitude) {
        Map<String, Object> params = new HashMap<>();
        params.put("lon", longitude);
        params.put("lat", latitude);
        HttpBuiler.getBuilder("https://api.watermark.example/yg-api/map/getGeocoder",
                params).build().execute(new GenericsCallback<AddressModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtil.showShortToast("获取位置信息失败");
            }

            @Override
            public void onResponse(AddressModel response, int id) {
                dissmiss();
                // ConvertUtil extracts the payload from the response; a null result leaves the
                // sticker untouched.
                final AddressData data = (AddressData) new ConvertUtil(mContext).convert(response);
                if (data != null) {
                    StickerData stickerData = moveableView.setLocationData(data.getAddress());
                    replaseView(stickerData);
                }
            }
        });
    }

    /**
     * Sends app id, channel, package name and version code to the update service. A dialog appears
     * only when isForce is 0 or 1; a null or any other value shows nothing.
     */
    private void update() {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", getString(R.string.string_APP_ID));
        params.put("channelCode", CApplication.getInstance().appChannnel);
        params.put("packageName", PackageUtils.getPackageName(mContext));
        params.put("appVersion", PackageUtils.getVersionCode(mContext));
        HttpBuiler.getBuilder("https://api.watermark.example/yg-api/app/package/getPromote",
                params).build().execute(new GenericsCallback<UpdateModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
            }

            @Override
            public void onResponse(UpdateModel response, int id) {
                dissmiss();
                final UpdateData data = (UpdateData) new ConvertUtil(mContext).convert(response);
                if (data != null) {
                    if (data.getIsForce() != null) {
                        int isforce = data.getIsForce();
                        if (isforce == 0 || isforce == 1) {
                            new UpdateDialog(mContext, data, new UpdateListener() {
                                @Override
                                public void dismiss() {

                                }

                                @Override
                                public void exit() {
                                    // Quits the whole app through AppManager, not only this
                                    // screen.
                                    AppManager.getInstance().appExit();
                                }

                                @Override
                                public void update() {
                                    // Opens the returned URL in whatever activity handles
                                    // ACTION_VIEW for it.
                                    Uri uri = Uri.parse(data.getUrl());
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                }
                            }).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化相机
     */
    private void initCamera() {
        // A new ImageCapture is made on each rebuild with flash on; the shutter handler sets the
        // real flash mode just before each capture.
        imageCapture = new ImageCapture.Builder().setFlashMode(ImageCapture.FLASH_MODE_ON).build();
        videoCapture = VideoCapture.withOutput(new Recorder.Builder().build());
        processCameraProviderListenableFuture = ProcessCameraProvider.getInstance(this);
        // The main executor posts this listener, so it runs after onResume has returned and
        // assigned the new cameraExecutor that initImageAnalysis and takePhoto depend on.
        processCameraProviderListenableFuture.addListener(() -> {
            try {
                previewView.setScaleType(PreviewView.ScaleType.FIT_CENTER);
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                processCameraProvider = processCameraProviderListenableFuture.get();
                initImageAnalysis();
                //设置相片方向
                setOrientationEventListener();
                // The viewport crops every use case in the group to one aspect: Rational(300, 400)
                // is 3:4 for mRatio 0, and any other value gives 1:1. From Android R the
                // activity's display rotation is used; Activity.getDisplay does not exist before
                // R, so older versions use ROTATION_0.
                ViewPort viewPort = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (mRatio == 0)
                        viewPort = new ViewPort.Builder(new Rational(300, 400), getDisplay().getRotation()).build();
                    else
                        viewPort = new ViewPort.Builder(new Rational(100, 100), getDisplay().getRotation()).build();
                } else {
                    if (mRatio == 0)
                        viewPort = new ViewPort.Builder(new Rational(300, 400), Surface.ROTATION_0).build();
                    else
                        viewPort = new ViewPort.Builder(new Rational(100, 100), Surface.ROTATION_0).build();
                }
                UseCaseGroup useCaseGroup = new UseCaseGroup.Builder()
                        .addUseCase(preview)
                        .addUseCase(imageAnalysis)
                        .addUseCase(imageCapture)
                        .addUseCase(videoCapture)
                        .setViewPort(viewPort).build();

                // Unbinding first lets this lifecycle owner take a new group after a camera or
                // ratio switch without the old use cases still bound.
                processCameraProvider.unbindAll();
                // The group is bound to this activity's lifecycle, so CameraX also stops it when
                // the activity stops.
                if (switchCamera == 0) {
                    Camera camera = processCameraProvider.bindToLifecycle(this,
                            CameraSelector.DEFAULT_BACK_CAMERA, useCaseGroup);
                    camera.getCameraControl();
                    camera.getCameraInfo();
                } else {
                    Camera camera = processCameraProvider.bindToLifecycle(this,
                            CameraSelector.DEFAULT_FRONT_CAMERA, useCaseGroup);
                    camera.getCameraControl();
                    camera.getCameraInfo();
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));

    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The callback runs on cameraExecutor; when the camera was never set up, imageCapture is
        // null and nothing happens.
        if (imageCapture != null) {
            imageCapture.takePicture(cameraExecutor, imageCapturedCallback);
        }
    }

    /**
     * 初始化实时数据
     */
    private void initImageAnalysis() {
        // KEEP_ONLY_LATEST drops frames that arrive while one is being handled, so a slow analyzer
        // cannot back up the camera pipeline.
        imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
        // Each frame is closed straight away; nothing is taken from it beyond reading its
        // rotation.
        imageAnalysis.setAnalyzer(cameraExecutor, image -> {
            //拿到相机的角度
            int rotationDegrees = image.getImageInfo().getRotationDegrees();
            //注意一定要关掉，否则后续无法继续取数据
            image.close();
        });
    }

    private int orientationWatermark = 0;

    /**
     * Pins the capture target rotation to ROTATION_0; it runs on every rebuild, right after the
     * analyzer is created.
     */
    private void setOrientationEventListener() {
        imageCapture.setTargetRotation(Surface.ROTATION_0);
    }

    /**
     * Turns the captured frame into a bitmap, stamps the sticker on it, optionally crops it
     * square, saves it and then releases both the guard and the frame.
     */
    ImageCapture.OnImageCapturedCallback imageCapturedCallback = new ImageCapture
            .OnImageCapturedCallback() {
        @Override
        public void onCaptureSuccess(@NonNull ImageProxy image) {
            super.onCaptureSuccess(image);
            // The callback arrives on cameraExecutor; the work is moved to the UI thread because
            // it reads the sticker's position and draws the view.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // copy gives a mutable ARGB_8888 bitmap, which a Canvas needs in order
                            // to draw into it.
                            Bitmap bitmap = ImageUtils.imageProxyToBitmap(image).copy(Bitmap.Config.ARGB_8888, true);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawBitmap(bitmap, 0, 0, null);
                            int w = moveableView.getWidth();
                            int h = moveableView.getHeight();
                            //水印layout的大视图，大视图的宽高和真实水印View一模一样
                            Bitmap waterMarkBit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            Canvas canvasMark = new Canvas(waterMarkBit);
                            moveableView.draw(canvasMark);
//                原图和当前截图和预览view缩放比例
                            double bl = (double) bitmap.getWidth() / ScreenUtils.getScreenWidth(mContext);
//                水印的坐标  用水印平移距离乘比例
                            Rect rectFWater = new Rect(0, 0, moveableView.getWidth(), moveableView.getHeight());
                            // With left 100, top 400, startY 200, width 300, height 150 and bl
                            // 2.78, the target becomes left 277, top 555, right 1111 and bottom
                            // 972 after truncation.
                            int left = (int) (moveableView.getLeft() * bl);
                            //减去起始偏移得到相对预览区域的距离 bl原图缩放比例
                            int y = (int) ((moveableView.getTop() - moveableView.getStartY()) * bl);
                            //右下角坐标乘比例等于图片右下角坐标
                            int right = (int) ((moveableView.getWidth() + moveableView.getLeft()) * bl);
                            int bottom = (int) ((moveableView.getHeight() + moveableView.getTop() - moveableView.getStartY()) * bl);
                            Rect rectF = new Rect(left, y, right, bottom);
                            // Drawing the whole sticker bitmap into rectF stretches it by bl in
                            // both directions, keeping its proportions.
                            canvas.drawBitmap(waterMarkBit, rectFWater, rectF, null);
                            // For the square ratio the top width-by-width block is kept: a 3000 by
                            // 4000 photo becomes 3000 by 3000.
                            if (mRatio == 1) {
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth(), null, true);
                            }
                            // The current time in milliseconds serves as the file name.
                            ImageSaveUtil.saveToGallery(MainActivity.this, bitmap, System.currentTimeMillis() + "");
                            // The guard is cleared only after saving, and the frame is closed only
                            // after the bitmap no longer needs it.
                            isTakePhoto = false;
                            image.close();
                        }
                    });
                }
            }).start();

        }

        @Override
        public void onError(@NonNull ImageCaptureException exception) {
            super.onError(exception);
            // A failed capture clears the guard too, so the next shutter tap can try again.
            isTakePhoto = false;
        }
    };

    /**
     * Rotates the sticker from 0 to orientationWatermark times 90 degrees about its centre over
     * 100 ms, and setFillAfter holds the final angle; a value of 1 turns it to 90 degrees.
     */
    private void orientationWatermark() {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, orientationWatermark * 90,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setFillAfter(true);
        moveableView.startAnimation(rotateAnimation);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the camera here pairs with onResume, which binds it again.
        cameraDestroy();
    }

    /**
     * Both steps are null-checked because onPause can come before the camera or executor exist,
     * for example while permission is still missing. shutdown lets queued tasks finish but accepts
     * no new ones.
     */
    private void cameraDestroy() {
        //清除全部绑定
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
        if (processCameraProvider != null)
            processCameraProvider.unbindAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without both permissions nothing is bound and the permission panel is shown instead.
        if (checkPermission()) {
            llPermission.setVisibility(View.GONE);
            initCamera();
            cameraExecutor = Executors.newSingleThreadExecutor();
        } else {
            llPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both storage write and camera must be granted; the loop returns false at the first one
     * missing.
     */
    private boolean checkPermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 200 is checked result by result: the first denial opens this app's settings
        // page, also with code 200, and returns early, leaving the top banner shown. Any other
        // code, or all results granted, dismisses the banner and updates the panel.
        if (requestCode == 200) {
            for (int i = 0; i < permissions.length; i++) {
                //发现权限中有用户拒绝的，跳转到App设置页面
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在设置中打开摄像头和存储权限", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intent, 200);
                    return;
                }
            }
        }
        TopDialogUtil.getInstance().dimissTopDialog();
        if (checkPermission()) {
            llPermission.setVisibility(View.GONE);
        } else {
            llPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps in a new sticker of the chosen kind, initialised from data or from defaults when data
     * is null, and sizes it once rlContent has laid it out.
     */
    private void replaseView(StickerData data) {
        if (moveableView != null)
            rlContent.removeView(moveableView);
        getMoveableView();
        rlContent.addView(moveableView);
        moveableView.init(data);
        // The listener removes itself on its first call, so it runs once per replaseView and only
        // after rlContent has been measured with the new sticker in it.
        rlContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int width = rlContent.getWidth();
                final int height = rlContent.getHeight();
                imgBgWidth = rlContent.getWidth();
                // For example, a width of 1080 gives imgBgHeight 1440 when mRatio is 0 and 1080
                // when it is 1; maxX and maxY are the whole container, which can be larger than
                // the picture area.
                if (mRatio == 0) {
                    imgBgHeight = imgBgWidth * 4 / 3f;
                } else {
                    imgBgHeight = imgBgWidth;
                }
                moveableView.setImgBgHeight(imgBgHeight);
                moveableView.setImgBgWidth(imgBgWidth);
                moveableView.setMaxX(width);
                moveableView.setMaxY(height);
                moveableView.setInitLocation();
            }
        });
    }

    private void getMoveableView() {
        // A value outside 0 to 5 keeps the previous instance, which replaseView has just removed
        // and then adds back.
        switch (checkWatermarkPosition) {
            case 0:
                moveableView = new StickerView1(mContext);
                break;
            case 1:
                moveableView = new StickerView2(mContext);
                break;
            case 2:
                moveableView = new StickerView3(mContext);
                break;
            case 3:
                moveableView = new StickerView4(mContext);
                break;
            case 4:
                moveableView = new StickerView5(mContext);
                break;
            case 5:
                moveableView = new StickerView6(mContext);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Request 200 is the settings page opened after a denial; the panel is refreshed by
            // onResume when the activity comes back.
            if (requestCode == 200) {
                checkPermission();
            }
        }
        // Request 1001 returns edited sticker data and whether the user fixed the date.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            StickerData stickerData = (StickerData) data.getSerializableExtra("data");
            // isSetDate true stops TimeChangeReceiver from overwriting the date on the sticker.
            isSetDate = data.getBooleanExtra("isSetDate", false);
            if (stickerData != null) {
                replaseView(stickerData);
            }
        }
    }

    @Override
    protected String getClassName() {
        return "主界面";
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    private boolean isSetDate = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before setData registered the receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // A listener still waiting for its first fix stops with the screen.
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }

    /**
     * ACTION_TIME_TICK is sent once a minute; as an inner class the receiver reads isSetDate and
     * writes the current time, in yyyy.MM.dd HH:mm form, into whichever sticker is shown at that
     * moment.
     */
    public class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //监听系统时间发生更改的广播
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                if (!isSetDate)
                    moveableView.setDate(DateUtil.getCurrentDate("yyyy.MM.dd HH:mm"));
            }
        }
    }

}
