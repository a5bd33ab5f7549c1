/*
 * Logs in as a company account against the stub server and exercises the centre tab. It compares
 * the displayed counts with what login stored in the "denglu" preferences and checks which
 * activity each row opens. It then drives the cover-photo flow three times: a cancelled pick, a
 * crop that wrote no file, and a real crop. The real crop's upload is verified by downloading the
 * stored weburl.
 */
package com.garterix.kfqyapp.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.ApplyRecordActivity;
import com.garterix.kfqyapp.activity.CollectRecordActivity;
import com.garterix.kfqyapp.activity.EditEnterpriseInfActivity;
import com.garterix.kfqyapp.activity.MainActivity;
import com.garterix.kfqyapp.activity.PicresultActivity;
import com.garterix.kfqyapp.activity.ReceivedResumeActivity;
import com.garterix.kfqyapp.activity.RecruitmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: the company centre — counts from the login, its record screens, the cover picture upload. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCentreJobTest {

	@Test
	public void showsTheLoginsCountsOpensItsScreensAndUploadsTheCover() throws Exception {
		// The intent the login screen started is used to build MainActivity, so the main screen
		// gets the same extras as on a device.
		Activity main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("qiye2", "654321")).setup().get();
		main.findViewById(R.id.tab_center).performClick();
		// Mode 0 is MODE_PRIVATE; this is the same file the app wrote during login.
		SharedPreferences d = RuntimeEnvironment.getApplication().getSharedPreferences("denglu", 0);
		assertEquals("东城食品有限公司", text(main, R.id.no_pic));
		// Expected strings are derived through count from the stored values, so the test follows
		// whatever the stub returned.
		assertEquals(count(d.getString("ZWSQ", "")), text(main, R.id.resume_num));
		assertEquals(count(d.getString("yqcount", "")), text(main, R.id.apply_num));
		assertEquals(count(d.getString("rrcount", "")), text(main, R.id.collection_num));
		assertEquals(count(d.getString("BOOTH", "")), text(main, R.id.recruitment_num));

		int[] rows = { R.id.relative_information, R.id.relative_received_resume, R.id.relative_apply_record,
				R.id.relative_collection_record, R.id.relative_scheduled_recruitment };
		Class<?>[] screens = { EditEnterpriseInfActivity.class, ReceivedResumeActivity.class, ApplyRecordActivity.class,
				CollectRecordActivity.class, RecruitmentActivity.class };
		// rows and screens are parallel arrays. getNextStartedActivity consumes each intent, so
		// every pass sees only the activity its own click started.
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// A cancelled gallery or crop opens nothing more; a crop that wrote no file is refused, not sent.
		main.findViewById(R.id.cover_user_photo).performClick();
		// Item 0 of the picture-source dialog is the gallery, as the ACTION_PICK check below
		// confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// After a cancel no further activity may be started.
		assertNull(shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.cover_user_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent none = shadowOf(main).getNextStartedActivity();
		// Deleting the file named in the "output" extra leaves the crop step with nothing written.
		new File(((Uri) none.getParcelableExtra("output")).getPath()).delete();
		shadowOf(main).receiveResult(none, Activity.RESULT_OK, null);
		Intent empty = shadowOf(main).getNextStartedActivity();
		// Robolectric does not route results between separately built activities, so the preview
		// is built from main's intent. Its result is then handed back to main by hand.
		Activity nopic = Robolectric.buildActivity(PicresultActivity.class, empty).setup().get();
		nopic.findViewById(R.id.pic_ok).performClick();
		shadowOf(main).receiveResult(empty, shadowOf(nopic).getResultCode(), shadowOf(nopic).getResultIntent());
		// The refusal is shown by starting a result screen whose message is in the "context"
		// extra.
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("图片文件不存在", shadowOf(main).getNextStartedActivity().getStringExtra("context"));

		// The gallery crops the chosen picture into the file the app names, then the preview confirms it.
		main.findViewById(R.id.cover_user_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// "output" is the Uri of the file the app wants the crop written to. Its folder may not
		// exist yet, hence mkdirs.
		File crop = new File(((Uri) gallery.getParcelableExtra("output")).getPath());
		crop.getParentFile().mkdirs();
		// Writes an 8×8 JPEG where the crop output is expected, as the gallery would.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", crop);
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, null);
		Intent preview = shadowOf(main).getNextStartedActivity();
		assertEquals(PicresultActivity.class.getName(), preview.getComponent().getClassName());
		Activity pic = Robolectric.buildActivity(PicresultActivity.class, preview).setup().get();
		pic.findViewById(R.id.pic_ok).performClick();
		shadowOf(main).receiveResult(preview, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
		// The test treats "1" under CCMU15 as the sign that the upload reply arrived.
		TestSupport.waitFor(() -> d.getString("CCMU15", "").equals("1"));
		// Downloading weburl from the stub server and comparing bytes shows that the file was
		// uploaded unchanged.
		try (InputStream in = new URL(d.getString("weburl", "")).openStream()) {
			assertArrayEquals(Files.readAllBytes(crop.toPath()), in.readAllBytes());
		}
	}

	private static String count(String stored) {
		// "" and "0" give "无", and any other value gets "条" appended, e.g. "3" gives "3条".
		return stored.isEmpty() || stored.equals("0") ? "无" : stored + "条";
	}

	private static String text(Activity a, int id) {
		// The cast requires the id to belong to a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
