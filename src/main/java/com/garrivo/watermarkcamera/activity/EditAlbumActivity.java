/*
 * Pages through every image listed in MediaStore's external images with pinch zoom, and offers
 * share, delete and add-watermark for the current page. Access depends on WRITE_EXTERNAL_STORAGE.
 * setData and onRequestPermissionsResult both check it, and either hide the permission panel and
 * load the images or show the panel. The action buttons treat a hidden panel as the sign that
 * paths has been loaded. postion tracks the selected page, and every action checks it against the
 * size of paths before use.
 */
package com.garrivo.watermarkcamera.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.TopDialogUtil;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.ToastUtil;
import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.view.PinchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditAlbumActivity extends BaseActivity {
    private LinearLayout llPermission;
    private ViewPager vpPhoto;
    private PagerAdapter adapter;
    /**
     * Stays null until initSetData runs, which is why the actions check the permission panel
     * before touching it.
     */
    private List<String> paths;
    /**
     * Index of the selected page. It is only updated by onPageSelected, so after a deletion it can
     * equal paths.size().
     */
    private int postion = 0;

    @Override
    protected int setLayout() {
        return R.layout.activity_edit_album;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("编辑相册");
        setTitleBg(Color.WHITE);
        vpPhoto = fvbi(R.id.vp_photos);
        llPermission = fvbi(R.id.ll_permission);
    }


    @Override
    protected void setData() {
        if (checkPermission()) {
            llPermission.setVisibility(View.GONE);
            initSetData();
        } else {
            llPermission.setVisibility(View.VISIBLE);
        }
    }

    private void initSetData() {
        // Rebuilds the list and a new adapter each time it runs, so a later permission result
        // reloads the pager from the media store.
        paths = getAllShownImagesPath();
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets its own zoomable view. The pager creates pages through
                // instantiateItem and removes them in destroyItem.
                PinchImageView imageView = new PinchImageView(EditAlbumActivity.this);
                ImageLoaderManager.loadImage(mContext, paths.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged discard and rebuild every page, so a
                // deleted image's page disappears.
                return POSITION_NONE;
            }
        };
        vpPhoto.setAdapter(adapter);
        vpPhoto.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                postion = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the write-storage permission is checked; its state decides whether the album is shown.
     */
    private boolean checkPermission() {
        String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        return ContextCompat.checkSelfPermission(this, mPermissions[0])
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void setClick() {
        fvbi(R.id.btn_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. On confirm, an explanatory top dialog stays up
                // while the system request with code 200 runs, and onRequestPermissionsResult
                // dismisses it.
                new AlertDialog.Builder(mContext).setIcon(com.calbevik.common.R.mipmap.icon_logo_bg).setTitle("提示").setMessage("此功能需要选择照片权限是否同意(权限用于选择照片添加水印)")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                TopDialogUtil.getInstance().showTopDialog("相册权限说明\n用于选择照片添加水印功能服务\n拒绝后如需要使用请在应用设置界面手动打开", mContext);
                                String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                ActivityCompat.requestPermissions(EditAlbumActivity.this, mPermissions, 200);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
        fvbi(R.id.ll_share_weichart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llPermission.getVisibility() != View.GONE) {
                    ToastUtil.showShortToast("同意权限后使用");
                    return;
                }
                // Also returns on an empty list, where postion 0 is not less than size 0.
                if (postion >= paths.size()) {
                    return;
                }
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                share_intent.setType("image/*");//设置分享内容的类型
                // The file is shared through a content URI from FileProvider under the authority
                // packageName + ".fileprovider". getUriForFile throws if the path is outside that
                // provider's configured directories.
                share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, PackageUtils.getPackageName(mContext) + ".fileprovider", new File(paths.get(postion))));
                //创建分享的Dialog
                share_intent = Intent.createChooser(share_intent, "Share images");
                startActivity(share_intent);
            }
        });
        fvbi(R.id.ll_delete_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llPermission.getVisibility() != View.GONE) {
                    ToastUtil.showShortToast("同意权限后使用");
                    return;
                }
                deleteImage();
            }
        });
        fvbi(R.id.ll_add_watermark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llPermission.getVisibility() != View.GONE) {
                    ToastUtil.showShortToast("同意权限后使用");
                    return;
                }
                if (postion >= paths.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("path", paths.get(postion));
                toClass(AddWatermarkActivity.class, bundle);
            }
        });
    }

    public void deleteImage() {
        if (postion >= paths.size()) {
            return;
        }
        // Deleting through the same FileProvider URI can remove 0 rows, and in that case the user
        // is pointed to the system album instead.
        Uri imageUri = FileProvider.getUriForFile(mContext, PackageUtils.getPackageName(mContext) + ".fileprovider", new File(paths.get(postion)));
        int result = getContentResolver().delete(imageUri, null, null);
        if (result == 0) {
            ToastUtil.showShortToast("该相片为系统相机拍照，请去相册删除");
        } else {
            ToastUtil.showShortToast("删除成功");
            // postion is not changed, so the next image moves into that index. With paths [a, b,
            // c] and postion 2, deleting c leaves [a, b] with postion 2, and the size checks block
            // actions until another page is selected.
            paths.remove(postion);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads only the file-path column with no sort order. Each row is inserted at index 0, so the
     * list is the reverse of cursor order: rows a, b, c give [c, b, a]. A null cursor yields an
     * empty list.
     */
    public ArrayList<String> getAllShownImagesPath() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        ArrayList<String> listOfAllImages = new ArrayList<String>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                listOfAllImages.add(0, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            }
            cursor.close();
        }
        return listOfAllImages;
    }

    /**
     * Ignores the request code and the grant results and re-checks the permission directly, so a
     * denial simply leaves the panel visible.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TopDialogUtil.getInstance().dimissTopDialog();
        if (checkPermission()) {
            llPermission.setVisibility(View.GONE);
            initSetData();
        } else {
            llPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getClassName() {
        return "编辑相册";
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
