/*
 * Shows the logged-in enterprise's home screen: its name and four record counts from the "denglu"
 * preferences, an avatar, and tiles that each open a record activity. Tapping the avatar starts a
 * picture chain that onActivityResult drives step by step. The user takes a camera shot or picks
 * from the gallery, the picture is cropped to a 500x500 square written to pic.jpg, and
 * PicresultActivity returns the chosen paths. Those paths are Base64-encoded and posted by Threads
 * through mRequestQueue. The outcome arrives as a message code on the Handler hands, which shows a
 * dialog or, on success, saves the new avatar URL and broadcasts "datachanges". The receiver
 * registered in onCreateView answers that broadcast by re-running LoginDate, which onStart also
 * calls.
 */
package com.garterix.kfqyapp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.activity.ApplyRecordActivity;
import com.garterix.kfqyapp.activity.CollectRecordActivity;
import com.garterix.kfqyapp.activity.EditEnterpriseInfActivity;
import com.garterix.kfqyapp.activity.PicresultActivity;
import com.garterix.kfqyapp.activity.R;
import com.garterix.kfqyapp.activity.ReceivedResumeActivity;
import com.garterix.kfqyapp.activity.ResultDialogActivity;
import com.garterix.kfqyapp.activity.RecruitmentActivity;
import com.garterix.kfqyapp.bean.EnterpriseBasicInfBean;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.pull_to_refresh_view.CircularImage;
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
 * Keeps the view references set in onCreateView and the picture-chain state (imageUri, photowall1,
 * list, buildStr) that successive onActivityResult calls share.
 */
