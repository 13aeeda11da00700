/*
 * Collects a franchise application made of five text fields and photos in three grids: ID,
 * business license and shop front, holding up to 2, 2 and 4 photos. Each grid's list is filled
 * from the camera through onPhotoTaken, or from the shared SelectedPhotos selection in onRestart,
 * and currentType chooses which list. On submit, the four stored URL strings and the OSS client
 * are checked first; if any is missing, the apply status is requested again. Otherwise the inputs
 * are validated in order and the three lists go to ImageUploadTask on a background thread, behind
 * a progress dialog. submitApply posts the form with the token and image strings, and both back
 * and the return button go through an exit dialog.
 */
package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store253.R;

import app.cart.popup.SimpleDialog;
import app.shop.misc.ViewAnimUtil;
import app.task.AddressResponse;
import app.task.ApiResponse;
import session.UserSession;
import callback.ResponseCallback;
import api.ApiUrls;
import api.CommonParams;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

//申请加盟页面
public class ApplyJoinActivity extends BaseActivity implements OnClickListener {
	//----视图层变量----//
	//布局视图
	View editLayout;//编辑布局
	//标题栏视图
	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	//编辑页面视图
	private Button submitButton;//提交
	private EditText enterpriseName;//企业名称
	private EditText contacts;//联系人
	private EditText telephone;//电话
	private EditText address;//地址
	private EditText legalPerson;//法人
	private GridViewForScrollView photoGrid;//法人身份证照片选择视图
	private GridViewForScrollView businessGrid;//营业执照照片选择视图
	private GridViewForScrollView doorGrid;//门头照
	/**
	 * Replaced by a new instance on each showPopupWindow call.
	 */
	PopupWindow popupWindow = null;
	LinearLayout popupLayout;//弹出框布局
	CameraHelper cameraHelper;//相机助手类
	
	//----组件变量----//
	private PhotoGridAdapter photoAdapter;//法人身份证照片选择适配器
	private PhotoGridAdapter businessAdapter;//证件选择适配器
	private PhotoGridAdapter doorAdapter;//门头照选择
	
	//------数据层变量-----//
	private static final String TYPE_PHOTO="1";//法人身份照
	private static final String TYPE_BUSINESS="2";//营业执照
	private static final String TYPE_DOOR="3";//门头照
	/**
	 * Per-grid photo limits: onPhotoTaken drops a new photo once a list holds this many, and the
	 * adapter stops adding the add cell at the limit.
	 */
	private static final int PHOTO_MAX=2;
	private static final int BUSINESS_MAX=2;
	private static final int DOOR_MAX=4;
	/**
	 * Decides which list receives camera shots and the returned selection in onRestart; starts as
	 * the ID photo type.
	 */
	String currentType=TYPE_PHOTO;//当前选择类型
	ArrayList<PhotoItem> photoList=new ArrayList<PhotoItem>();//法人照片列表
	ArrayList<PhotoItem> businessList=new ArrayList<PhotoItem>();//执照照片列表
	ArrayList<PhotoItem> doorList=new ArrayList<PhotoItem>();//门头照列表
    /**
     * Must be non-null, together with the four URL strings, before submit validates anything;
     * otherwise a click only re-requests the apply status.
     */
    OSS ossClient;//阿里云连接类
	//编辑页面初始化数据
	String enterpriseNameText="";//企业名称
	String contactsText="";//联系人
	String telephoneText="";//电话
	String addressText="";//地址
	String legalPersonText="";//法人
	//执照和法人照片集合字符串
	String photoUrls="";
	String businessUrls="";
	String doorUrls="";

    /**
     * Cleared in onCreate along with the photo lists, so each new screen starts empty.
     */
    public ArrayList<String> photoUrlList=new ArrayList<String>();
    public ArrayList<String> businessUrlList=new ArrayList<String>();
    public ArrayList<String> doorUrlList=new ArrayList<String>();
    
	String licenseUrl="";
	
	/**
	 * Set by openCamera to the file the camera app writes into, then read back by onPhotoTaken,
	 * which stores photoPath on the resulting PhotoItem.
	 */
	private Uri photoUri;
    private String photoPath;
    
	//----状态变量-----//
	boolean canSubmit=true;//是否可重复提交
	/**
	 * Reset at each submit; the first failed check sets it, which skips every later check so only
	 * one toast shows.
	 */
	private boolean hasError=false;//是否有错误
	
