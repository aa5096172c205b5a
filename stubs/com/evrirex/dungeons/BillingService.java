package com.evrirex.dungeons;

/**
 * STAND-IN for the Play store's in-app billing service, which has no host here. It bills nothing:
 * every purchase is answered unpaid, unless a test has called setAnswerPaid(true) itself. The app
 * never calls setAnswerPaid.
 */
public class BillingService {
	private static boolean answerPaid = false;

	/**
	 * For tests only: make the next purchases answer paid (true) or unpaid (false).
	 */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * @return true when the purchase of productId is paid
	 */
	public static boolean requestPurchase(String productId) {
		return answerPaid;
	}
}
