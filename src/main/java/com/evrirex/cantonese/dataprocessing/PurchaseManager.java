package com.evrirex.cantonese.dataprocessing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evrirex.cantonese.data.Constant;

public class PurchaseManager {

	/**
	 * if the stored purchaseflag decrypts to "purchased",global variable
	 * ISPURCHASE will be set to true
	 */
	public void checkPurchasedState(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences("purchased",
				Context.MODE_PRIVATE);
		// "false" is the default when no flag is stored, and that case skips decryption.
		String purchased = preferences.getString("purchaseflag", "false");

		if (!purchased.equals("false")) {
			try {
				purchased = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", purchased);
			} catch (Exception e) {
				// a flag that does not decrypt is not a purchase
				purchased = Constant.PURCHASEDFALSE;
			}

			if (purchased.equals("purchased")) {
				// These flags are only ever set to true here; any other result leaves their
				// earlier values untouched.
				Constant.ISPURCHASE = true;
				Constant.ISPURCHASEFIRST = true;
			}
		} else {
			Log.v("PurchaseManager", "get purchased flag faile");
		}

	}
}
