/*
 * Launch screen that either goes straight to MainActivity or fetches language and category lists
 * from the server and hands them to IntroActivity. startSplash picks the path from the
 * "isfirstopen" preference. The request path waits one second, checks the network, and sends a
 * "splash" request whose reply comes back through onResponse. Every failure opens a dialog that
 * cannot be dismissed; its "Try Again" button calls startSplash again and "Close" finishes the
 * activity.
 */
package com.raldenor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;
import com.raldenor.app.IntroActivity;
import com.raldenor.app.MainActivity;
import com.raldenor.app.R;
import com.raldenor.app.util.ApiRequestTask;
import com.raldenor.app.util.NetworkChecker;
import com.raldenor.app.util.Prefs;
import com.raldenor.app.util.ResponseListener;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity implements ResponseListener {

	private NetworkChecker connectionChecker;
	/**
	 * Delay in milliseconds before moving on to MainActivity when "isfirstopen" is set.
	 */
	int splashDelay = 1000;
	Context context;
	ProgressBar progressBar;

	private void startRequest(String path, LinkedHashMap<String, String> params, String msg) {

		new ApiRequestTask(context, "", path, params, this, 1, msg).execute();
	}


	public void startSplash() {


		progressBar.setVisibility(View.VISIBLE);

		// A missing preference reads as false, so a device without the flag takes the
		// server-request path.
		if (Prefs.getBoolean(context, "isfirstopen", false)) {

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// "isupdate" is reset to false each time the app goes straight to
					// MainActivity.
					Prefs.putBoolean(context, "isupdate", false);

					Intent intent = new Intent(Splash.this, MainActivity.class);
					startActivity(intent);
					// Passing zero for both animations removes the switch animation, and finish
					// keeps back from returning to this screen.
					overridePendingTransition(0, 0);
					finish();
				}
			}, splashDelay);

		}
		else{

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (connectionChecker.isConnected()) {

						String[] keyList = {"api_key"};
						String[] valueList = {"YOUR_API_KEY"};
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						for (int i = 0; i < keyList.length; i++) {
							System.out.println(keyList[i] + ".......");
							params.put(keyList[i], valueList[i]);
						}
						startRequest("splash", params, "Waiting...");
					} else {

						// Hides the progress bar so it does not keep spinning behind the dialog.
						showNoInternetDialog();
						progressBar.setVisibility(View.GONE);

					}
				}
			}, 1000);
		}
	}


	//error dialog with an option to retry
	public void showRetryDialog(String error) {
		// cancelable(false) forces the user to pick a button; "Try Again" restarts the whole of
		// startSplash, including showing the progress bar again.
		new MaterialDialog.Builder(Splash.this.context).content(error).positiveText("Try Again").negativeText("Close").cancelable(false)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);

						startSplash();
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);

						finish();
					}
				}

				).show();
	}


	@Override
	public void onResponse(String response, String requestName) {
		System.out.println(response + "........jsonresponse...login.." + requestName);
		progressBar.setVisibility(View.GONE);
		// Only a reply to a request whose name contains "splash" is parsed; any other reply opens
		// the retry dialog.
		if (requestName.contains("splash")) {
			try {
				JSONObject mainobj = new JSONObject(response);
				JSONObject jobj = mainobj.getJSONObject("data");

				String status = jobj.getString("status");
				String msg = jobj.getString("msg");

				if (status.equalsIgnoreCase("true")) {


					// Both arrays must be present in "data" even on success; if either key is
					// missing, the catch block opens the retry dialog.
					JSONArray category_data = jobj.getJSONArray("category_data");
					JSONArray language_data = jobj.getJSONArray("language_data");



					Intent intent = new Intent(context, IntroActivity.class);
					// Both arrays are sent as JSON text under "array_lang" and "array_category",
					// so the receiving activity has to parse them again.
					intent.putExtra("array_lang", language_data.toString());
					intent.putExtra("array_category", category_data.toString());
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();

				} else {
					showRetryDialog(msg);
				}

			} catch (JSONException e) {
				showRetryDialog("Some Error Occured!!!");
				e.printStackTrace();
			}

		} else {
			showRetryDialog("Some Error Occured!!!");
		}

	}

	//no internet dialog to show when no internet available
	public void showNoInternetDialog() {
		new MaterialDialog.Builder(Splash.this.context).title("No Internet Connection")
				.content("Please check your internet connection").positiveText("Try Again").negativeText("Close").cancelable(false)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						startSplash();
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
						finish();
					}
				}

				).show();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Crash reporting is set up first, before the window and layout.
		Fabric.with(this, new Crashlytics());


		// Window features must be requested before setContentView adds content, otherwise Android
		// throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_splash);

		context = this;
		connectionChecker = new NetworkChecker(Splash.this.context);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);


		// The context and network checker must be set before this call, because startSplash and
		// its delayed task both use them.
		startSplash();




	}


}
