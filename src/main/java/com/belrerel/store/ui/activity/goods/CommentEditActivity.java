/*
 * Lets a signed-in user write a first comment or a follow-up on an ordered item. onCreate reads
 * the intent extras, then initView branches on comment_type: 0 shows the three star bars and the
 * anonymous option, while 1 hides them and fetches the earlier comment. Photos come from the
 * camera or the shared SelectedPhotos list and are drawn by PhotoGridAdapter over the same
 * photoList. Submitting checks the login, the OSS configuration and a text of at least three
 * characters, uploads any photos on a background thread, and submitEvaluation then posts the image
 * paths, scores and text.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.sdk.cameratake.CameraConstants;
import com.belrerel.store.sdk.cameratake.CameraHelper;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoPickerConfig;
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store.ui.view.StarBar;
import com.belrerel.store253.R;

import api.ApiUrls;
import api.CommonParams;
import app.cart.popup.SimpleDialog.SimpleBuilder;
import image.ImageLoader;
import session.UserSession;
import app.task.AddressResponse;
import app.task.ApiResponse;
import app.task.PublicListTask;
import app.shop.misc.ViewAnimUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

//评价页面
public class CommentEditActivity extends BaseActivity implements View.OnClickListener {

	View commentLayout;
	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	private TextView submitBtn;//完成后的提交按钮
	private ImageView goodsImage;// 商品图片
	private TextView describeHint;// 商品名称显示
	TextView commentContentText;// 评价内容显示
	private TextView commentAgainHint;// 追评时的提示语
	private EditText commentEdit;
	private GridViewForScrollView picGridView;// 评价图片
	private TextView hideNameText, hideNameHint;
	private CheckBox anonymousCheck;

	private RelativeLayout bottomLayout;// 最底部描述及服务评分的布局
	StarBar commentRatingBar, deliverServiceBar, serviceAttitudeBar;// 评分

	/**
	 * submit treats a null client as incomplete configuration and reloads it with loadConfig(2)
	 * instead of sending.
	 */
	OSS ossClient;
	LinearLayout popupLayout;
	PopupWindow popupWindow = null;
	private PhotoGridAdapter photoAdapter;

	CameraHelper cameraHelper;
	private Uri photoUri;// 拍照uri
	private String photoPath;
	/**
	 * When false, submit uploads photoList first. handleCameraResult clears it after adding a
	 * photo, so the new picture is uploaded on the next submit. When true, submit skips the upload
	 * and sends handler message 1 directly.
	 */
	boolean hasPendingUpload = false;

	/**
	 * Shared by reference with PhotoGridAdapter, so changes show after refresh(). onRestart
	 * rebuilds it from SelectedPhotos.photos.
	 */
	ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
	String userId = "";
	String goodsId = "";
	private String goodsName;
	String orderId = "";
	String shopId = "";
	/**
	 * Gate checked first in submit. uploadImages sets it back to true when there is nothing to
	 * upload.
	 */
	boolean canSubmit = true;
	ProgressDialog progressDialog = null;
	/**
	 * Upper bound on photos. handleCameraResult adds no picture once the list holds this many, and
	 * the adapter drops its add tile at this size.
	 */
	private static final int MAX_PHOTO_COUNT = 6;

	/**
	 * Paths joined with ';' into evaimg by submitEvaluation. initView clears the list so each
	 * screen starts empty.
	 */
	public ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Scores start at 5 to match the bars' starting mark, and submitEvaluation overwrites them
	 * with the bar values before sending.
	 */
	private int ratingScore = 5;
	private int deliverScore = 5;
	private int serviceScore = 5;
	private String commentText;
	private String goodsImageUrl;
	private boolean hasError;

	/**
	 * Overwritten in onCreate by the comment_type extra, which may be null; initView then finishes
	 * the activity.
	 */
	private String commentType = "1";// 默认是追评
	private String extraValue;
	private String doId;
	public final int defaultCount = 11;

	/***************************** 初始化 ******************************/
	/* 判断评价类型，初始化对应的模式 */
	@SuppressWarnings("deprecation")
	private void initView() {
		// ~Views
		commentLayout = findViewById(R.id.comment_edit_lay);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.comment_wait));// 待评价
		submitBtn = (TextView) findViewById(R.id.right_text_btn);
		submitBtn.setText(getResources().getString(R.string.submit));// 提交
		submitBtn.setVisibility(View.VISIBLE);
		goodsImage = (ImageView) findViewById(R.id.goods_image);
		describeHint = (TextView) findViewById(R.id.describe_hint);
		commentContentText = (TextView) findViewById(R.id.comment_content_tv);
		commentAgainHint = (TextView) findViewById(R.id.comment_again_hint_tv);
		commentEdit = (EditText) findViewById(R.id.edit_comment_edittext);
		picGridView = (GridViewForScrollView) findViewById(R.id.comment_pic_gridview);
		hideNameText = (TextView) findViewById(R.id.hide_name_tv);
		hideNameHint = (TextView) findViewById(R.id.hide_name_hint_tv);
		anonymousCheck = (CheckBox) findViewById(R.id.check_selected);

		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_lay);
		// 各星级评比
		commentRatingBar = (StarBar) findViewById(R.id.comment_ratingbar);
		deliverServiceBar = (StarBar) findViewById(R.id.comment_deliver_service_ratingbar);
		serviceAttitudeBar = (StarBar) findViewById(R.id.comment_service_autitude_ratingbar);
		// Every bar starts at five stars, matching the score fields' default of 5.
		commentRatingBar.setStarMark(5.0f);
		deliverServiceBar.setStarMark(5.0f);
		serviceAttitudeBar.setStarMark(5.0f);
		commentRatingBar.setIntegerMark(true);
		deliverServiceBar.setIntegerMark(true);
		serviceAttitudeBar.setIntegerMark(true);

		commentRatingBar.setOnStarChangeListener(new BuyClickListener(this));
		deliverServiceBar.setOnStarChangeListener(new TitleClickListener(this));
		serviceAttitudeBar.setOnStarChangeListener(new ItemClickListener(this));

		leftReturnBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		// 判断评价类型，根据类型对其设置
		if (commentType != null && !commentType.equals("")
				&& Float.parseFloat(commentType) == 1) {
			// 追评模式，隐藏星级评比相关视图
			bottomLayout.setVisibility(View.GONE);
			anonymousCheck.setVisibility(View.GONE);
			hideNameText.setVisibility(View.GONE);
			hideNameHint.setVisibility(View.GONE);
			commentRatingBar.setVisibility(View.GONE);
			commentContentText.setVisibility(View.VISIBLE);
			commentAgainHint.setVisibility(View.VISIBLE);
			commentEdit
					.setBackgroundResource(R.drawable.shape_corner_white_background);

			// Follow-up mode shows the goods name from the gname extra, or an empty text when it
			// is missing.
			if (goodsName != null && !goodsName.equals("")) {
				describeHint.setText(goodsName);
			} else {
				describeHint.setText("");
			}
			// The earlier comment is fetched only when a token exists, because loadComment reads
			// the token without checking it again.
			if (UserSession.userInfo!= null
					&& UserSession.userInfo.get("token") != null) {
				this.loadComment();// 获取评价信息
			}

		} else if (commentType != null && !commentType.equals("")
				&& Float.parseFloat(commentType) == 0) {

			// First-comment mode (comment_type parsed as 0) shows the star ratings and the
			// anonymous option and hides the earlier-comment views. Because parseFloat is used,
			// "0" and "0.0" both select this mode, and a non-numeric type makes it throw.
			commentContentText.setVisibility(View.GONE);
			commentAgainHint.setVisibility(View.GONE);
			commentRatingBar.setVisibility(View.VISIBLE);
			anonymousCheck.setVisibility(View.VISIBLE);
			hideNameText.setVisibility(View.VISIBLE);
			hideNameHint.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			// Any other or missing type closes the screen. finish() only schedules the close, so
			// the setup below still runs.
			finish();
		}
		// 清空图片选择缓存及本页列表缓存，设置图片库最大选择数
		SelectedPhotos.photos.clear();
		// Clearing the shared SelectedPhotos list as well keeps an earlier screen's picks out of
		// onRestart's rebuild.
		photoList.clear();
		PhotoPickerConfig.maxSelect = 4;
		imagePaths.clear();
		ImageLoader.displayImage(goodsImageUrl, goodsImage,
				ImageView.ScaleType.CENTER_CROP);
		// Flag 1 marks the load made when the screen opens; submit passes 2.
		loadConfig(1);// 加载阿里云OSS配置
		picGridView.setSelector(new ColorDrawable(0));
		// The adapter shares photoList and shows one extra add tile until MAX_PHOTO_COUNT photos
		// are present.
		photoAdapter = new PhotoGridAdapter(this, photoList, MAX_PHOTO_COUNT);
		photoAdapter.refresh();
		picGridView.setAdapter(photoAdapter);

		ViewAnimUtil.setGridColumns(picGridView, 4);

		picGridView.setOnItemClickListener(new ImageClickListener(this));
	}

	/**************************** getdata and send request ******************/
	/*
	 * 获取评价信息
	 */
	public void loadComment() {
		// Common parameters go in first, so the token, doid and interface keys written after them
		// win on a clash.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonParams.getParams());
		params.put("token", UserSession.userInfo
				.get("token"));
		params.put("doid", doId);
		params.put("interface", ApiUrls.commentDetail);
		String jsonParams = JsonUtils.toJson(params);
		// The callback is given the task itself along with this activity.
		PublicListTask publicListTask = new PublicListTask("", null, null,
				jsonParams);
		publicListTask.execute(new LoadCommentCallback(this, publicListTask));
	}

	/************************** Network Operation runable *****************************/

	final void submit() {
		// Repeated taps return here while canSubmit is false.
		if (!canSubmit) {
			return;
		}

		// The error flag is reset on every call, so an earlier failed check does not block this
		// one.
		hasError = false;
		// 配置信息不完整时重新加载配置
		if (userId.equals("") || goodsId.equals("") || orderId.equals("")
				|| shopId.equals("") || ossClient == null) {
			// No comment is sent on this tap; only the configuration request with flag 2 runs.
			loadConfig(2);
			return;
		}

		// Text shorter than three characters, such as "ok", shows a toast and stops here. length()
		// counts UTF-16 units, so three Chinese characters pass.
		commentText = commentEdit.getText().toString();
		if (!hasError) {
			// 评价内容至少3个字符
			if (commentText == null || commentText.equals("")
					|| commentText.length() < 3) {
				Toast.makeText(this,
						getResources().getString(R.string.comment_no_content),
						Toast.LENGTH_SHORT).show();
				hasError = true;
			}
		}

		if (!hasError) {
			// uploading starts
			if (!hasPendingUpload) {
				// Photos still need uploading. An empty list goes straight on to message 1 inside
				// uploadImages.
				uploadImages(photoList);
			} else {
				// Uploads are already done, so the handler gets the same message 1 that follows an
				// upload.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 提交评价
	 */
	protected void submitEvaluation() {
		// Common parameters are added first, so every key set below overrides them.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonParams.getParams());

		// 图片地址，多个图片地址中间用分号（;）隔开
		if (imagePaths.size() > 0) {
			StringBuffer pic = new StringBuffer();
			// Example: paths a, b and c produce "a;b;c" with no trailing separator. No paths at
			// all sends an empty evaimg.
			for (int i = 0, size = imagePaths.size(); i < size; i++) {
				if (i == (size - 1)) {
					pic.append(imagePaths.get(i));

				} else {
					pic.append(imagePaths.get(i) + ";");
				}
			}
			params.put("evaimg", String.valueOf(pic));

		} else {
			params.put("evaimg", "");
		}

		// 是否匿名
		if (anonymousCheck.isChecked()) {
			// Anonymous is sent as "1" and named as "2".
			params.put("anonymous", "1");
		} else {
			params.put("anonymous", "2");
		}

		// The float marks are cast to int, which truncates, so a mark of 4.5 would be sent as 4.
		ratingScore = (int) commentRatingBar.getStarMark();
		deliverScore = (int) deliverServiceBar.getStarMark();
		serviceScore = (int) serviceAttitudeBar.getStarMark();

		// 评分，分别为描述相符、配送服务、服务态度
		StringBuffer score = new StringBuffer();

		// With marks 5, 4 and 3 this builds "5;4;3".
		score.append(ratingScore + ";").append(deliverScore + ";")
				.append(serviceScore);
		params.put("score", String.valueOf(score));

		// 评价内容
		params.put("comtent", commentText);
		// gid and doid come from the gid and id intent extras read in onCreate.
		params.put("gid", extraValue);
		params.put("doid", doId);
		params.put("token", UserSession.userInfo
				.get("token"));
		params.put("interface", ApiUrls.commentSubmit);
		String jsonParams = JsonUtils.toJson(params);
		AddressResponse addressResponse = new AddressResponse("", null, null,
				jsonParams);
		// The response object is handed to its own listener together with this activity.
		addressResponse
				.execute(new SaleClickListener(this, addressResponse));
	}

	/**************************** Network Interface *********************************/
	/**
	 * 配置阿里云OSS
	 */
	public void loadConfig(int flag) {
		// The flag is only handed to LoadConfigCallback: initView passes 1 and submit passes 2.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.ossConfig);
		String jsonParams = JsonUtils.toJson(params);
		ApiResponse apiResponse = new ApiResponse("", null, null, jsonParams);
		apiResponse.execute(new LoadConfigCallback(this, apiResponse, flag));
	}

	/**
	 * asynchronously uploading photos
	 */
	public void uploadImages(ArrayList<PhotoItem> photoList) {
		// With no photos the upload is skipped. Submitting is allowed again, and message 1 goes to
		// the handler, the same message submit sends when uploads are already done.
		if (photoList == null || photoList.size() == 0) {
			canSubmit = true;
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			return;
		}
		// A modal, indeterminate dialog is shown on the UI thread before the worker starts.
		progressDialog = ProgressDialog.show(CommentEditActivity.this, "",
				getResources().getString(R.string.being_sent), true);
		// Each call starts a plain new thread, so uploading stays off the UI thread.
		new Thread(new EarlyStartItemHandler(this, photoList)).start();
	}

	public void showExitDialog() {
		// Used by both the back key and the title's back button. Each button gets its own listener
		// built with this activity.
		SimpleBuilder builder = new SimpleBuilder(this);
		builder.setMessage(getResources().getString(R.string.the_exit_edit));
		builder.setPositiveButton(getResources().getString(R.string.the_out),
				new ConfirmPositiveListener(this));
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new ConfirmNegativeListener(this));
		builder.create().show();
	}

	/********************************* 拍照与选择照片 *******************************/
	/**
	 * 显示选择图片方式的弹窗
	 */

	@SuppressWarnings("deprecation")
	public void showPhotoPopup() {
		// Any earlier popup reference is dropped, and a fresh window and content view are built on
		// every call.
		if (popupWindow != null) {
			popupWindow = null;
		}
		popupWindow = new PopupWindow(this);

		View temPopView = getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);
		popupLayout = (LinearLayout) temPopView.findViewById(R.id.ll_popup);
		RelativeLayout parent = (RelativeLayout) temPopView
				.findViewById(R.id.parent);

		RelativeLayout cameraLayout = (RelativeLayout) temPopView
				.findViewById(R.id.item_popupwindows_camera);
		RelativeLayout photoLayout = (RelativeLayout) temPopView
				.findViewById(R.id.item_popupwindows_photo);
		TextView cameraButton = (TextView) temPopView
				.findViewById(R.id.camera_btn);
		TextView photoButton = (TextView) temPopView
				.findViewById(R.id.photo_btn);
		Button cancelButton = (Button) temPopView
				.findViewById(R.id.item_popupwindows_cancel);

		popupLayout.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		cameraButton.setText(getResources().getString(R.string.camera_picture));
		photoButton.setText(getResources().getString(R.string.photo_picture));

		// Full screen width, with height taken from the content.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
		// Being focusable and outside-touchable with a background drawable lets a tap outside the
		// content close the window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(temPopView);
		// Camera, album, the surrounding area and cancel each get their own listener built with
		// this activity.
		cameraLayout.setOnClickListener(new CommentCameraClickListener(this));
		photoLayout.setOnClickListener(new CommentAlbumClickListener(this));
		parent.setOnClickListener(new CommentDismissClickListener(this));
		cancelButton.setOnClickListener(new CommentCancelClickListener(this));
	}

	/**
	 * 请求相机权限
	 */
	final void requestCameraPermission() {
		// Request code 4 comes back through onActivityResult, which opens the camera for any
		// result code other than 1.
		PermissionsActivity.requestPermissions(CommentEditActivity.this,
				4,
				CameraConstants.CAMERA_PERMISSION);
	}

	/**
	 * 通过相机功能拍照
	 */
	final void openCamera() {
		// photoPath is kept so handleCameraResult can store the file path next to the decoded
		// bitmap.
		photoPath = CameraConstants.createPhotoPath();
		CameraConstants constants = new CameraConstants();
		File file = constants.getPhotoFile(photoPath);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			photoUri = FileProvider.getUriForFile(CommentEditActivity.this,
					getPackageName() + ".fileprovider", file);
		} else {
			photoUri = Uri.fromFile(file);
		}

		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Grants the camera app access to the content Uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// Request code 2 is matched in onActivityResult, which calls handleCameraResult on
		// success.
		startActivityForResult(intent, 2);
	}

	/**
	 * handling camera result
	 */

	private void handleCameraResult() {
		try {
			// Reads back the image the camera wrote to photoUri.
			InputStream in = getContentResolver().openInputStream(photoUri);
			Bitmap bitmap;
			try {
				// The stream is closed in finally even when decoding throws. decodeStream returns
				// null for data it cannot decode, and then nothing is added.
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				if (in != null) {
					in.close();
				}
			}
			if (bitmap != null) {
				PhotoItem photoItemTemp = new PhotoItem();
				photoItemTemp.setBitmap(bitmap);
				photoItemTemp.setPath(photoPath);
				// Once MAX_PHOTO_COUNT photos are held, the new picture is discarded. Otherwise it
				// goes into both the shared selection and photoList, so onRestart's rebuild keeps
				// it.
				if (photoList.size() < MAX_PHOTO_COUNT) {
					SelectedPhotos.photos.add(photoItemTemp);
					photoList.add(photoItemTemp);
					photoAdapter.refresh();
					hasPendingUpload = false;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing file, is printed and the photo is dropped.
			e.printStackTrace();
		}
	}

	/**
	 * Receives message 1 from submit and uploadImages and is built with this activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new CommentEditMessageHandler(this);

	/***************************** Activity onActivityResult ***************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 is the capture started by openCamera, and code 4 the permission request from
		// requestCameraPermission.
		switch (requestCode) {
		case 2:
			// A cancelled capture leaves the photo list unchanged.
			if (resultCode == RESULT_OK) {
				handleCameraResult();
			}
			break;

		case 4:
			if (resultCode != 1) {
				openCamera();
			}
			break;

		default:
			break;
		}
	}

	/******************************* implements OnClickListener *****************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_btn:
			// Scales the button slightly as press feedback.
			ViewAnimUtil.scaleView(submitBtn, (float) 0.97);
			// 如果未登录，点击跳转到登录页
			if (UserSession.userInfo == null
					|| UserSession.userInfo.get("token") == null) {
				// Without a token the user is sent to login, and nothing is submitted.
				startActivity(new Intent(CommentEditActivity.this,
						LoginActivity.class));
				return;
			}
			submit();
			break;
		case R.id.left_return_btn:
			showExitDialog();
			break;
		}

	}

	/****************************** special Adapter ***********************/
	/**
	 * 评价图片网格适配器
	 */
	public class PhotoGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<PhotoItem> photoList;
		private int maxCount;

		/**
		 * photoList is the activity's own list, not a copy, so additions there show after
		 * refresh().
		 */
		public PhotoGridAdapter(Context context, ArrayList<PhotoItem> photoList,
				final int MAX_PHOTO_C) {
			this.inflater = LayoutInflater.from(context);
			this.photoList = photoList;
			this.maxCount = MAX_PHOTO_C;
		}

		public class PhotoViewHolder {
			public ImageView imageView;
		}

		/**
		 * Notifies through the activity's photoAdapter field, which is this adapter once initView
		 * has assigned it. Before that assignment the call does nothing.
		 */
		public void refresh() {
			this.notifyParentAdapter();
		}

		public void notifyParentAdapter() {
			if (photoAdapter != null) {
				photoAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// One cell per photo plus an add tile, with the tile dropped at the limit. Example
			// with a limit of 6: two photos give three cells, and six photos give six.
			if (photoList != null) {
				if (photoList.size() == maxCount) {
					return maxCount;
				}
				return photoList.size() + 1;
			}
			// A null list still shows the add tile.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; cells are addressed by position only.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoViewHolder holder;
			View view = convertView;
			// Views are recycled through a holder stored as the view's tag.
			if (view == null) {
				holder = new PhotoViewHolder();
				view = inflater.inflate(R.layout.item_published_grida, parent,
						false);
				holder.imageView = (ImageView) view
						.findViewById(R.id.item_grida_image);
				view.setTag(holder);
			} else {
				holder = (PhotoViewHolder) view.getTag();
			}

			// Visibility is reset on each bind because a recycled view may have been hidden as an
			// add tile.
			holder.imageView.setVisibility(View.VISIBLE);
			// The cell just past the last photo is the add tile, whose icon is decoded from a
			// resource on every bind.
			if (position == photoList.size()) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == MAX_PHOTO_COUNT) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				holder.imageView.setImageBitmap(photoList.get(position).getBitmap());
			}
			return view;
		}
	}

	/****************************** Activity Override *******************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_edit_comment_layout);
		ActivityUtil.applyTheme(this,
				UserSession.themeColor);
		// The extras are read before initView because it branches on comment_type and uses the
		// name, the image URL and the id.
		commentType = getIntent().getStringExtra("comment_type");
		extraValue = getIntent().getStringExtra("gid");
		doId = getIntent().getStringExtra("id");
		goodsImageUrl = getIntent().getStringExtra("pic");
		goodsName = getIntent().getStringExtra("gname");

		initView();
		cameraHelper = new CameraHelper(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog instead of closing. Returning true for every key means no key
		// event reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		}
		return true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the screen comes back to the foreground, the grid is rebuilt from the shared
		// SelectedPhotos list, which replaces the local list's contents.
		photoList.clear();
		photoList.addAll(SelectedPhotos.photos);
		photoAdapter.refresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
