/*
 * Edits a company's profile. onCreate posts the login-stored base id to the server, and the parsed
 * detail record fills the screen's fields. Two picker screens return the scope and character
 * codes. Saving checks the fields, then posts the codes and the edited text. A camera or gallery
 * chain crops a picture, hands it to PicresultActivity, then uploads it as Base64. Each request is
 * built by a Threads runnable and added to a Volley queue. Its listener stores the parsed bean or
 * opbean and sends a message code to the handler hands, which updates the views and closes the
 * progress dialog.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.EnterpriseDetailBean;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.BitmapCache;
import com.garterix.kfqyapp.utils.ImgToBase64;
import com.garterix.kfqyapp.utils.NetworkControl;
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

/**
 * 编辑企业资料
 * 
 */
public class EditEnterpriseInfActivity extends Activity implements
		OnClickListener {
	/**
	 * Request codes that onActivityResult switches on: PHOTOHRAPH for the camera, CROPREQCODE for
	 * the crop screen, CROPREQOK for PicresultActivity, and XINGZHI and GUIMO for the character
	 * and scope pickers. They are separate from the handler's message codes, even where the
	 * numbers match.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 7; // 缩放
	public static final int CROPREQCODE = 3;
	public static final int CROPREQOK = 5;
	public static final int XINGZHI = 2;
	public static final int GUIMO = 4;
	private Button back_btn;
	private LinearLayout linear_company_size;
	private LinearLayout linear_electronic_map;
	private LinearLayout linear_property;
	private Button finish_btn;
	private String scopeCode;
	private String characterCode;
	private String scope;
	private String character;
	private TextView text_character;
	private TextView text_electronic_map;// 电子地图
	private TextView industry_address;
	private TextView text_scope;
	private CentreProgressDialog progressDialogs = null;
	private TextView personal_text_id_card;
	private EditText company_introduce;
	private EditText text_bus_line;
	private TextView phone_number;
	private TextView text_company_name;
	/**
	 * The company's base id, read from the "denglu" preferences key "aab001" in init. It is sent
	 * as "baseid" both when loading and when saving, and is empty if that key was never stored.
	 */
	private String AAB001 = "";
	private SharedPreferences biaoshi;
	/**
	 * Endpoints for the three Threads codes: url loads the details (code 1), url_update saves them
	 * (code 3) and url_upload sends the picture (code 2).
	 */
	private String url = Api.BASE_URI + Api.GET_COMPANY_DATE.toString();
	private String url_update = Api.BASE_URI + Api.UODATE_COMPANY_DATE.toString();
	private String url_upload = Api.BASE_URI + Api.UP_LOADPICTURE.toString();
	private List list = null;
	private Uri imageUri;
	// 获取SD卡目录
	private static final File PHOTO_DIR = new File(Environment
			.getExternalStorageDirectory() + "/");
	private File cropFile = null;
	// 头像名称
	private static final String PHOTO_FILE_NAME = "pic.jpg";
	private File photoFile = null;
	/**
	 * Picture list exchanged with PicresultActivity. Entry 0 is always the "addPicbtn" marker set
	 * in init, and any real file paths follow it.
	 */
	private String[] photowall1;
	private ImageView add_photo_btn;
	private ImageLoader imageLoader;
	private EnterpriseDetailBean bean;
	/**
	 * mRequestQueue carries every request built by Threads, while requestQueue only feeds
	 * imageLoader. Both are stopped in onDestroy.
	 */
	private RequestQueue mRequestQueue;
	private RequestQueue requestQueue;
	/**
	 * Created in init on the main thread, so handleMessage runs there. Volley listeners only post
	 * codes to it, and all view changes happen inside it.
	 */
	private Handler hands;
	private Intent intent;
	private Intent intents;
	private Map<String, String> params;
	private SharedPreferences picpath;
	/**
	 * Base64 text of the picture, built while handling CROPREQOK and sent as "picdata".
	 */
	private StringBuffer buildStr;
	/**
	 * Parsed result of the most recent upload or save. Handler case 4 reads its URL.
	 */
	private OperateBean opbean;// 操作
	private SharedPreferences location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_enterprise_information);
		init();
		if (!NetworkControl.getNetworkState(getApplicationContext())) {
			ToastUtils.getInstance(getApplicationContext()).makeText(
					R.string.toast_network);
		} else {
			startProgressDialog();
			params = new HashMap<String, String>();
			params.put("baseid", AAB001);
			// Code 1 makes Threads build the detail request. A parsed bean leads to message 1,
			// which fills the fields; a null bean or a Volley error leads to message 3.
			new Thread(new Threads(url, params, 1)).start();
		}
	}

	@Override
	protected void onStart() {
		// Read in onStart rather than onCreate because SelectMapAddress is started without a
		// result. The label therefore updates each time this screen becomes visible again, once
		// the "location" preferences hold "yes" under "no".
		location = getSharedPreferences("location", Context.MODE_PRIVATE);
		if (location.getString("no", "").equals("yes")) {
			text_electronic_map.setText("已标记");
		}
		super.onStart();
	}

	private void init() {
		text_company_name = (TextView) findViewById(R.id.text_company_name);
		personal_text_id_card = (TextView) findViewById(R.id.personal_text_id_card);
		text_scope = (TextView) findViewById(R.id.text_political_affiliation);
		text_character = (TextView) findViewById(R.id.text_marital_status);
		industry_address = (TextView) findViewById(R.id.industry_address);
		phone_number = (TextView) findViewById(R.id.phone_number);
		text_electronic_map = (TextView) findViewById(R.id.text_electronic_map);
		company_introduce = (EditText) findViewById(R.id.company_introduce);
		text_bus_line = (EditText) findViewById(R.id.text_bus_line);
		linear_company_size = (LinearLayout) findViewById(R.id.linear_company_size);
		linear_company_size.setOnClickListener(this);
		linear_property = (LinearLayout) findViewById(R.id.linear_property);
		linear_property.setOnClickListener(this);
		linear_electronic_map = (LinearLayout) findViewById(R.id.linear_electronic_map);
		linear_electronic_map.setOnClickListener(this);
		finish_btn = (Button) findViewById(R.id.finish_btn);
		finish_btn.setOnClickListener(this);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		// init must run before the load in onCreate, because it sets AAB001 and creates hands,
		// which the request and its listener use.
		mRequestQueue = Volley.newRequestQueue(EditEnterpriseInfActivity.this);
		biaoshi = getSharedPreferences("denglu", Context.MODE_PRIVATE);
		AAB001 = biaoshi.getString("aab001", "");
		photowall1 = new String[] { "addPicbtn" };
		// The crop output file is pic.jpg in the root of external storage. imageUri points at it
		// and is handed to every crop intent as EXTRA_OUTPUT.
		cropFile = new File(PHOTO_DIR, PHOTO_FILE_NAME);
		imageUri = Uri.fromFile(cropFile);
		requestQueue = Volley
				.newRequestQueue(EditEnterpriseInfActivity.this);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		// The layout has no picture view, so the uploaded picture loads into a view of its own.
		add_photo_btn = new ImageView(this);
		// Message codes: 1 means details loaded, 2 only closes the dialog, 3 means no usable
		// response, 4 and 5 mean the upload was accepted or rejected, 6 and 7 mean the save was
		// accepted or rejected, and 303 means a picture file was missing. Every case closes the
		// progress dialog first.
		hands = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					stopProgressDialog();
					// Each detail value is checked with isBlank, and a blank value is shown as
					// empty text rather than passed to setText.
					if (StringUtil.isBlank(bean.getAAB004()))
						text_company_name.setText("");
					else
						text_company_name.setText(bean.getAAB004());
					if (StringUtil.isBlank(bean.getAAB007()))
						personal_text_id_card.setText("");
					else
						personal_text_id_card.setText(bean.getAAB007());
					if (StringUtil.isBlank(bean.getAAB056()))
						text_scope.setText("");
					else
						text_scope.setText(bean.getAAB056());
					if (StringUtil.isBlank(bean.getAAB019()))
						text_character.setText("");
					else
						text_character.setText(bean.getAAB019());
					if (StringUtil.isBlank(bean.getAAB040()))
						industry_address.setText("");
					else
						industry_address.setText(bean.getAAB040());
					if (StringUtil.isBlank(bean.getAAE005()))
						phone_number.setText("");
					else
						phone_number.setText(bean.getAAE005());
					if (StringUtil.isBlank(bean.getACB206()))
						company_introduce.setText("");
					else
						company_introduce.setText(bean.getACB206());
					// scopeCode and characterCode hold the AAB056N and AAB019N codes, not the names
					// shown in text_scope and text_character. RefreashDate requires both to be
					// non-blank.
					if (StringUtil.isBlank(bean.getAAB056N()))
						scopeCode = "";
					else
						scopeCode = bean.getAAB056N();
					if (StringUtil.isBlank(bean.getAAB019N()))
						characterCode = "";
					else
						characterCode = bean.getAAB019N();
					if (StringUtil.isBlank(bean.getACB205()))
						text_bus_line.setText("");
					else
						text_bus_line.setText(bean.getACB205());
					break;
				case 2:
					stopProgressDialog();
					break;
				case 3:
					stopProgressDialog();
					ToastUtils.getInstance(EditEnterpriseInfActivity.this)
							.makeText(R.string.toast_network_null);
					break;
				case 4:
					stopProgressDialog();
					ImageListener listener = ImageLoader.getImageListener(
							add_photo_btn, R.drawable.add_logo,
							R.drawable.add_logo);
					// Loads the uploaded picture's URL through the cached ImageLoader. add_logo
					// serves as both the placeholder and the error image.
					imageLoader.get(opbean.getUrl(), listener);
					biaoshi = getSharedPreferences("denglu",
							Context.MODE_PRIVATE);
					Editor edit = biaoshi.edit();
					// Stores the new picture URL and sets CCMU15 to "1" in the login preferences.
					// It then broadcasts "datachanges" so that components listening for that
					// action can refresh.
					edit.putString("weburl", opbean.getUrl());
					edit.putString("CCMU15", "1");
					edit.commit();
					Intent intent = new Intent();
					intent.setAction("datachanges");
					sendBroadcast(intent);
					ToastUtils.getInstance(EditEnterpriseInfActivity.this)
							.makeText("图片上传成功^…^");
					break;
				case 5:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText(
							"T…T,图片上传失败了");
					break;
				case 6:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText(
							"保存成功^…^");
					// The screen closes only after a successful save. On case 7 it stays open so
					// the user can try again.
					finish();
					break;
				case 7:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText(
							"T…T,保存失败了");
					break;
				case 303:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText(
							"图片文件不存在");
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery, crop, picker or picture screen leaves everything as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Camera chain: PHOTOHRAPH crops the captured file under CROPREQCODE, CROPREQCODE opens
		// PicresultActivity under CROPREQOK, and CROPREQOK uploads the result. The gallery choice
		// in showPicAddDialog starts at CROPREQCODE.
		switch (requestCode) {
		case PHOTOZOOM:
			Uri uri = data.getData();
			Cursor query = getContentResolver().query(uri, null, null, null,
					null);
			query.moveToFirst();
			query.getString(1);
			break;
		case PHOTOHRAPH: {
			picpath = getSharedPreferences("pugongheander",
					Context.MODE_PRIVATE);
			// This is the path doCamera stored just before launching the camera, and the camera
			// wrote the full photo there.
			String name = picpath.getString("path", "");
			System.out.println("----------------" + name);
			if (name != null) {
				File outfile = new File(name);
				if (!outfile.exists()) {
					outfile.mkdirs();
				}
				System.out.println("----------------" + imageUri);
				// The crop screen reads the captured photo and writes the square result to
				// imageUri, not back to the original file.
				startPhotoZoom(Uri.fromFile(outfile), CROPREQCODE);
			}
			break;
		}
		// Both pickers return the shown name under "data" and its id under "ids".
		case XINGZHI:
			if (data != null) {
				character = data.getStringExtra("data");
				text_character.setText(character.trim());
				// Only characterCode is sent on save, while the text view shows the name.
				// Choosing "其他" leaves it empty, so RefreashDate will block saving until another
				// choice is made.
				characterCode = NoSearch(character, data.getStringExtra("ids"));
			} else {
				return;
			}
			break;
		case GUIMO:
			if (data != null) {
				scope = data.getStringExtra("data");
				text_scope.setText(scope.trim());
				scopeCode = NoSearch(scope, data.getStringExtra("ids"));
			} else {
				return;
			}
			break;
		case CROPREQCODE: {
			/**
			 * 得到原始路径，删除
			 */
			picpath = getSharedPreferences("pugongheander",
					Context.MODE_PRIVATE);
			// Once cropping is done, the original camera photo named in the preferences is
			// deleted. For a gallery pick this path may be empty or left over from an earlier
			// capture; a file that does not exist is skipped.
			String oldpath = picpath.getString("path", "");
			File file = new File(oldpath);
			if (file.exists()) {
				file.delete();
			}
			if (imageUri != null) {
				Bundle bundle = new Bundle();
				// The crop result was written to imageUri (pic.jpg under PHOTO_DIR). That URI and
				// the current photowall1 list are passed on, and the answer comes back under
				// CROPREQOK, handled below.
				bundle.putCharSequence("imageUri", imageUri.toString());
				list = Arrays.asList(photowall1);
				bundle.putSerializable("DATA", (Serializable) list);
				intents = new Intent(EditEnterpriseInfActivity.this,
						PicresultActivity.class);
				intents.putExtras(bundle);
				startActivityForResult(intents, CROPREQOK);
			}
			if (file.exists()) {
				file.delete();
			}
			break;
		}
		case CROPREQOK: {
			// PicresultActivity returns the possibly changed picture list under "DATA".
			list = (List) data.getSerializableExtra("DATA");
			if (list != null) {
				int size = list.size();
				photowall1 = (String[]) list.toArray(new String[size]);
				// Index 0 is the "addPicbtn" entry that photowall1 starts with, so real file paths
				// begin at 1. A missing file is reported and nothing is uploaded.
				for (int i = 1; i < photowall1.length; i++) {
					String paths = photowall1[i];
					Log.e("文件名：", paths);
					File file = new File(paths);
					if (!file.exists() || !file.isFile()) {
						hands.sendEmptyMessage(303);// 文件不存在
						return;
					} else {
						// A new buffer is made on each pass, so only the last path's Base64 is
						// sent. For example, with ["addPicbtn", "/a.jpg", "/b.jpg"], picdata
						// carries b.jpg alone.
						buildStr = new StringBuffer();
						String img = ImgToBase64.toBases64(paths, null, "");
						buildStr.append(img);
					}
				}
			}
			if (!NetworkControl.getNetworkState(getApplicationContext())) {
				ToastUtils
						.getInstance(getApplicationContext())
						.makeText(R.string.toast_network);
				return;
			} else {
				startProgressDialog();
				Map<String, String> params = new HashMap<String, String>();
				// The upload is keyed by CCMU01 from the login preferences, not by AAB001.
				params.put("mid", biaoshi.getString("CCMU01", ""));
				params.put("picdata",
						buildStr.toString().replace("+", "%2B"));
				new Thread(new Threads(url_upload, params, 2)).start();
			}
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 500 by 500 and saved as JPEG. Because
	 * return-data is false, the picture is written to imageUri and not returned in the intent. The
	 * result arrives under the given request code.
	 */
	public void startPhotoZoom(Uri uri, int state) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, state);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.finish_btn:
			RefreashDate();
			break;
		// Scope and character pickers are started for a result, which onActivityResult reads under
		// GUIMO and XINGZHI.
		case R.id.linear_company_size:
			intent = new Intent(EditEnterpriseInfActivity.this,
					SelectScopeActivity.class);
			startActivityForResult(intent, GUIMO);
			break;
		case R.id.linear_property:
			intent = new Intent(EditEnterpriseInfActivity.this,
					SelectCharacterActivity.class);
			startActivityForResult(intent, XINGZHI);
			break;
		case R.id.linear_electronic_map:
			intent = new Intent(EditEnterpriseInfActivity.this,
					SelectMapAddress.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Runs on a plain thread but only builds one Volley request and adds it to mRequestQueue. The
	 * network work happens on Volley's threads, and its listeners reply through hands. The code
	 * selects the request: 1 parses an EnterpriseDetailBean, while 2 and 3 parse an OperateBean.
	 */
	class Threads implements Runnable {
		protected static final String TAG = "test";
		private int code;
		private Map<String, String> params;
		private String url = "";
		private Request<JSONObject> request;

		public Threads(String url, Map<String, String> params, int code) {
			this.url = url;
			this.code = code;
			this.params = params;
		}

		@Override
		public void run() {
			switch (code) {
			case 1:
				// 获取企业明细资料
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								bean = PullUtil.getEnterpriseDetail(response
										.toString());
								if (bean != null) {
									hands.sendEmptyMessage(1);
								} else {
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
				break;
			case 2:// 上传图片
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								opbean = PullUtil.getOperate(response
										.toString());
								if (!StringUtil.isBlank(opbean.getResult())) {
									int result = Integer.parseInt(opbean
											.getResult());
									// The upload counts as accepted at zero or above. The save
									// check below needs a value above zero, so a result of "0"
									// gives message 4 here but message 7 on save.
									if (result >= 0) {
										hands.sendEmptyMessage(4);
									} else {
										hands.sendEmptyMessage(5);
									}
								} else {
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
				break;
			case 3:// 修改资料
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								opbean = PullUtil.getOperate(response
										.toString());
								// A blank result is treated like a network failure (message 3),
								// not as a rejected save.
								if (!StringUtil.isBlank(opbean.getResult())) {
									int result = Integer.parseInt(opbean
											.getResult());
									if (result > 0) {
										hands.sendEmptyMessage(6);
									} else {
										hands.sendEmptyMessage(7);
									}
								} else {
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
				break;
			}
			mRequestQueue.add(request);
		}
	}

	/**
	 * Offers a gallery pick (item 0) or a new photo (item 1). The gallery intent carries the same
	 * 1:1, 500 by 500 crop extras and output URI as startPhotoZoom, and its result goes straight
	 * to CROPREQCODE.
	 */
	public void showPicAddDialog() {
		final CharSequence[] items = { "选择相册图片", "现在拍摄" };
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("添加照片")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						if (item == 1) {
							doCamera(PHOTOHRAPH);
						} else {
							Intent it = new Intent(Intent.ACTION_PICK);
							it.setType("image/*");
							it.putExtra("crop", "true");
							it.putExtra("aspectX", 1);
							it.putExtra("aspectY", 1);
							it.putExtra("outputX", 500);
							it.putExtra("outputY", 500);
							it.putExtra("scale", true);
							it.putExtra("return-data", false);
							it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							it.putExtra("outputFormat",
									Bitmap.CompressFormat.JPEG.toString());
							it.putExtra("noFaceDetection", false);
							startActivityForResult(it, CROPREQCODE);
						}
					}
				}).create();
		dlg.show();
	}

	public void doCamera(int state) {
		// Only runs when SysUtils.extraUse passes; otherwise it shows a "no storage card" toast.
		if (SysUtils.extraUse()) {
			try {
				File file = new File(Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ "apugong"
						+ File.separator + "send" + File.separator);
				if (!file.exists()) {
					file.mkdirs();
				}
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file is named from the current time as yyyyMMdd_hhmmss plus .png. hh is the
				// 12-hour field, so the same clock time in the morning and the evening gives the
				// same name.
				String name = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA)) + ".png";
				photoFile = new File(file, name);
				picpath = getSharedPreferences("pugongheander",
						Context.MODE_PRIVATE);
				// The full path is saved to the "pugongheander" preferences so that the PHOTOHRAPH
				// and CROPREQCODE branches can find, crop and later delete the photo.
				picpath.edit().putString("path", file.toString() + "/" + name)
						.commit();
				Uri path = Uri.fromFile(photoFile);
				it.putExtra("orientation", 0);
				it.putExtra(MediaStore.EXTRA_OUTPUT, path);
				startActivityForResult(it, state);
			} catch (ActivityNotFoundException e) {
				ToastUtils.getInstance(getApplicationContext())
						.makeText("没有找到储存目录");
			}
		} else {
			ToastUtils.getInstance(getApplicationContext()).makeText(
					"没有储存卡");
		}
	}

	/**
	 * 校验并提交企业资料
	 */
	private void RefreashDate() {
		// Checks run in a fixed order: network, scope code, character code, address, bus line,
		// introduction, then phone presence and format. The first failure shows its toast and
		// nothing is sent. Only the phone number is trimmed before it is checked or sent.
		if (!NetworkControl.getNetworkState(getApplicationContext())) {
			ToastUtils.getInstance(getApplicationContext()).makeText(
					R.string.toast_network);
		} else {
			if (StringUtil.isBlank(scopeCode)) {
				ToastUtils.getInstance(getApplicationContext()).makeText(
						"请选择公司规模");
			} else {
				if (StringUtil.isBlank(characterCode)) {
					ToastUtils.getInstance(getApplicationContext()).makeText(
							"请选择公司性质");
				} else {
					if (StringUtil.isBlank(industry_address.getText()
							.toString())) {
						ToastUtils.getInstance(getApplicationContext())
								.makeText("请输入公司地址");
					} else {
						if (StringUtil.isBlank(text_bus_line.getText()
								.toString())) {
							ToastUtils.getInstance(getApplicationContext())
									.makeText("请输入乘车路线");
						} else {
							if (StringUtil.isBlank(company_introduce.getText()
									.toString())) {
								ToastUtils
										.getInstance(getApplicationContext())
										.makeText("请输入公司介绍");
							} else {
								if (StringUtil.isBlank(phone_number.getText()
										.toString().trim())) {
									ToastUtils.getInstance(
											getApplicationContext()).makeText(
											"请输入手机号码");
								} else if (!StringUtil
										.checkMobilephone(phone_number.getText()
												.toString().trim())) {
									ToastUtils.getInstance(
											getApplicationContext()).makeText(
											"请输入正确的手机号码");
								} else {
									// The picked scope and character are sent as their codes, not
									// as the names shown in text_scope and text_character.
									Map<String, String> params = new HashMap<String, String>();
									params.put("baseid", AAB001);
									params.put("AAB056", scopeCode);
									params.put("AAB019", characterCode);
									params.put("AAB040", industry_address
											.getText().toString());
									params.put("ACB206", company_introduce
											.getText().toString());
									params.put("ACB205", text_bus_line
											.getText().toString());
									params.put("AAE005", phone_number.getText()
											.toString().trim());
									startProgressDialog();
									new Thread(new Threads(url_update, params, 3))
											.start();
								}
							}
						}
					}
				}
			}
		}
	}

	// 选择“其他”时返回空字符串，否则返回对应的id
	public String NoSearch(String name, String id) {
		// name must not be null, because equals is called on it. Choosing "其他" gives an empty
		// code, which RefreashDate then rejects.
		if (name.equals("其他")) {
			return "";
		} else {
			return id;
		}
	}

	/**
	 * 启动等待
	 */
	private void startProgressDialog() {
		// The dialog is built on first use and stretched to the display's width.
		// stopProgressDialog clears the field, so each later start builds a new dialog.
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(this);
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay();
			LayoutParams p = progressDialogs.getWindow().getAttributes();
			p.width = d.getWidth();
			progressDialogs.getWindow().setAttributes(p);
			progressDialogs.setMessage(getString(R.string.loading));
		}
		progressDialogs.show();
	}

	/**
	 * 结束等待
	 */
	private void stopProgressDialog() {
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the dispatcher threads of both Volley queues when the screen is destroyed.
		mRequestQueue.stop();
		requestQueue.stop();
		super.onDestroy();
	}
}
