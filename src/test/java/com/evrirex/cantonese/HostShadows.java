package com.evrirex.cantonese;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration, not app code. Robolectric's default shadows fake TabActivity and TabHost
 * (getTabHost() answers a new plain TabHost, addTab starts no activity). These empty shadows,
 * named in robolectric.properties, replace them, so the real TabHost and LocalActivityManager run
 * the tab activities as on a device.
 */
public class HostShadows {

	/**
	 * Extends ShadowViewGroup so the superclass shadow still applies; with no methods here,
	 * TabHost's own code runs.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	/**
	 * Extends the ActivityGroup shadow, as Robolectric expects a subclass's shadow to extend its
	 * superclass's.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/** API 35 asks this on every activity launch; no activity here is an SDK sandbox one. */
	@Implements(SdkSandboxActivityAuthority.class)
	public static class NoSandboxActivities {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so every launch takes the plain activity path.
			return false;
		}
	}
}
