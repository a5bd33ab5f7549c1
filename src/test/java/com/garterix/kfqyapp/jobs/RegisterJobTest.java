/*
 * Walks company registration end to end against the stub server. It opens the register screen from
 * the login screen, reads the notice, fills and submits the form, then uploads a licence photo
 * through the gallery, crop and preview steps before logging in. Other tests pin down the form's
 * rules: date comparison and pickers, a licence number already taken, a login refused before any
 * photo, and a cancelled or missing photo. Every screen is built from the intent the previous one
 * started, taken with next. Results travel back through receiveResult, so each helper must run
 * after its screen has started something.
 */
package com.garterix.kfqyapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.DialogActivity;
import com.garterix.kfqyapp.activity.LoginActivity;
import com.garterix.kfqyapp.activity.MainActivity;
import com.garterix.kfqyapp.activity.PicresultActivity;
import com.garterix.kfqyapp.activity.RegisterActivity;
import com.garterix.kfqyapp.activity.RegisterNoticeActivity;
import com.garterix.kfqyapp.activity.ResultDialogActivity;
import com.garterix.kfqyapp.activity.SelectUctTypeActivity;
import com.garterix.kfqyapp.activity.UploadCardActivity;

import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: register a company, upload its licence photo, log in; and the register screen's rules. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
	/** A 1x1 PNG: the "cropped" licence photo. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
	private Activity login;

	@Before
	public void openRegisterScreenFromLogin() {
		TestSupport.startServer();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void registerUploadTheLicencePhotoThenLogIn() throws Exception {
		RegisterActivity reg = register();
		reg.findViewById(R.id.register_notice).performClick();
		WebView notice = Robolectric.buildActivity(RegisterNoticeActivity.class, next(reg)).setup().get()
				.findViewById(R.id.register_notice);
		TestSupport.waitFor(() -> shadowOf(notice).getLastLoadedUrl() != null);
		assertTrue(shadowOf(notice).getLastLoadedUrl().endsWith("notice.html"));

		// nanoTime gives a licence number no earlier run has registered, since the server refuses
		// a number already taken.
		String licence = "L" + System.nanoTime();
		fill(reg, "开封新创科技有限公司", licence, LocalDate.now(), LocalDate.now().plusYears(5));
		assertEquals("营业执照", text(reg, R.id.register_license_type));
		reg.findViewById(R.id.register_button).performClick();
		TestSupport.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		Intent upload = next(reg);
		assertEquals(UploadCardActivity.class.getName(), upload.getComponent().getClassName());
		// The upload screen learns which licence the photo belongs to through the zzhm extra.
		assertEquals(licence, upload.getStringExtra("zzhm"));

		UploadCardActivity card = Robolectric.buildActivity(UploadCardActivity.class, upload).setup().get();
		card.findViewById(R.id.upload_but).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = next(card);
		// The gallery intent names the file the crop should write. No picker runs here, so the
		// test writes the PNG bytes there itself, creating the directories first.
		Uri cropped = gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		new File(cropped.getPath()).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
			out.write(Base64.getDecoder().decode(PNG));
		}
		cropAndConfirm(card, gallery);

		Intent offer = next(card);
		// Mark 0 tags the dialog offered after a successful upload. Confirming it closes the card
		// screen and returns to login.
		assertEquals("0", offer.getStringExtra("mark"));
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, offer).setup().get();
		dialog.findViewById(R.id.but_ok).performClick();
		assertTrue(card.isFinishing());
		Activity again = Robolectric.buildActivity(LoginActivity.class, next(dialog)).setup().get();
		// Nothing is typed here, so this login works only with what the login screen already holds
		// when opened from the dialog.
		again.findViewById(R.id.login_button).performClick();
		TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
		// The company name from the form comes back in the stored login data under AAB004.
		assertEquals("开封新创科技有限公司", again.getSharedPreferences("denglu", 0).getString("AAB004", ""));
	}

	@Test
	public void datePickersRefuseAPastDateAndAnEndBeforeTheStart() {
		// compare_date compares by value, not by text. Unpadded and padded months and days compare
		// equal, and 10 sorts after 9.
		assertEquals(0, RegisterActivity.compare_date("2020-3-5", "2020-03-05"));
		assertEquals(1, RegisterActivity.compare_date("2020-3-10", "2020-3-9"));
		assertEquals(-1, RegisterActivity.compare_date("2019-12-31", "2020-1-1"));
		RegisterActivity reg = register();
		LocalDate today = LocalDate.now();
		// A start date before today is refused and leaves the field empty.
		pickDate(reg, R.id.rel_start_time, today.minusDays(1));
		assertEquals("", text(reg, R.id.register_start_time));
		pickDate(reg, R.id.rel_end_time, today.plusDays(10));
		// With the end set to today plus 10, a start at plus 11 falls after it and is refused.
		pickDate(reg, R.id.rel_start_time, today.plusDays(11));
		assertEquals("", text(reg, R.id.register_start_time));
		pickDate(reg, R.id.rel_start_time, today.plusDays(10));
		// An end at plus 9 now falls before the start at plus 10, so it is refused and the end
		// keeps its plus-10 value.
		pickDate(reg, R.id.rel_end_time, today.plusDays(9));
		assertEquals(date(today.plusDays(10)), text(reg, R.id.register_start_time));
		assertEquals(date(today.plusDays(10)), text(reg, R.id.register_end_time));
	}

	@Test
	public void registrationRefusesATakenLicenceAndLoginBeforeThePhoto() throws Exception {
		// A unique AAB007 stops this direct registration from being refused as taken on reruns.
		String form = "AAB004=x&AAB006=01&AAB007=B" + System.nanoTime() + "&AAB010=2020-1-1&AAB011=2030-1-1";
		RegisterActivity reg = register();
		// the seed company's licence
		fill(reg, "重名测试公司", "410200000012345", LocalDate.now(), LocalDate.now().plusYears(1));
		reg.findViewById(R.id.register_button).performClick();
		TestSupport.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		Intent refused = next(reg);
		assertEquals(ResultDialogActivity.class.getName(), refused.getComponent().getClassName());
		assertEquals("该工商执照号码已被注册！", refused.getStringExtra("context"));

		// Registering straight on the server skips the photo step. A positive result means the
		// company was created.
		OperateBean made = post(form + "&AAE139=13912345678");
		assertTrue(Integer.parseInt(made.getResult()) > 0);
		Intent noPhoto = TestSupport.login(made.getUsername(), made.getPassword());
		// The new account's own credentials are refused until a licence photo has been uploaded.
		assertEquals("账号或密码错误", noPhoto.getStringExtra("context"));
	}

	/** Registers a company straight on the server, to try its login before the licence photo. */
	private static OperateBean post(String form) throws Exception {
		// The form is sent raw, not URL-encoded, so its values must need no escaping, as the ASCII
		// ones passed here do.
		HttpURLConnection c = (HttpURLConnection) new URL(Api.BASE_URI + Api.COMS_REGISTER).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		// The reply body is parsed into an OperateBean, which carries the result along with the
		// new username and password.
		return PullUtil.getOperate(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	private RegisterActivity register() {
		login.findViewById(R.id.register_button).performClick();
		return Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
	}

	private static void fill(RegisterActivity reg, String name, String licence, LocalDate from, LocalDate to) {
		((EditText) reg.findViewById(R.id.edit_company_name)).setText(name);
		((EditText) reg.findViewById(R.id.edit_license_number)).setText(licence);
		((EditText) reg.findViewById(R.id.edit_phone_number)).setText("13912345678");
		reg.findViewById(R.id.rel_license_type).performClick();
		Intent pick = next(reg);
		Activity picker = Robolectric.buildActivity(SelectUctTypeActivity.class, pick).setup().get();
		ListView list = picker.findViewById(R.id.listview);
		// Row 0 of the type picker is chosen. The picker's result code and intent are then handed
		// back as the register screen's activity result.
		list.performItemClick(null, 0, 0);
		shadowOf(reg).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		pickDate(reg, R.id.rel_start_time, from);
		pickDate(reg, R.id.rel_end_time, to);
		((CheckBox) reg.findViewById(R.id.register_select_chk)).setChecked(true);
	}

	private static void pickDate(Activity reg, int row, LocalDate d) {
		reg.findViewById(row).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0 while LocalDate months count from 1, hence the minus one:
		// March is passed as 2.
		dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String date(LocalDate d) {
		// Builds an unpadded year-month-day string such as 2030-3-5, the same form the register
		// screen writes into its date fields.
		return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Returns the crop to the card screen, confirms the preview and waits for the upload's answer. */
	private static void cropAndConfirm(Activity card, Intent gallery) {
		// The crop returns OK with no data, so the card screen has to read the file it named in
		// EXTRA_OUTPUT.
		shadowOf(card).receiveResult(gallery, Activity.RESULT_OK, null);
		Intent preview = next(card);
		PicresultActivity pic = Robolectric.buildActivity(PicresultActivity.class, preview).setup().get();
		pic.findViewById(R.id.pic_ok).performClick();
		shadowOf(card).receiveResult(preview, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
		// The upload runs asynchronously. The next activity started is its answer: either the
		// success dialog or an error dialog.
		TestSupport.waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
	}

	private static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// A screen that started nothing fails here, rather than handing a null intent to the
		// caller.
		assertTrue(i != null);
		return i;
	}

	@Test
	public void licencePhotoCancelledOrMissingUploadsNothing() {
		UploadCardActivity card = Robolectric.buildActivity(UploadCardActivity.class).setup().get();
		// The camera can't be started here (no media provider), so its cancelled result is handed in straight.
		shadowOf(card).callOnActivityResult(UploadCardActivity.PHOTOHRAPH, Activity.RESULT_CANCELED, null);
		// A cancelled camera result must start nothing.
		assertNull(shadowOf(card).getNextStartedActivity());
		card.findViewById(R.id.upload_but).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = next(card);
		// Deleting the file the crop was meant to write leaves the upload with no image to find.
		new File(((Uri) gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		cropAndConfirm(card, gallery);
		assertEquals("图片文件不存在", next(card).getStringExtra("context"));
	}
}
