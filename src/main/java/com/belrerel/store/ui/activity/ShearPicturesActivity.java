/*
 * Lets the user take a photo or pick one from the gallery, shows it in a ClipZoomImageView,
 * rotates it in 90° steps and uploads the clipped region. onCreate reads the "type" extra and
 * either asks for permission (request 4) or starts the camera (request 2) or gallery (request 1).
 * onActivityResult sends each result to loadImage, which decodes into originalBitmap from imageUri
 * for the camera or imagePath for the gallery. Saving uploads on a background thread once the four
 * OSS strings and ossClient are set; otherwise it asks for the config again.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.common.util.photoViewUtil.ClipZoomImageView;
import com.belrerel.store.sdk.cameratake.CameraConstants;
import com.belrerel.store.sdk.cameratake.CameraHelper;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store253.R;
import session.DeviceInfo;
import session.UserSession;
import api.ApiUrls;
import api.CommonParams;
import app.task.ApiResponse;
import app.task.LoginRequest;
import app.shop.misc.ViewAnimUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class ShearPicturesActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 控件
	 */
	private TextView titleView;
	private RelativeLayout leftReturnBtn; // 左边的返回键
	private RelativeLayout saveBtn; // 保存
	private ClipZoomImageView clipImageView; // 裁剪图片的layout
	private RelativeLayout rotatingBtn; // 旋转的按钮

	private CameraHelper permissionChecker; // 权限申请

	private Bitmap originalBitmap = null;// 原始图片
	/**
	 * firstRotation and secondRotation take turns holding the newest rotated bitmap;
	 * rotationDegree says which of the two is written next.
	 */
	private Bitmap firstRotation = null;// 第一次旋转
	private Bitmap secondRotation = null;// 第二次旋转

	private Bitmap currentBitmap = null;

	private BitmapDrawable currentDrawable = null;

	private boolean fromCamera; // 是否从相机中获得
	private String imagePath; // 相册图片的路径
	private Uri imageUri;

	/**
	 * Toggles 0 → 90 → 0 on each rotate press, so it marks which slot holds the latest image, not
	 * the real angle; after three presses the image is at 270° while this reads 90.
	 */
	private int rotationDegree = 0; // 0 or 90 当前的旋转状态
	/**
	 * 阿里云oss相关
	 */
	OSS ossClient; // 上传到阿里云的oss
	/**
	 * These four stay empty until filled elsewhere; the save button uploads only when all four are
	 * non-empty and ossClient is non-null.
	 */
	String ossAccessKey = ""; // Access Key ID
	String ossSecretKey = ""; // Access Key Secret
	String ossBucket = ""; // bucket
	String ossEndpoint = "";// 请求域名
	/**
	 * 是否提供提交
	 */
	boolean saveEnabled = true;

	/**
	 * Created by uploadBitmap before the upload thread starts.
	 */
	ProgressDialog progressDialog = null;

	String pendingMessage = "";

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new ShearPicturesHandler(this);

	// 按高度缩放后解码图片
	public static final Bitmap decodeSampledBitmap(String pathName) {
		// Decodes in two passes: first the bounds only, then the pixels with a sample size that
		// brings the height near 320. An outHeight of 1280 gives scale 4; a height of 200 gives 0,
		// which is raised to 1 so the image is not scaled.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置这个值，可以只获取图片的分辨率，获得图片的分辨率后，根据比例来将图片缩放后再刷新到内存中
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opts);
		opts.inJustDecodeBounds = false;
		int scale = (int) (opts.outHeight / (float) 320);
		if (scale <= 0) {
			scale = 1;
		}
		opts.inSampleSize = scale;
		Bitmap bmp = BitmapFactory.decodeFile(pathName, opts);
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		System.out.println(bmpWidth + " " + bmpHeight);
		return bmp;
	}

	/**
	 * 4.4及以上系统从返回的Uri解析图片路径
	 * 
	 * @param data
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void handleDocumentIntent(Intent data) {
		// Cleared first so that when no branch below finds a path, loadImage sees null and
		// finishes the activity.
		imagePath = null;
		imageUri = data.getData();
		if (DocumentsContract.isDocumentUri(ShearPicturesActivity.this, imageUri)) {
			String docId = DocumentsContract.getDocumentId(imageUri);
			if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
				// Media document IDs have the form "type:id", such as "image:42"; the part after
				// the colon becomes the _ID in the MediaStore selection.
				String id = docId.split(":")[1];
				String selection = MediaStore.Images.Media._ID + "=" + id;
				imagePath = getDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
			} else if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority())) {
				// A downloads document ID must parse as a long; it is appended to the public
				// downloads content URI before its DATA column is read.
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(docId));
				imagePath = getDataColumn(contentUri, null);
			}
		} else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
			imagePath = getDataColumn(imageUri, null);
		} else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
			imagePath = imageUri.getPath();
		}
		loadImage();
	}

	/**
	 * 4.4以下系统从返回的Uri获取图片路径
	 * 
	 * @param data
	 */
	private void handleLegacyIntent(Intent data) {
		// Before KitKat the picked URI can be queried directly for its DATA column; a null result
		// makes loadImage finish the activity.
		imageUri = data.getData();
		imagePath = getDataColumn(imageUri, null);
		loadImage();
	}

	/**
	 * Request code 4 is handled in onActivityResult, which then starts the camera or gallery based
	 * on fromCamera.
	 */
	private void requestStoragePermission() {
		// 向用户请求权限
		PermissionsActivity.requestPermissions(ShearPicturesActivity.this, 4, CameraConstants.CAMERA_PERMISSION);
	}

	/**
	 * 打开相机拍照
	 */
	private void launchCamera() {
		// With EXTRA_OUTPUT the camera writes to this file, and the result intent may carry no
		// data, so loadImage reads from imageUri instead.
		File photoFile = new CameraConstants().getPhotoFile(CameraConstants.createPhotoPath());
		// 兼容7.0
		if (Build.VERSION.SDK_INT >= 24) {
			imageUri = FileProvider.getUriForFile(ShearPicturesActivity.this, getPackageName() + ".fileprovider", photoFile);
		} else {
			imageUri = Uri.fromFile(photoFile);
		}
		Intent intent = new Intent();
		// 兼容7.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Request code 2 is the camera result in onActivityResult.
		startActivityForResult(intent, 2);

	}

	/**
	 * 打开相册获取图片
	 */
	private void pickFromGallery() {
		Intent picdata = new Intent(Intent.ACTION_PICK);
		picdata.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 1 is the gallery result in onActivityResult.
		startActivityForResult(picdata, 1);
	}

	/**
	 * 加载图片
	 */
	private void loadImage() {
		// fromCamera chooses the source. A null URI or path finishes the activity. Any exception
		// is only printed, so the view keeps whatever it showed before.
		try {
			// 从相机中获取图片
			if (fromCamera) {
				if (imageUri != null) {
					InputStream in = getContentResolver().openInputStream(imageUri);
					try {
						originalBitmap = BitmapFactory.decodeStream(in);
					} finally {
						if (in != null) {
							in.close();
						}
					}
					clipImageView.setImageBitmap(originalBitmap);
				} else {
					finish();
				}
			} else {
				if (imagePath != null) {
					originalBitmap = BitmapFactory.decodeFile(imagePath);
					clipImageView.setImageBitmap(originalBitmap);
				} else {
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 旋转图片
	 * 
	 * @param bm
	 *            原图片
	 * @param orientationDegree
	 *            旋转角度
	 * @return 新的图片
	 */
	public Bitmap rotateBitmap(Bitmap bm, int orientationDegree) {
		// Rotates about the origin with filtering. The scale of 1,1 leaves size unchanged. On
		// OutOfMemoryError the input is returned as is. When a new bitmap is made, the input is
		// recycled, so callers must stop using the bitmap they passed in.
		int w = bm.getWidth();
		int h = bm.getHeight();
		Matrix m = new Matrix();
		m.postScale(1, 1); // 长和宽放大缩小的比例, 不改变长宽
		m.postRotate(orientationDegree); // 旋转角度
		Bitmap bmBack = null;
		try {
			bmBack = Bitmap.createBitmap(bm, 0, 0, w, h, m, true);
		} catch (OutOfMemoryError e) {
		}
		if (bmBack == null) {
			bmBack = bm;
		}
		if (bm != bmBack) {
			bm.recycle();
		}
		return bmBack;
	}

	public String getRealPathFromUri(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Returns the DATA column of the first row; managedQuery leaves the cursor's lifecycle to
		// the activity.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Returns null when the query gives no cursor or no rows; the cursor is always closed once it
	 * is obtained.
	 */
	public String getDataColumn(Uri uri, String selection) {
		String path = null;
		Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				path = cursor.getString(columnIndex);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 登陆
	 */
	public void login() {
		// Reads the stored phone and password and returns without a request if either is empty.
		String phone = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
		String password = PreferenceHelper.getInstance().getPreferences().getString("pwd_account", "");
		if (password.length() == 0 || phone.length() == 0) {
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		// The saved password is already encoded.
		params.put("pwd", password);
		params.put("phoneInfo", DeviceInfo.getInfo(ShearPicturesActivity.this).toString());
		// Common params are added after phone, pwd and phoneInfo, so any common param with the
		// same key replaces them; "interface" is put last and always wins.
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.LOGIN_INTERFACE);

		final String paramStr = JsonUtils.toJson(params);

		// The shear_pictures_layout root is passed to the task, and the result goes to
		// ShearPicturesFinishCallback.
		LoginRequest task = new LoginRequest("", ShearPicturesActivity.this, (ViewGroup) findViewById(R.id.shear_pictures_layout), paramStr, phone);
		task.execute(new ShearPicturesFinishCallback(ShearPicturesActivity.this));
	}
	/**
	 * 上传自己的bitmap
	 * 
	 * @param bitmap
	 */
	public void uploadBitmap(Bitmap bitmap) {
		// Shows an indeterminate progress dialog, then runs UploadRunnable on a new thread so the
		// UI thread is not blocked.
		if (bitmap != null && !bitmap.equals("")) {
			progressDialog = ProgressDialog.show(ShearPicturesActivity.this, "", getResources().getString(R.string.being_sent), true);
			new Thread(new UploadRunnable(ShearPicturesActivity.this, bitmap)).start();
		} else {
			// 恢复提交按钮的可利用性
			saveEnabled = true;
		}

	}

	/**
	 * 获取网络上的配置
	 */
	public void fetchOssConfig() {

		// 请求
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.OSS_CONFIG_INTERFACE);
		final String paramStr = JsonUtils.toJson(params);

		// The task gets no context or parent view. The callback receives the task itself so it can
		// read the response.
		ApiResponse task = new ApiResponse("", null, null, paramStr);
		task.execute(new ShearPicturesOssConfigCallback(ShearPicturesActivity.this, task));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 is the gallery pick, 2 is the camera capture, 4 is the permission
		// screen.
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				loadImage();
			} else {
				finish();
			}
			break;
		case 4:
			// Any result other than 1 is treated as granted, and the launch that onCreate skipped
			// is repeated; fromCamera is already set by then.
			if (resultCode == 1) {
				// 不再提醒
				finish();
				break;
			}

			if (fromCamera) {
				launchCamera();
			} else {
				pickFromGallery();
			}

			break;
		case 1:
			// 未选择图片
			if (data == null || data.equals("")) {
				finish();
				break;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// 4.4及以上系统使用这个方法处理图片
				handleDocumentIntent(data);
			} else {
				// 4.4以下系统使用这个方法处理图片
				handleLegacyIntent(data);
			}
			break;
		default:
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn: // 本地的返回键
			ViewAnimUtil.scaleView(leftReturnBtn, 0.75f);
			finish();
			break;
		case R.id.save_btn: // 立即提交按钮
			ViewAnimUtil.scaleView(saveBtn, 0.75f);

			// The clipped bitmap is taken on every press, even when saveEnabled is false.
			Bitmap getClippedBitmap = clipImageView.getClippedBitmap();

			// 如果已经获取sts了，就直接上传
			if (saveEnabled) {
				// Without a full OSS config, this press only fetches it again; the user has to
				// press save once more to upload.
				if (!ossAccessKey.equals("") && !ossSecretKey.equals("") && !ossBucket.equals("") && !ossEndpoint.equals("") && ossClient != null) {
					// 没有图片就提示并跳出
					if (getClippedBitmap == null || getClippedBitmap.equals("")) {
						Toast.makeText(this, getResources().getString(R.string.cannot_be_empty2), Toast.LENGTH_SHORT).show();
						break;
					}
					uploadBitmap(getClippedBitmap);
				} else {
					fetchOssConfig();
				}
			}
			break;
		case R.id.rotating_btn: // 旋转的按钮
			ViewAnimUtil.scaleView(rotatingBtn, 0.75f);

			// 没有图片不执行下面的
			if (originalBitmap == null || originalBitmap.equals("")) {
				break;
			}

			if (currentDrawable != null) {
				currentDrawable = null;
			}

			// Trace from state 0: press 1 rotates the original into firstRotation (90°); press 2
			// rotates that into secondRotation (180°); press 3 rotates secondRotation into
			// firstRotation (270°). Each call recycles its input, so originalBitmap is used only
			// until secondRotation first exists.
			if (rotationDegree == 0) {
				if (secondRotation != null) {
					firstRotation = rotateBitmap(secondRotation, 90);
				} else {
					firstRotation = rotateBitmap(originalBitmap, 90);
				}
				currentBitmap = firstRotation; // 当前的图片
				rotationDegree = 90;
			} else if (rotationDegree == 90) {
				secondRotation = rotateBitmap(firstRotation, 90);
				currentBitmap = secondRotation; // 当前的图片
				rotationDegree = 0;
			}

			// 设置图片
			if (currentBitmap != null) {
				// A new drawable wraps the latest bitmap so the clip view shows the rotated image.
				currentDrawable = new BitmapDrawable(getResources(), currentBitmap);
				clipImageView.setImageDrawable(currentDrawable);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shear_pictures_lay);
		
		ActivityUtil.applyTheme(this, UserSession.themeColor);

		// 请求sts
		fetchOssConfig();

		// 绑定控件
		leftReturnBtn = (RelativeLayout) this.findViewById(R.id.left_return_btn);
		saveBtn = (RelativeLayout) this.findViewById(R.id.save_btn);
		titleView = (TextView) this.findViewById(R.id.the_title);
		rotatingBtn = (RelativeLayout) this.findViewById(R.id.rotating_btn);
		titleView.setText(getResources().getString(R.string.modify_the_picture));

		clipImageView = (ClipZoomImageView) this.findViewById(R.id.id_clipImageLayout);
		// 设置裁剪区域的水平边距
		clipImageView.setHorizontalPadding(55);

		leftReturnBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		rotatingBtn.setOnClickListener(this);

		// 权限帮助类
		permissionChecker = new CameraHelper(ShearPicturesActivity.this);

		// Photo :从相册中获得 Camera：从相机中获得
		if (getIntent().getExtras().get("type").equals("Photo")) {

			// 权限判断
			if (Build.VERSION.SDK_INT >= 23) {
				if (permissionChecker.lacksPermission(CameraConstants.CAMERA_PERMISSION)) {
					requestStoragePermission();
				} else {
					pickFromGallery();
				}
			} else {
				pickFromGallery();
			}
			fromCamera = false;

		} else if (getIntent().getExtras().get("type").equals("Camera")) {

			// 权限判断
			if (Build.VERSION.SDK_INT >= 23) {
				if (permissionChecker.lacksPermission(CameraConstants.CAMERA_PERMISSION)) {
					// 6.0 申请权限
					requestStoragePermission();
				} else {
					// 6.0 不申请权限
					launchCamera();
				}
			} else {
				// 6.0 以下版本 不申请权限
				launchCamera();
			}
			fromCamera = true;

		}

	}

}
