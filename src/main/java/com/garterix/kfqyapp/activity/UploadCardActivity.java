/*
 * Lets the user take or pick a picture, crop it, confirm it on a separate screen, and upload it
 * Base64-encoded in a POST along with two values from the launching intent. Control passes through
 * chained startActivityForResult calls: camera (4) then system crop (3) then PicresultActivity
 * (5), or a gallery picker that crops itself (3) then PicresultActivity. The Volley response
 * listener reports the outcome to a Handler by message code; the Handler closes the progress
 * dialog and shows either an error screen or the uploaded image plus a login prompt. The camera
 * file path is shared between steps through SharedPreferences, while every crop writes to the
 * fixed imageUri.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.BitmapCache;
import com.garterix.kfqyapp.utils.ImgToBase64;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.SysUtils;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

// 上传营业执照存放页面
public class UploadCardActivity extends Activity implements View.OnClickListener {

	private static final String PHOTO_FILE_NAME = "pic.jpg";
	/**
	 * Root of external storage; together with PHOTO_FILE_NAME it gives the single pic.jpg that
	 * every crop overwrites.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/");
	private Button upload_but;
	private ImageView upload_pic;
	private Intent intent,intents;
	private Uri imageUri;
	private File photoFile = null;
	private StringBuffer buildStr;
	private CentreProgressDialog progressDialogs = null;
	private Button back_btn ;
	private List list = null;
	/**
	 * Paths handed to and returned from PicresultActivity; entry 0 is the "addPicbtn" placeholder,
	 * so only entries from index 1 are uploaded.
	 */
	private String[] photowall1 ;
	private String url = Api.BASE_URI + Api.UPLOAD_PIC.toString();
	/**
	 * Queue for the upload request; requestQueue below serves only the ImageLoader, and onDestroy
	 * stops both.
	 */
	private RequestQueue mRequestQueue ;
	private RequestQueue requestQueue ;
	/**
	 * Request codes that tell apart the camera, crop and confirm-screen results in
	 * onActivityResult.
	 */
	public static final int PHOTOHRAPH = 4 ;
	public static final int CROPREQCODE = 3 ;
 	private SharedPreferences picpath ;
	public  static final int PHOTOZOOM = 7 ;
	public static final int CROPREQOK = 5 ;
	private Handler hands;
	/**
	 * Static reference to the latest instance, set in onCreate.
	 */
	public static UploadCardActivity getthis = null;
	private ImageLoader imageLoader;
	/**
	 * Written by the upload response listener and read by the Handler when it gets message 4, to
	 * load the returned image URL.
	 */
	private OperateBean opbean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_card);
		getthis = this;
		init();
	}
	
	private void init(){
		intents = getIntent();
		upload_pic=(ImageView)findViewById(R.id.upload_pic);
		back_btn=(Button)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		upload_but=(Button)findViewById(R.id.upload_but);
		upload_but.setOnClickListener(this);
		intent=getIntent();
		photowall1 = new String[]{"addPicbtn"};
		imageUri = Uri.fromFile(new File(PHOTO_DIR, PHOTO_FILE_NAME));//通过路径创建保存文件
		mRequestQueue = Volley.newRequestQueue(this);

		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		// Created in init on the main thread, so it handles messages there. Codes: 2 closes the
		// dialog, 3 is a network error or blank result, 4 is success, 5 is a negative result, 303
		// is a missing local file.
		hands = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					stopProgressDialog();
					break;
				case 3:
					stopProgressDialog();
					Dialog("连接超时","网络不给力，请稍候重试！");
					break;
		
				case 4:
					stopProgressDialog();
					// The upload drawable serves as both the loading and the error image.
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(upload_pic, R.drawable.upload,R.drawable.upload);
					imageLoader.get(opbean.getUrl(), listener);
					Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
					intent.putExtra("hint", "图片上传成功是否现在登录?");
					// Forwards name, password and pics from the launching intent, so the next
					// screen can log in without asking again.
					intent.putExtra("username", intents.getStringExtra("name"));
					intent.putExtra("password", intents.getStringExtra("password"));
					intent.putExtra("pics", intents.getStringExtra("pics"));
					intent.putExtra("mark", "0");
					startActivity(intent);
					break;
				case 303:
					stopProgressDialog();
					Dialog("上传失败","图片文件不存在");
					break;
				case 5:
					stopProgressDialog();
					Dialog("上传失败","啊哦，图片上传失败了");
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * Shows a result screen whose title is top and whose body is context.
	 */
	private void Dialog(String top ,String context) {
		Intent intent = new Intent(this, ResultDialogActivity.class);
		intent.putExtra("top", top);
		intent.putExtra("context", context);
		startActivity(intent);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_btn:
			UploadCardActivity.this.finish();
			break;
		case R.id.upload_but:
			showPicAddDialog();
			break;
		}
	}
	
	public void showPicAddDialog(){
		final CharSequence[] items = {"选择相册图片","现在拍摄"};
		AlertDialog dlg = new AlertDialog.Builder(UploadCardActivity.this).setTitle("添加照片").setItems(items,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
					// Index 1 is "现在拍摄" (camera). Index 0 opens a picker that crops on its own and
					// writes to imageUri, so its result comes back under CROPREQCODE without
					// calling startPhotoZoom.
					if(item == 1){
						doCamera(PHOTOHRAPH);
					}else{
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);// 裁剪框比例
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 500);// 输出图片大小
						intent.putExtra("outputY", 500);
						intent.putExtra("scale", true);
						intent.putExtra("return-data", false);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", false); // no face detection
						startActivityForResult(intent, CROPREQCODE);
					}
			}
		}).create();
		dlg.show();
	}

	/**
	 * Works only when SysUtils.extraUse() returns true; otherwise it shows a toast. The photo is
	 * saved under company/card with a name made from the current time to the second plus ".png".
	 */
	public void doCamera(int state) {
		String path;
		if (SysUtils.extraUse()) {
			try {
				path = Environment.getExternalStorageDirectory().getPath()
						+ File.separator + "company" + File.separator
						+ "card" + File.separator;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String name = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".png";
				photoFile = new File(dir, name);
				picpath = getSharedPreferences("pugongheander", MODE_PRIVATE);
				// The path is kept in preferences, not only in photoFile, so onActivityResult can still
				// read it if the activity was recreated while the camera ran.
				picpath.edit().putString("path", dir.toString() + "/" + name).commit();  
				Uri u = Uri.fromFile(photoFile);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, state);
			} catch (ActivityNotFoundException e) {
				ToastUtils.getInstance(getApplicationContext()).makeText("没有找到储存目录");
			}
		} else {
			ToastUtils.getInstance(getApplicationContext()).makeText("没有储存卡");
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		File pic;
		// A cancelled camera, crop, picker or picture screen leaves everything as it was.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case PHOTOHRAPH:
			picpath = getSharedPreferences("pugongheander", MODE_PRIVATE);
			// Reads the path doCamera saved; "" if none was saved.
			String path = picpath.getString("path", "");
			if(path==null)
				break;
			File cropImages = new File(path);
			if (!cropImages.exists()) {
				cropImages.mkdirs();
			}
			// Crops the captured photo into imageUri; the result comes back under CROPREQCODE.
			startPhotoZoom(Uri.fromFile(cropImages), CROPREQCODE);
			break;
		case PHOTOZOOM:
			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri, null, null, null,
					null);
			cursor.moveToFirst();
			cursor.getString(1);
			break;
		case CROPREQOK:
			if(data==null)
				return;
			// PicresultActivity returns its path list under the "DATA" key.
			list = (List) data.getSerializableExtra("DATA");
			if (list != null) {
				int size = list.size();
				photowall1 = (String[]) list.toArray(new String[size]);
				for (int i = 1; i < photowall1.length; i++) {
					String paths = photowall1[i];
					Log.e("文件名：", paths);
					pic = new File(paths);
					// If any listed path is not an existing file, message 303 is sent and nothing
					// is uploaded.
					if (pic != null && pic.exists() && pic.isFile()) {
					} else {
						hands.sendEmptyMessage(303);
						return;
					}
					// buildStr is rebuilt for each path, so after the loop it holds the encoding
					// of the last path.
					buildStr = new StringBuffer();
					String img = ImgToBase64.toBases64(paths,null,"");
					buildStr.append(img);
				}
			}
			startProgressDialog();
			Map<String, String> params = new HashMap<String, String>();
			params.put("zzhm", intent.getStringExtra("zzhm"));
			params.put("qyname", intent.getStringExtra("qyname"));
			// Base64 output can contain '+', which a form-encoded body reads as a space; %2B keeps
			// it intact.
			params.put("zzpicdata", buildStr.toString().replace("+", "%2B"));//保证上传正确性
			// The thread only builds and enqueues the request; Volley performs it on its own
			// threads.
			new Thread(new Threads(url, params)).start();
			break;
		case CROPREQCODE:
			picpath = getSharedPreferences("pugongheander", MODE_PRIVATE);
			String oldpath = picpath.getString("path", "");
			// The camera original is no longer needed once the cropped copy is in imageUri. After
			// a gallery pick this may remove a photo left over from an earlier camera capture.
			File oldfile = new File(oldpath);//删除剪裁前文件
			if(oldfile.exists()){  
				oldfile.delete();
			}  
			if(imageUri!=null){
				Bundle extras = new Bundle();
				extras.putCharSequence("imageUri", imageUri.toString());
				// On the first pass photowall1 holds only the placeholder; later passes hold
				// whatever PicresultActivity returned last.
				list = Arrays.asList(photowall1);
				extras.putSerializable("DATA", (Serializable) list);
				Intent intents = new Intent(this,PicresultActivity.class);
				intents.putExtras(extras);
				startActivityForResult(intents,CROPREQOK);
			}
			if(oldfile.exists()){  
				oldfile.delete();
			}  
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Asks the platform crop activity for a 1:1, 500x500 JPEG written to imageUri rather than
	 * returned in the intent; the outcome arrives under state.
	 */
	public void startPhotoZoom(Uri uri,int state) {
		Intent intent = new Intent("com.android.camera.action.CROP");//调用Android自带的剪辑器
		intent.setDataAndType(uri, "image/*");//设置Data和返回参数图片url
		intent.putExtra("crop", "true");//设置crop等于true表示裁剪
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);// 输出图片大小
		intent.putExtra("outputY", 500);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);//是否需要返回 
		intent.putExtra("output", imageUri);//输出url
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false); // no face detection人脸裁减 
		startActivityForResult(intent, state);
	}
	
	/**
	 * Holds the URL and form fields for one upload and reports the outcome to hands by message
	 * code.
	 */
	class Threads implements Runnable {

		protected static final String TAG = "test";

		private String url = "";
		private Map<String, String> params;
		private Request<JSONObject> request;
		private int code;

		public Threads(String url, Map<String, String> params) {
			this.url = url;
			this.params = params;
		}

		@Override
		public void run() {
			request = new NormalPostRequest(url, params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							opbean = PullUtil.getOperate(response.toString());//解析数据,存储对象
							if(!StringUtil.isBlank(opbean.getResult())){
								// The server result is read as an integer. Zero or above means
								// success (4), a negative value means failure (5), and a blank
								// result is treated like a network error (3).
								int i = Integer.parseInt(opbean.getResult());
								if(i>=0){
									
									hands.sendEmptyMessage(4);
								}else{
									hands.sendEmptyMessage(5);
								}
							}else{
								hands.sendEmptyMessage(3);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hands.sendEmptyMessage(3);
							Log.e(TAG, error.getMessage(), error);
						}
					});
			mRequestQueue.add(request);

		}

	}
	
	/**
	 * 开启提示框
	 */
	private void startProgressDialog() {
		// The dialog is created once and sized to the full screen width; stopProgressDialog drops
		// it, so the next call builds a new one.
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(this);
			WindowManager wm = this.getWindowManager();  
			        // 获取屏幕对象  
			Display d = wm.getDefaultDisplay();  
			 WindowManager. LayoutParams lp = progressDialogs.getWindow().getAttributes(); 
			 lp.width = d.getWidth(); 
			 progressDialogs.getWindow().setAttributes(lp); 
			progressDialogs.setMessage("正在上传图片，请耐心等待···");
		}

		progressDialogs.show();

	}

	/**
	 * 关闭提示框
	 */
	private void stopProgressDialog() {

		if (progressDialogs != null) {
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops both queues so no further requests are dispatched after the activity is gone.
		mRequestQueue.stop();
		requestQueue.stop();
		super.onDestroy();
	}
}
