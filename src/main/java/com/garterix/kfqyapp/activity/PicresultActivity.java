/*
 * Previews a cropped image and lets the user accept it. The file path comes from the "imageUri"
 * extra. Confirming returns the caller's "DATA" list with that path appended and RESULT_OK. Back
 * or cancel finishes without a result, so the caller sees RESULT_CANCELED.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garterix.kfqyapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 裁剪后图片预览：确定时把图片路径加到"DATA"列表后返回
 */
public class PicresultActivity extends Activity implements View.OnClickListener {
	private Button back_btn, pic_ok, pic_cancel;
	private ImageView pic_image;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picresult);
		back_btn = (Button) findViewById(R.id.back_btn);
		pic_ok = (Button) findViewById(R.id.pic_ok);
		pic_cancel = (Button) findViewById(R.id.pic_cancel);
		pic_image = (ImageView) findViewById(R.id.pic_image);
		back_btn.setOnClickListener(this);
		pic_ok.setOnClickListener(this);
		pic_cancel.setOnClickListener(this);
		// The callers send the crop output's file uri as text, e.g. "file:///sdcard/.../pic.jpg".
		path = Uri.parse(getIntent().getCharSequenceExtra("imageUri").toString()).getPath();
		// path is kept in a field so pic_ok appends the same file that is shown here.
		pic_image.setImageBitmap(BitmapFactory.decodeFile(path));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic_ok:
			// The caller must pass "DATA", at least as an empty list. The result is a new list
			// holding every earlier path plus this one, so two paths in gives three out.
			List<String> list = new ArrayList<String>((List<String>) getIntent().getSerializableExtra("DATA"));
			list.add(path);
			Intent data = new Intent();
			data.putExtra("DATA", (Serializable) list);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.back_btn:
		case R.id.pic_cancel:
			finish();
			break;
		}
	}
}
