package com.evrirex.dungeons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirex.cantonese.data.Constant;
import com.evrirex.cantonese.dataprocessing.AESEncryptor;
import com.sharkmobi.arabic.R;

/**
 * Purchase screen for the full phrase set. Buy asks the billing service; a paid answer stores the
 * encrypted flag that PurchaseManager reads at the next start, unlocks the categories for this run
 * and tells the lists to refresh.
 */
public class Dungeons extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dungeons);
		TextView itemTextView = (TextView) findViewById(R.id.dungeons_item);
		itemTextView.setText("Full phrase set (" + Constant.PRODUCT_ID_IAP + ")");
		findViewById(R.id.dungeons_buy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this boolean decides. True stores the flag and closes the screen, and false
				// shows the toast and stays.
				if (BillingService.requestPurchase(Constant.PRODUCT_ID_IAP)) {
					purchased();
				} else {
					Toast.makeText(Dungeons.this, "The purchase did not complete.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void purchased() {
		try {
			// commit writes synchronously, so the flag is stored before finish().
			getSharedPreferences("purchased", MODE_PRIVATE).edit()
					.putString(Constant.PURCHASEFLAG, AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", Constant.PURCHASED))
					.commit();
		} catch (Exception e) {
			// A failed encryption stores no flag, and the steps below still run.
			Log.v("Dungeons", "purchase flag not stored");
		}
		// Unlocks for this process only. The stored flag carries the purchase to the next start.
		Constant.ISPURCHASE = true;
		// Sent before finish(), so receivers of ACTION_NAME refresh their lists.
		sendBroadcast(new Intent(Constant.ACTION_NAME));
		finish();
	}
}