public class EnterpriseCenterFragment extends Fragment implements
		View.OnClickListener {
	private RelativeLayout relative_apply_record, relative_collection_record,
			relative_received_resume, relative_scheduled_recruitment,
			relative_information;
	private Intent intent;
	private TextView no_pic, apply_num, collection_num, recruitment_num,
			resume_num;
	private CircularImage cover_user_photo;
	private ImageLoader imageLoader;
	/**
	 * Handle on the "denglu" preferences; several methods fetch it again before reading from it.
	 */
	private SharedPreferences biaoshi;
	/**
	 * requestQueue feeds the avatar ImageLoader, while mRequestQueue carries the picture upload;
	 * onDestroyView stops both.
	 */
	private RequestQueue requestQueue;
	private Handler hands;
	private ImageView heard_test;
	private EnterpriseBasicInfBean bean;
	private RequestQueue mRequestQueue;
	/**
	 * Set by the upload response listener before it posts message 4, and read by the Handler for
	 * the new avatar URL.
	 */
	private OperateBean opbean;

	/**
	 * Together with PHOTO_FILE_NAME this gives the single file that every crop writes to through
	 * imageUri, so each crop replaces the previous one.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/");
	private static final String PHOTO_FILE_NAME = "pic.jpg";
	private File photoFile = null;// 原图路径
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; each step of the
	 * picture chain uses its own value.
	 */
	public final static int PHOTOHRAPH = 1;// 拍照
	public final static int CROPREQCODE = 3;// 裁剪图片
	public final static int CROPREQOK = 5;// 裁剪图片OK
	public final static int PHOTOZOOM = 7;// 相册
	private List list = null;// 后返回的图片路径集合
	/**
	 * Starts with one entry that is sent to PicresultActivity as DATA; after CROPREQOK it holds
	 * the returned paths.
	 */
	private String[] photowall1;
	private File sdDir = null;
	private Uri imageUri;
	private SharedPreferences picpath;
	/**
	 * Base64 text sent as picdata, filled inside the CROPREQOK loop.
	 */
	private StringBuffer buildStr;
	private CentreProgressDialog progressDialogs = null;
	private String url2 = Api.BASE_URI + Api.UP_LOADPICTURE;// 上传图片
	private IntentFilter myIntentFilter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_enterprise_center,
				container, false);
		requestQueue = Volley.newRequestQueue(this.getActivity());
		relative_apply_record = (RelativeLayout) v
				.findViewById(R.id.relative_apply_record);
		relative_apply_record.setOnClickListener(this);
		relative_collection_record = (RelativeLayout) v
				.findViewById(R.id.relative_collection_record);
		relative_collection_record.setOnClickListener(this);
		relative_received_resume = (RelativeLayout) v
				.findViewById(R.id.relative_received_resume);
		relative_received_resume.setOnClickListener(this);
		relative_scheduled_recruitment = (RelativeLayout) v
				.findViewById(R.id.relative_scheduled_recruitment);
		relative_scheduled_recruitment.setOnClickListener(this);
		relative_information = (RelativeLayout) v
				.findViewById(R.id.relative_information);
		relative_information.setOnClickListener(this);
		no_pic = (TextView) v.findViewById(R.id.no_pic);
		resume_num = (TextView) v.findViewById(R.id.resume_num);
		collection_num = (TextView) v.findViewById(R.id.collection_num);
		apply_num = (TextView) v.findViewById(R.id.apply_num);
		recruitment_num = (TextView) v.findViewById(R.id.recruitment_num);
		cover_user_photo = (CircularImage) v
				.findViewById(R.id.cover_user_photo);
		cover_user_photo.setOnClickListener(this);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		biaoshi = getActivity().getSharedPreferences("denglu", Context.MODE_PRIVATE);
		// The saved weburl is loaded only when CCMU15 is non-blank. A successful upload sets
		// CCMU15 to "1", so later views show the uploaded avatar. The placeholder and the error
		// image are both user_no_heard_bg.
		if (!StringUtil.isBlank(biaoshi.getString("CCMU15", ""))) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					cover_user_photo, R.drawable.user_no_heard_bg,
					R.drawable.user_no_heard_bg);
			imageLoader.get(biaoshi.getString("weburl", ""), listener);
		}
		// 注册广播接收者
		registerBroadcastReceiver();
		// 拍照部分
		mRequestQueue = Volley.newRequestQueue(getActivity());
		photowall1 = new String[] { "addPicbtn" };
		// imageUri has to exist before any crop starts, because both the gallery intent and
		// startPhotoZoom pass it as the crop output.
		sdDir = new File(PHOTO_DIR, PHOTO_FILE_NAME);
		imageUri = Uri.fromFile(sdDir);

		// Created in onCreateView, so handleMessage runs on the thread that created the view.
		// Upload callbacks report here: 3 for error or blank result, 4 for success, 5 for a
		// negative result; 303 is a picked file that is missing.
		hands = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					stopProgressDialog();
					Dialog("连接超时", "网络不给力，请稍候重试！");
					break;
				case 4:
					stopProgressDialog();
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(
							cover_user_photo, R.drawable.add_logo,
							R.drawable.add_logo);
					// Shows the uploaded picture at once, then stores its URL and sets CCMU15 so
					// the next onCreateView reloads it; the datachanges broadcast makes the
					// receiver run LoginDate again.
					imageLoader.get(opbean.getUrl(), listener);
					biaoshi = getActivity().getSharedPreferences("denglu", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = biaoshi.edit();
					edit.putString("weburl", opbean.getUrl());
					edit.putString("CCMU15", "1");
					edit.commit();
					Intent intent = new Intent();
					intent.setAction("datachanges");
					getActivity().sendBroadcast(intent);
					ToastUtils.getInstance(EnterpriseCenterFragment.this
							.getActivity()).makeText("图片上传成功 ^…^");
					break;
				case 5:
					stopProgressDialog();
					Dialog("上传失败", "啊哦，图片上传失败了");
					break;
				case 303:
					stopProgressDialog();
					Dialog("上传失败", "图片文件不存在");
					break;
				}
				super.handleMessage(msg);
			}
		};
		return v;
	}

	/**
	 * Shows a result message by starting ResultDialogActivity, with the title under "top" and the
	 * body under "context"; each upload failure code uses it.
	 */
	private void Dialog(String top, String context) {
		Intent intent = new Intent(getActivity(), ResultDialogActivity.class);
		intent.putExtra("top", top);
		intent.putExtra("context", context);
		startActivity(intent);
	}

	@Override
	public void onStart() {
		// Runs on every start, so counts changed while another screen was open are shown on
		// return.
		LoginDate();
		super.onStart();
	}

	/**
	 * Fills the name and the four counters from "denglu". For each counter, a blank or "0" value
	 * shows 无 and any other value is shown followed by 条, so BOOTH "3" becomes "3条". A blank
	 * AAB004 leaves the name text unchanged.
	 */
	private void LoginDate() {
		// 登录后的数据展示
		biaoshi = getActivity().getSharedPreferences("denglu", Context.MODE_PRIVATE);
		if (!StringUtil.isBlank(biaoshi.getString("AAB004", ""))) {
			no_pic.setText(biaoshi.getString("AAB004", ""));
		}
		if (StringUtil.isBlank(biaoshi.getString("BOOTH", ""))
				|| biaoshi.getString("BOOTH", "").equals("0")) {
			recruitment_num.setText("无");
		} else {
			recruitment_num.setText(biaoshi.getString("BOOTH", "") + "条");
		}
		if (StringUtil.isBlank(biaoshi.getString("ZWSQ", ""))
				|| biaoshi.getString("ZWSQ", "").equals("0")) {
			resume_num.setText("无");
		} else {
			resume_num.setText(biaoshi.getString("ZWSQ", "") + "条");
		}
		if (StringUtil.isBlank(biaoshi.getString("rrcount", ""))
				|| biaoshi.getString("rrcount", "").equals("0")) {
			collection_num.setText("无");
		} else {
			collection_num.setText(biaoshi.getString("rrcount", "") + "条");
		}
		if (StringUtil.isBlank(biaoshi.getString("yqcount", ""))
				|| biaoshi.getString("yqcount", "").equals("0")) {
			apply_num.setText("无");
		} else {
			apply_num.setText(biaoshi.getString("yqcount", "") + "条");
		}
	}

	@Override
	public void onClick(View v) {
		// Each tile opens its activity with no extras; the avatar opens the picture dialog
		// instead.
		switch (v.getId()) {
		case R.id.cover_user_photo:
			showPicAddDialog();
			break;
		case R.id.relative_information:
			intent = new Intent(getActivity(),
					EditEnterpriseInfActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_apply_record:
			intent = new Intent(getActivity(), ApplyRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_collection_record:
			intent = new Intent(getActivity(), CollectRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_received_resume:
			intent = new Intent(getActivity(), ReceivedResumeActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_scheduled_recruitment:
			intent = new Intent(getActivity(),
					RecruitmentActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 显示添加照片对话框
	 */
	public void showPicAddDialog() {
		// Index 0 is the album and index 1 the camera; the listener sends item 1 to doCamera and
		// every other index to the gallery.
		CharSequence[] items = { "选择相册图片", "现在拍摄" };
		new AlertDialog.Builder(getActivity())
				.setTitle("添加照片")
				.setItems(items,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								if (item == 1) {
									// 拍照
									doCamera(PHOTOHRAPH);

								} else {
									// 调用系统相册
									Intent intent = new Intent(
											Intent.ACTION_PICK);
									intent.setType("image/*");

									// Asks the picker for a 1:1, 500x500 JPEG written to imageUri
									// instead of bitmap data in the result, so the picture is read
									// from pic.jpg afterwards.
									intent.putExtra("crop", "true");
									// aspectX aspectY 是宽高的比例
									intent.putExtra("aspectX", 1);
									intent.putExtra("aspectY", 1);

									// outputX outputY 是裁剪图片宽高
									intent.putExtra("outputX", 500);
									intent.putExtra("outputY", 500);

									intent.putExtra("scale", true);

									intent.putExtra("return-data", false);
									intent.putExtra("output", imageUri);
									intent.putExtra("outputFormat",
											Bitmap.CompressFormat.JPEG
													.toString());
									intent.putExtra("noFaceDetection", false);
									// Uses CROPREQCODE, the same code as the camera crop, so both
									// routes meet in the same branch of onActivityResult.
									startActivityForResult(intent, CROPREQCODE);

								}

							}
						}).create().show();

	}

	/**
	 * 打开相机
	 */
	public void doCamera(int state) {
		// 检测有效的sd卡
		if (SysUtils.extraUse()) {
			try {

				// The photo goes under apugong/send on external storage, which is created if
				// missing, and is named by the yyyyMMdd_hhmmss pattern plus .png.
				File dir = new File(Environment.getExternalStorageDirectory()
						.getPath() + File.separator + "apugong"
						+ File.separator + "send" + File.separator);

				if (!dir.exists()) {
					dir.mkdirs();
				}

				Intent i = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE); // 启动相机意图
				String name = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA)) + ".png";

				photoFile = new File(dir, name);
				// The full path is saved under "path" in the "pugongheander" preferences; the
				// PHOTOHRAPH and CROPREQCODE branches read it back from there, not from photoFile.
				picpath = getActivity().getSharedPreferences("pugongheander",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = picpath.edit();
				edit.putString("path", dir.toString() + "/" + name).commit();
				Uri u = Uri.fromFile(photoFile);
				i.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera write the full image to that file; state comes
				// back as the request code, PHOTOHRAPH when called from the dialog.
				i.putExtra(MediaStore.EXTRA_OUTPUT, u);

				startActivityForResult(i, state);

			} catch (ActivityNotFoundException e) {
				ToastUtils.getInstance(getActivity().getApplicationContext())
						.makeText("没有找到储存目录");

			}
		} else {
			ToastUtils.getInstance(getActivity().getApplicationContext())
					.makeText("没有储存卡");
		}

	}

	//广播接受者-->刷新数据
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any datachanges broadcast, including the one this fragment sends after an upload,
			// re-reads the name and counts.
			if (intent.getAction().equals("datachanges")) {
				LoginDate();
			}
		}

	};

	// 注册广播接收者
	public void registerBroadcastReceiver() {
		myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("datachanges");
		// Registered on the hosting activity, so it keeps receiving until onDestroy unregisters
		// it.
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery, crop or picture screen leaves everything as it was.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PHOTOHRAPH: {
			// The camera has finished. The saved photo path is cropped into imageUri, and the crop
			// reports back with CROPREQCODE.
			picpath = getActivity().getSharedPreferences("pugongheander",
					Context.MODE_PRIVATE);
			String path = picpath.getString("path", "");
			System.out.println("----------------" + path);
			if (path != null) {
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
				System.out.println("----------------" + imageUri);
				startPhotoZoom(Uri.fromFile(file), CROPREQCODE);
			}
			break;
		}
		case CROPREQCODE: {
			// 裁剪后的图片已写入imageUri，删除拍照的原图
			picpath = getActivity().getSharedPreferences("pugongheander",
					Context.MODE_PRIVATE);
			String oldpath = picpath.getString("path", "");
			File f = new File(oldpath);
			if (f.exists()) {
				f.delete();
			}
			// Passes the crop location and the current photowall1 entries to PicresultActivity;
			// its reply arrives as CROPREQOK with the chosen paths in DATA.
			if (imageUri != null) {
				Bundle bundle = new Bundle();
				bundle.putCharSequence("imageUri", imageUri.toString());
				list = Arrays.asList(photowall1);
				bundle.putSerializable("DATA", (Serializable) list);
				Intent intent = new Intent(getActivity(),
						PicresultActivity.class);
				intent.putExtras(bundle);
				System.out.println("////" + bundle);
				startActivityForResult(intent, CROPREQOK);

			}
			File file = new File(oldpath);
			if (file.exists()) {

				file.delete();
			}
			break;
		}

		case CROPREQOK:
			// 返回的图片list 集合 开启线程上传
			if (data != null) {
				// The paths chosen in PicresultActivity replace photowall1.
				list = (List) data.getSerializableExtra("DATA");
				System.out.println("////" + list);
				if (list != null) {
					photowall1 = new String[list.size()];
					photowall1 = (String[]) list.toArray(photowall1);
					// The loop starts at index 1, so entry 0 is never checked or encoded.
					for (int i = 1; i < photowall1.length; i++) {
						String paths = photowall1[i];
						Log.e("文件名：", paths);
						File file = new File(paths);
						// The first path that is missing or not a regular file is reported, and
						// nothing is uploaded.
						if (!file.exists() || !file.isFile()) {
							hands.sendEmptyMessage(303);
							return;
						} else {
							// buildStr is created anew on every pass, so after the loop it holds
							// only the Base64 of the last path.
							buildStr = new StringBuffer();

							String img = ImgToBase64.toBases64(paths, null, "");
							buildStr.append(img);

						}
					}

				}
				// Without a network a toast is shown, and neither the dialog nor the upload
				// starts.
				if (!NetworkControl.getNetworkState(getActivity())) {
					ToastUtils.getInstance(getActivity()).makeText(
							R.string.toast_network);
					return;
				} else {
					startProgressDialog();
					Map<String, String> params = new HashMap<String, String>();
					// mid comes from CCMU01 in "denglu"; each '+' of the Base64 text is sent as
					// %2B.
					params.put("mid", biaoshi.getString("CCMU01", ""));
					params.put("picdata", buildStr.toString().replace("+",
							"%2B"));
					// Threads with code 1 builds the POST and queues it, and the outcome returns
					// through hands.
					new Thread(new Threads(url2, params, 1)).start();
				}
				break;
			}
			// A CROPREQOK result with no data ends here with nothing uploaded.
			return;

		case PHOTOZOOM: {

			// 获得图片的uri
			Uri uri = data.getData();
			Cursor cursor = getActivity().getContentResolver().query(uri, null,
					null, null, null);
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			cursor.moveToFirst();
			cursor.getString(1);
		
			break;
		}
		}

		// Reached by every branch of a completed result except CROPREQOK. That branch returns
		// before this call whether or not data is present.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片
	 */

	public void startPhotoZoom(Uri uri, int state) {
		// Runs the camera app's crop action on uri with the same 1:1, 500x500 JPEG settings as the
		// gallery route, writing to imageUri; state becomes the request code of the result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, state);
	}

	@Override
	public void onDestroyView() {
		// Stops both queues so their dispatchers do not outlive the view.
		requestQueue.stop();
		mRequestQueue.stop();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration made in onCreateView through registerBroadcastReceiver.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 上传图片loading
	 */
	private void startProgressDialog() {
		// Built once per show cycle and stretched to the display width; stopProgressDialog drops
		// it, so the next upload builds a new one.
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(getActivity());
			WindowManager windowManager = getActivity().getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = progressDialogs.getWindow()
					.getAttributes();
			lp.width = display.getWidth();
			progressDialogs.getWindow().setAttributes(lp);
			progressDialogs.setMessage("正在上传图片，请耐心等待···");
		}
		progressDialogs.show();
	}

	private void stopProgressDialog() {
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}

	/**
	 * Runnable that builds the Volley request chosen by code and adds it to mRequestQueue; only
	 * code 1, the picture POST to url, is built. The listeners only post message codes to hands,
	 * which handles them on the thread that created the view.
	 */
	class Threads implements Runnable {
		protected static final String TAG = "test";
		private String url = "";
		private Request<JSONObject> request;
		private int code;
		private Map<String, String> params;

		public Threads(String url, Map<String, String> params, int code) {
			this.url = url;
			this.code = code;
			this.params = params;
		}

		@Override
		public void run() {
			switch (code) {
			case 1:
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								opbean = PullUtil.getOperate(response
										.toString());
								if (!StringUtil
										.isBlank(opbean
												.getResult())) {
									// result is parsed as an integer. 0 or above posts 4 and below
									// 0 posts 5, so "1" counts as success and "-1" as failure; a
									// blank result posts 3, as a network error does.
									int result = Integer
											.parseInt(opbean
													.getResult());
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

			}

			// Adding the request starts the network work; this thread only builds and queues it.
			mRequestQueue.add(request);
		}
	}
}