	//-----异步线程变量-----//
	ProgressDialog progressDialog=null;
	
	@SuppressLint("HandlerLeak")
	Handler handler=new ApplyJoinHandler(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applyjoin_edit_layout);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        
        // The picker selection is static and shared, so it is emptied here and the picker is
        // limited to one pick before any grid is used.
        SelectedPhotos.photos.clear();
        photoList.clear();
        businessList.clear();
        doorList.clear();
        PhotoPickerConfig.maxSelect=1;
        
        photoUrlList.clear();
        businessUrlList.clear();
        doorUrlList.clear();
        
        // Sent before the views exist; ApplyStatusCallback receives the response.
        requestApplyStatus();
        
    	initViews();
		cameraHelper=new CameraHelper(this);//初始化相机助手对象
    }
    
 	//初始化视图层
    private void initViews(){
    	//获取布局视图
    	editLayout=findViewById(R.id.applyjoin_edit_layout);//主体布局
    	//获取标题栏视图
    	leftReturnBtn=(RelativeLayout)findViewById(R.id.left_return_btn);
    	titleName=(TextView)findViewById(R.id.title_name);
    	//获取并设置编辑页面视图
    	titleName.setText(getResources().getString(R.string.the_league));
    	submitButton=(Button)findViewById(R.id.the_submit);
    	enterpriseName=(EditText)findViewById(R.id.enterprise_name);
    	contacts=(EditText)findViewById(R.id.the_contacts);
    	telephone=(EditText)findViewById(R.id.telephone);
    	address=(EditText)findViewById(R.id.address);
    	legalPerson=(EditText)findViewById(R.id.legal_person);
    	photoGrid=(GridViewForScrollView)findViewById(R.id.photo_gridview);
    	businessGrid=(GridViewForScrollView)findViewById(R.id.business_gridview);
    	doorGrid=(GridViewForScrollView)findViewById(R.id.door_gridview);
    	//设置适配器
    	photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    	businessGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    	doorGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    	// Each refresh must come after the field is assigned, because update() calls
    	// notifyDataSetChanged through the activity's adapter field rather than on itself.
    	photoAdapter=new PhotoGridAdapter(this, photoList, PHOTO_MAX, TYPE_PHOTO);
    	photoAdapter.refresh();
    	photoGrid.setAdapter(photoAdapter);
    	//动态计算gridview每行数量
    	ViewAnimUtil.setGridColumns(photoGrid, 4);
    	photoGrid.setOnItemClickListener(new PhotoClickListener(this));
    	businessAdapter=new PhotoGridAdapter(this, businessList,BUSINESS_MAX,TYPE_BUSINESS);
    	businessAdapter.refresh();
    	businessGrid.setAdapter(businessAdapter);
    	//动态计算gridview每行数量
    	ViewAnimUtil.setGridColumns(businessGrid, 4);
    	businessGrid.setOnItemClickListener(new BusinessClickListener(this));
    	doorAdapter=new PhotoGridAdapter(this,doorList,DOOR_MAX,TYPE_DOOR);
    	doorAdapter.refresh();
    	doorGrid.setAdapter(doorAdapter);
    	//动态计算gridview每行数量
    	ViewAnimUtil.setGridColumns(doorGrid, 4);
    	doorGrid.setOnItemClickListener(new DoorClickListener(this));
    	//设置点击事件
    	leftReturnBtn.setOnClickListener(this);
    	submitButton.setOnClickListener(this);
    }
    
    
    //点击重载
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.left_return_btn://返回按钮
    		ViewAnimUtil.scaleView(leftReturnBtn, 0.75f);
    		showExitDialog();
    		break;
    	case R.id.the_submit://提交按钮
    		ViewAnimUtil.scaleView(submitButton, 0.97f);
    		if(canSubmit){
        		hasError=false;
        		//先检查是否获取oss权限
        		if(photoUrls.equals("")||businessUrls.equals("")||doorUrls.equals("")||licenseUrl.equals("")||ossClient==null){
        			requestApplyStatus();
        		}else{
        			//检查验证输入内容和照片
        			//检查验证提交内容
        			enterpriseNameText=enterpriseName.getText().toString();
        			contactsText=contacts.getText().toString();
        			telephoneText=telephone.getText().toString();
        			addressText=address.getText().toString();
        			legalPersonText=legalPerson.getText().toString();
    				if(!hasError&&enterpriseName.length()==0){//企业名称不能为空
    					Toast.makeText(this, getResources().getString(R.string.canot_empty2), Toast.LENGTH_SHORT).show();
    					hasError=true;
    				}
    				if(!hasError&&contacts.length()==0){//联系人不能为空
    					Toast.makeText(this, getResources().getString(R.string.contact_canot_empty), Toast.LENGTH_SHORT).show();
    					hasError=true;
    				}
    				if(!hasError){
    					if(telephone.length()==0){//电话不能为空
    						Toast.makeText(this, getResources().getString(R.string.phone_number_canot_empty), Toast.LENGTH_SHORT).show();
    						hasError=true;
    					}else if(telephone.length()<11){//电话号码不能少于11位
    						Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT).show();
    						hasError=true;
    					}
    				}
    				if(!hasError&&address.length()==0){//商铺地址不能为空
    					Toast.makeText(this, getResources().getString(R.string.address_cant_be_empty), Toast.LENGTH_SHORT).show();
    					hasError=true;
    				}
    				if(!hasError&&legalPerson.length()==0){//法人不能为空
    					Toast.makeText(this, getResources().getString(R.string.canot_empty3), Toast.LENGTH_SHORT).show();
    					hasError=true;
    				}
    				if(!hasError&&(photoList==null||photoList.size()==0)){
    					Toast.makeText(this,getResources().getString(R.string.canot_empty4), Toast.LENGTH_SHORT).show();
    				    hasError=true;
    				}
    				if(!hasError&&(businessList==null||businessList.size()==0)){
    					Toast.makeText(this,getResources().getString(R.string.canot_empty5), Toast.LENGTH_SHORT).show();
    				    hasError=true;
    				}
    				if(!hasError&&(doorList==null||doorList.size()==0)){
    					Toast.makeText(this,getResources().getString(R.string.canot_empty6), Toast.LENGTH_SHORT).show();
    				    hasError=true;
    				}
    				//没有验证错误就开始上传
    				if(!hasError){
    					// These are the same list objects the grids display, so the upload thread
    					// reads what the user sees.
    					ArrayList<PhotoItem> realZheng=photoList;
    					ArrayList<PhotoItem> realFan=businessList;
    					ArrayList<PhotoItem> realMt=doorList;
    					uploadPhotos(realZheng,realFan,realMt);
    				}
        		}
    		}
    		break;
    	}
    }
    
    //申请信息提交
    public void submitApply(String company,String linkman,String phone,String address,String legalperson,String idcard,String license,String shopPic){
    	HashMap<String,Object> params=new HashMap<String,Object>();
    	params.put("token", UserSession.userInfo.get("token"));
    	params.put("company", company);
    	params.put("linkman", linkman);
    	params.put("phone", phone);
    	params.put("address", address);
    	params.put("legalperson", legalperson);
    	params.put("idcard", idcard);
    	params.put("license", license);
    	params.put("shoppic", shopPic);
    	params.putAll(CommonParams.getParams());
    	// Put after putAll so this interface name replaces any interface key coming from the
    	// common parameters.
    	params.put("interface", ApiUrls.APPLY_JOIN);
    	String json=JsonUtils.toJson(params);
		// The edit layout is handed to the task as its view group; ApplySubmitCallback receives
		// the response.
		AddressResponse task=new AddressResponse("",this,(ViewGroup)editLayout,json);
		task.execute(new ResponseCallback[]{new ApplySubmitCallback(this,task)}); 
    }
    
    //上传照片
 	public void uploadPhotos(ArrayList<PhotoItem> realZheng,ArrayList<PhotoItem> realFan,ArrayList<PhotoItem> realMt){
 		// Any null or empty list aborts the upload and re-enables submitting; otherwise an
 		// indeterminate progress dialog shows while ImageUploadTask runs on a new thread.
 		if(realZheng==null||realZheng.size()==0||realFan==null||realFan.size()==0||realMt==null||realMt.size()==0){
 			canSubmit=true;
 		}else{
     		progressDialog=ProgressDialog.show(this, "", getResources().getString(R.string.being_sent), true);
 			new Thread(new ImageUploadTask(this,realZheng,realFan,realMt)).start();
 		}
 	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returns true for every key without calling super, so no key gets default handling here;
    	// back opens the exit dialog instead of closing the page.
    	switch(keyCode){
    	case KeyEvent.KEYCODE_BACK://back 行为
			showExitDialog();
    	}
    	return true;
    }
    
    //-------获取申请加盟信息-------//
    public void requestApplyStatus(){
		//参数
    	HashMap<String,Object> params=new HashMap<String,Object>();
    	params.putAll(CommonParams.getParams());
    	params.put("interface", ApiUrls.APPLY_STATUS);
    	String json=JsonUtils.toJson(params);
		// Built with no context or view, and its parameters carry only the common values and the
		// interface name, with no token.
		ApiResponse task=new ApiResponse("",null,null,json);
		task.execute(new ResponseCallback[]{new ApplyStatusCallback(this,task)});	//启动回调执行任务
    }
    
    //显示退出提示框
    public void showExitDialog(){
        SimpleDialog.SimpleBuilder builder = new SimpleDialog.SimpleBuilder(this);  
        builder.setMessage(this.getString(R.string.the_exit_edit));
        builder.setPositiveButton(this.getString(R.string.the_out), new ExitConfirmCallback(this));
        builder.setNegativeButton(this.getString(R.string.cancel), new ExitCancelCallback(this));
        SimpleDialog dialog = builder.create();  
        dialog.show();
    }
    
    //--------物理权限方法群-----------//
    //申请相机权限
    final void requestCameraPermission(){
    	// Request code 4 is matched in onActivityResult, which opens the camera when the result is
    	// anything other than 1.
    	PermissionsActivity.requestPermissions(this, 
    		 4,
    		 CameraConstants.CAMERA_PERMISSION);
    }
    
	final void openCamera() {
	    photoPath = CameraConstants.createPhotoPath(); // 请求打开系统相机
	    File cameraFile = new CameraConstants().getPhotoFile(photoPath);
	    // From Android N on, handing a file URI to another app throws, so a FileProvider content
	    // URI under the package's .fileprovider authority is used and read permission is granted;
	    // older versions take the plain file URI.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	        photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
	    } else {
	        photoUri = Uri.fromFile(cameraFile);
	    }
	    Intent i = new Intent();
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    }
	    i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
	    i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
	    // Request code 2 routes the result to onPhotoTaken when the camera reports RESULT_OK.
	    startActivityForResult(i, 2);
	}
	
	// 监听权限申请和拍照结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
	        case 4:
	            if (resultCode != 1) {
	                openCamera();
	            }
	            break;
			case 2:
				if (resultCode == RESULT_OK) {
				    onPhotoTaken();
				}
				break;
			default:
				break;
	    }
	}
	
	private void onPhotoTaken() {
		 try{
		     // Decodes the full-size image the camera wrote through photoUri; the stream is closed
		     // in finally even if decoding throws.
		     InputStream in = this.getContentResolver().openInputStream(photoUri);
		     Bitmap bitmap;
		     try{
		    	 bitmap = BitmapFactory.decodeStream(in);
		     }finally{
		    	 if(in!=null) in.close();
		     }
		     // A null bitmap or any exception adds nothing. Each accepted photo goes into both
		     // SelectedPhotos and the current type's list, so onRestart keeps it. At the limit the
		     // shot is discarded; for example, a third license photo is dropped since BUSINESS_MAX
		     // is 2.
		     if(bitmap!=null){
		    	 PhotoItem temp=new PhotoItem();
		    	 temp.setBitmap(bitmap);
		    	 temp.setPath(photoPath);
		    	 if(currentType.equals(TYPE_DOOR)){
		    		 if(doorList.size()<DOOR_MAX){
			    		 SelectedPhotos.photos.add(temp);
			    		 doorList.add(temp);
			    		 doorAdapter.refresh();
			    	 }
		    	 }else if(currentType.equals(TYPE_BUSINESS)){
		    		 if(businessList.size()<BUSINESS_MAX){
		    			 SelectedPhotos.photos.add(temp);
			    		 businessList.add(temp);
			    		 businessAdapter.refresh();
		    		 }
		    	 }else{
		    		 if(photoList.size()<PHOTO_MAX){
		    			 SelectedPhotos.photos.add(temp);
		    			 photoList.add(temp);
		    			 photoAdapter.refresh();
		    		 }
		    	 }
		     }
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	
	//显示弹出窗口
	public void showPopupWindow(){
        if(popupWindow!=null){
            popupWindow=null;
        }
        popupWindow=new PopupWindow(this);
        
        View view=this.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        
        popupLayout=(LinearLayout) view.findViewById(R.id.ll_popup);
        RelativeLayout parent=(RelativeLayout)view.findViewById(R.id.parent);
	    RelativeLayout takePhotoLay = (RelativeLayout) view.findViewById(R.id.item_popupwindows_camera);
	    RelativeLayout openPhotoLay = (RelativeLayout) view.findViewById(R.id.item_popupwindows_photo);
	    TextView takePhotoText=(TextView)view.findViewById(R.id.camera_btn);
	    TextView openPhotoText=(TextView)view.findViewById(R.id.photo_btn);
	    Button cancelButton=(Button)view.findViewById(R.id.item_popupwindows_cancel);
        
        popupLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        
	    takePhotoText.setText(this.getResources().getString(R.string.camera_picture));
	    openPhotoText.setText(this.getResources().getString(R.string.photo_picture));
       
        // Full width and content height on a translucent background; focusable and
        // outside-touchable so a touch outside the content dismisses it.
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        
	    // The camera row, album row, background and cancel button each get a listener holding this
	    // activity.
	    takePhotoLay.setOnClickListener(new CameraOptionListener(this));
        openPhotoLay.setOnClickListener(new AlbumOptionListener(this));
        parent.setOnClickListener(new PopupDismissListener(this));
	    cancelButton.setOnClickListener(new PopupCancelListener(this));
	}
	
	//每次回到页面之后设置图片显示
	@Override
	protected void onRestart() {
		super.onRestart();
		// Overwrites the current type's list with the shared selection, such as after returning
		// from the album picker; the other two lists stay as they are.
		if(currentType.equals(TYPE_DOOR)){
			doorList.clear();
			doorList.addAll(SelectedPhotos.photos);
			doorAdapter.refresh();
		}else if(currentType.equals(TYPE_BUSINESS)){
			businessList.clear();
			businessList.addAll(SelectedPhotos.photos);
			businessAdapter.refresh();
		}else{
			photoList.clear();
			photoList.addAll(SelectedPhotos.photos);
			photoAdapter.refresh();
		}
	}
	
	//照片选择适配器，未满时末尾显示添加按钮
	public class PhotoGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<PhotoItem> list;
		private int maxCount;//最大照片数量
		private String type;//照片类型
		
		public PhotoGridAdapter(Context context, ArrayList<PhotoItem> list, int maxCount, String type) {
			inflater = LayoutInflater.from(context);
			this.list = list;
			this.maxCount = maxCount;
			this.type = type;
		}
		
		public void refresh() {
			update();
		}
		
		//按类型刷新对应的适配器
		public void update() {
			// Refreshes through the activity field matching this adapter's type, which for each of
			// the three adapters is the adapter itself.
			if (type.equals(TYPE_DOOR)) {
				ApplyJoinActivity.this.doorAdapter.notifyDataSetChanged();
			} else if (type.equals(TYPE_BUSINESS)) {
				ApplyJoinActivity.this.businessAdapter.notifyDataSetChanged();
			} else {
				ApplyJoinActivity.this.photoAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			// A null list shows only the add cell (1), and a full list shows exactly maxCount
			// photos; otherwise there is one extra cell for adding. For example, PHOTO_MAX 2 with
			// one photo gives 2 cells, the second being the add button.
			return list != null ? list.size() == maxCount ? maxCount : list.size() + 1 : 1;
		}
		
		@Override
		public Object getItem(int position) {
			// getView reads items from list directly, so these return placeholders.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0L;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled cell's holder so findViewById runs only when a cell is first
			// inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Visibility is reset because a recycled cell may have been hidden before.
			holder.image.setVisibility(View.VISIBLE);
			// The cell after the last photo is the add button; it is hidden when its position
			// equals the type's limit.
			if (position == list.size()) {
				//添加按钮
				holder.image.setImageBitmap(BitmapFactory.decodeResource(ApplyJoinActivity.this.getResources(),
						R.drawable.icon_addpic_unfocused));
				if (type.equals(TYPE_DOOR)) {
					if (position == DOOR_MAX) {
						holder.image.setVisibility(View.GONE);
					}
				} else if (type.equals(TYPE_BUSINESS)) {
					if (position == BUSINESS_MAX) {
						holder.image.setVisibility(View.GONE);
					}
				} else if (position == PHOTO_MAX) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(list.get(position).getBitmap());
			}
			return convertView;
		}
		
		public class ViewHolder {
			public ImageView image;
		}
	}
}
