/*
 * Shows a custom notification from a JSON payload. notifyUser stores the Context and resolves an
 * icon resource into instance fields, then starts a ShowNotification AsyncTask that reads those
 * fields from its background thread. The task parses the JSON, downloads optional images over the
 * network, fills collapsed and expanded RemoteViews layouts looked up by name, and attaches a
 * one-shot click broadcast to DataBackupReceiver. Every posted notification takes its id from one
 * static counter, so ids and click request codes are shared by all instances in the process.
 */
package velverix.context.utility;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

import velverix.context.counthandler.DataBackupReceiver;

public class NotificationHandler {

	public static final int NOTIFICATION_ID = 1;
	/**
	 * Used both as the notification id and the PendingIntent request code, then incremented, so
	 * successive notifications get 10342, 10343 and so on; it restarts at 10342 when the process
	 * restarts.
	 */
	private static int notificationIds = 10342;

	int mIdUserLogNotify = 1;

	/**
	 * Set by notifyUser and read later by the background task, so it must be assigned before
	 * execute() is called.
	 */
	private Context mContext = null;
	/**
	 * Icon drawable id; 0 means none was found and the task falls back to its own icon search.
	 */
	private int resourceID = 0;

	/**
	 * contentText carries the JSON payload parsed by ShowNotification; ruleId is passed through
	 * unchanged into the click intent.
	 */
	public void notifyUser(Context context, final String contentType, final String contentText, final String ruleId, int notifyID)
	{
		mContext = context;

		String packageName = mContext.getApplicationInfo().packageName;

		try
		{
			// getIdentifier returns 0 rather than throwing when no drawable named "appicon"
			// exists, which the check below catches.
			resourceID = mContext.getResources().getIdentifier("appicon", "drawable", packageName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			resourceID = 0;
		}

		// Falls back to the application icon from the manifest; if that lookup fails, resourceID
		// keeps its earlier value.
		if (resourceID <= 0)
		{
			try
			{
				ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				resourceID = applicationInfo.icon;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The download and notification work run in doInBackground, off the main thread, where
		// blocking network calls are allowed.
		new ShowNotification(contentText, ruleId).execute();
	}


	class ShowNotification extends AsyncTask<Void, Void, Void>{

		private String mJsonContent = "";
		private String mRuleId = "";

		public ShowNotification(String jsonContent, String ruleId)
		{
			mJsonContent = jsonContent;
			mRuleId = ruleId;
		}

		/**
		 * Uses the outer instance's mContext, captured when notifyUser ran.
		 */
		protected Void doInBackground(Void... params) {
			
			sendNotification(mContext);
			return null;
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		private void sendNotification(Context mContext) {
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// Every field starts as "", so any key the JSON lacks stays empty unless a catch below
			// supplies a default.
			String simpleview = "", headerText = "", descText = "", imgUrl = "", expandview = "", expandText = "", expandImgUrl = "", redirect = "", extUrl = "";

			try
			{
				// If the payload is not valid JSON, the outer catch leaves every field "":
				// simpleview "" then blanks both titles and hides the header image, and expandview
				// "" skips the expanded view, giving a notification with no text.
				JSONObject root = new JSONObject(mJsonContent);
				try
				{
					simpleview = root.getString("simpleview");
				}
				catch (Exception e)
				{
					// getString throws when the key is missing; only simpleview ("default"),
					// expandview ("textimage") and redirect ("default") get fallbacks.
					simpleview = "default";
				}
				try
				{
					headerText = root.getString("header");
				}
				catch (Exception e)
				{
				}
				try
				{
					descText = root.getString("desc");
				}
				catch (Exception e)
				{
				}
				try
				{
					imgUrl = root.getString("img");
				}
				catch (Exception e)
				{
				}
				try
				{
					expandview = root.getString("expandview");
				}
				catch (Exception e)
				{
					expandview = "textimage";
				}
				try
				{
					expandText = root.getString("expandtext");
				}
				catch (Exception e)
				{
				}
				try
				{
					expandImgUrl = root.getString("expandimg");
				}
				catch (Exception e)
				{
				}
				try
				{
					redirect = root.getString("redirect");
				}
				catch (Exception e)
				{
					redirect = "default";
				}
				try
				{
					extUrl = root.getString("exturl");
				}
				catch (Exception e)
				{
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			System.out.println("jdoe check simpleview : " + simpleview + " , " + headerText + " , " + descText + " , " + imgUrl + " , " + expandview + " , " + expandText + ", " + expandImgUrl + " , " + redirect + " , " + extUrl);
			
			// Click data goes to DataBackupReceiver as extras; "For" set to "ClickHandle" marks
			// the broadcast as a notification click.
			Intent clickIntent = new Intent(mContext, DataBackupReceiver.class);
			clickIntent.setAction("com.velverix.NotificationEvent");
			clickIntent.putExtra("For", "ClickHandle");
			clickIntent.putExtra("RedirectFor", redirect);
			clickIntent.putExtra("ExtUrl", extUrl);
			clickIntent.putExtra("RuleId", mRuleId);
			// FLAG_ONE_SHOT lets the click fire once. The per-notification request code keeps each
			// notification's PendingIntent separate instead of reusing an earlier one.
			// FLAG_UPDATE_CURRENT puts this click's extras into a pending intent with the same code
			// left from an earlier process.
			PendingIntent clickPendingIntent = PendingIntent.getBroadcast(mContext, notificationIds, clickIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			// Blocking download of the header image; an undecodable stream or any failure leaves
			// headerImg null, which hides the image view further down.
			Bitmap headerImg = null;
			if (imgUrl != null && !imgUrl.isEmpty())
			{
				try (InputStream in = (InputStream) new URL(imgUrl).getContent())
				{
					headerImg = BitmapFactory.decodeStream(in);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// Layouts are found by name at runtime through getResourceId, so the host app must
			// ship "sdkcollapsedview" and "sdkexpandedview" with the ids used below.
			RemoteViews collapsedView = new RemoteViews(mContext.getPackageName(), getResourceId(mContext, "layout", "sdkcollapsedview"));
			RemoteViews expandedView = new RemoteViews(mContext.getPackageName(), getResourceId(mContext, "layout", "sdkexpandedview"));

			int bgColor = Color.WHITE, txtColor = Color.BLACK;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				// White background with black text
				bgColor = Color.WHITE;
				txtColor = Color.BLACK;

				collapsedView.setInt(getResourceId(mContext, "id", "rootlayout"), "setBackgroundColor", bgColor);
				collapsedView.setInt(getResourceId(mContext, "id", "headerTitle"), "setTextColor", txtColor);
				collapsedView.setInt(getResourceId(mContext, "id", "headerSubTitle"), "setTextColor", txtColor);

				expandedView.setInt(getResourceId(mContext, "id", "rootlayout"), "setBackgroundColor", bgColor);
				expandedView.setInt(getResourceId(mContext, "id", "headerTitle"), "setTextColor", txtColor);
				expandedView.setInt(getResourceId(mContext, "id", "headerSubTitle"), "setTextColor", txtColor);
				expandedView.setInt(getResourceId(mContext, "id", "bottomSubTitle"), "setTextColor", txtColor);
			}
			else
			{
				// Before Lollipop this uses a black background with white text.
				bgColor = Color.BLACK;
				txtColor = Color.WHITE;

				collapsedView.setInt(getResourceId(mContext, "id", "rootlayout"), "setBackgroundColor", bgColor);
				collapsedView.setInt(getResourceId(mContext, "id", "headerTitle"), "setTextColor", txtColor);
				collapsedView.setInt(getResourceId(mContext, "id", "headerSubTitle"), "setTextColor", txtColor);

				expandedView.setInt(getResourceId(mContext, "id", "rootlayout"), "setBackgroundColor", bgColor);
				expandedView.setInt(getResourceId(mContext, "id", "headerTitle"), "setTextColor", txtColor);
				expandedView.setInt(getResourceId(mContext, "id", "headerSubTitle"), "setTextColor", txtColor);
				expandedView.setInt(getResourceId(mContext, "id", "bottomSubTitle"), "setTextColor", txtColor);
			}

			// simpleview chooses the header text: "default" and "line" (case-insensitive) show
			// header and desc, and any other value blanks both.
			if (!(simpleview.equalsIgnoreCase("default") || simpleview.equalsIgnoreCase("line")))
			{
				collapsedView.setTextViewText(getResourceId(mContext, "id", "headerTitle"), "");
				collapsedView.setTextViewText(getResourceId(mContext, "id", "headerSubTitle"), "");

				expandedView.setTextViewText(getResourceId(mContext, "id", "headerTitle"), "");
				expandedView.setTextViewText(getResourceId(mContext, "id", "headerSubTitle"), "");
			}
			else
			{
				collapsedView.setTextViewText(getResourceId(mContext, "id", "headerTitle"), headerText);
				collapsedView.setTextViewText(getResourceId(mContext, "id", "headerSubTitle"), descText);

				expandedView.setTextViewText(getResourceId(mContext, "id", "headerTitle"), headerText);
				expandedView.setTextViewText(getResourceId(mContext, "id", "headerSubTitle"), descText);
			}

			// With the check above this gives: "default" shows text and image, "line" shows only
			// text, "image" shows only the image; a failed download also hides the image.
			if (simpleview.equalsIgnoreCase("default") || simpleview.equalsIgnoreCase("image"))
			{
				if (headerImg != null)
				{
					collapsedView.setImageViewBitmap(getResourceId(mContext, "id", "headerImg"), headerImg);
					expandedView.setImageViewBitmap(getResourceId(mContext, "id", "headerImg"), headerImg);
				}
				else
				{
					collapsedView.setViewVisibility(getResourceId(mContext, "id", "headerImg"), View.GONE);
					expandedView.setViewVisibility(getResourceId(mContext, "id", "headerImg"), View.GONE);
				}
			}
			else
			{
				collapsedView.setViewVisibility(getResourceId(mContext, "id", "headerImg"), View.GONE);
				expandedView.setViewVisibility(getResourceId(mContext, "id", "headerImg"), View.GONE);
			}

			// Because missing keys get non-empty defaults, this is false only when the payload
			// sets expandview or redirect to "" or failed to parse.
			boolean expandedViewRequired = false;
			if (expandview != null && !expandview.isEmpty() && redirect != null && !redirect.isEmpty())
				expandedViewRequired = true;

			if (expandedViewRequired)
			{
				Bitmap bottomImg = null;
				if (expandImgUrl != null && !expandImgUrl.isEmpty())
				{
					try (InputStream in = (InputStream) new URL(expandImgUrl).getContent())
					{
						bottomImg = BitmapFactory.decodeStream(in);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				// expandview picks the bottom content: "image" shows only the picture, "text" only
				// expandText, "textimage" both; e.g. "text" hides expandedImg and sets
				// bottomSubTitle to expandText.
				if (expandview.equalsIgnoreCase("image") || expandview.equalsIgnoreCase("textimage"))
				{
					if (bottomImg != null)
					{
						expandedView.setImageViewBitmap(getResourceId(mContext, "id", "expandedImg"), bottomImg);
					}
					else
					{
						expandedView.setViewVisibility(getResourceId(mContext, "id", "expandedImg"), View.GONE);
					}
				}
				else
				{
					expandedView.setViewVisibility(getResourceId(mContext, "id", "expandedImg"), View.GONE);
				}

				if (expandview.equalsIgnoreCase("text") || expandview.equalsIgnoreCase("textimage"))
				{
					expandedView.setTextViewText(getResourceId(mContext, "id", "bottomSubTitle"), expandText);
				}
				else
				{
					expandedView.setTextViewText(getResourceId(mContext, "id", "bottomSubTitle"), "");
				}
			}

			// Use the app's own icon, falling back to its banner
			int appIconId = android.R.drawable.btn_default;
			// Scans every installed package for this app's own entry and stops at the first
			// case-insensitive name match.
			List<PackageInfo> appPkgs = mContext.getPackageManager().getInstalledPackages(0);
			String currentPkgName = mContext.getApplicationContext().getPackageName();
			for (PackageInfo p : appPkgs)
			{
				if (currentPkgName != null && p.applicationInfo.packageName.equalsIgnoreCase(currentPkgName))
				{
					int iconid = p.applicationInfo.icon;
					System.out.println("jdoe check appIcon : " + iconid + " , " + appIconId);

					if (iconid != 0)
					{
						appIconId = iconid;
					}
					else
					{
						try
						{
							PackageManager pm = mContext.getPackageManager();
							ApplicationInfo ai = pm.getApplicationInfo(currentPkgName, PackageManager.GET_META_DATA);
							iconid = ai.banner;

							if (iconid != 0)
								appIconId = iconid;
						}
						catch (Exception e)
						{
						}
					}
					break;
				}
			}
			// The "appicon" drawable or manifest icon found by notifyUser comes first.
			if (resourceID > 0)
				appIconId = resourceID;

			// setAutoCancel removes the notification when tapped; the collapsed layout is the main
			// content and the expanded one is attached after build().
			Notification notification = new NotificationCompat.Builder(mContext).setAutoCancel(true).setSmallIcon(appIconId).setContent(collapsedView).setContentIntent(clickPendingIntent).build();

			// Vibration is added only when Utility.checkModulePermission passes for the VIBRATE
			// permission; lights and sound are always set.
			if (Utility.checkModulePermission(mContext, "android.permission.VIBRATE"))
			{
				notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
			}
			else
			{
				notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
			}

			if (expandedViewRequired)
			{
				try
				{
					// bigContentView exists only from API 16, so a runtime without the field
					// raises NoSuchFieldError, which is caught and the collapsed view is shown
					// alone.
					notification.bigContentView = expandedView;
				}
				catch (NoSuchFieldError e)
				{
				}
				catch (Exception e)
				{
				}
			}

			// Posts under the same counter value used as the click request code, then advances it
			// so the next notification neither replaces this one nor reuses its PendingIntent.
			mNotificationManager.notify(notificationIds, notification);
			notificationIds = notificationIds + 1;
		}
	}

	class NotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * Looks up a resource of the given type ("id", "layout" and so on) by name in ctx's own
	 * package and returns 0 when it is absent or the lookup throws; e.g. getResourceId(ctx,
	 * "layout", "sdkcollapsedview") gives that layout's id, or 0.
	 */
	public static int getResourceId(Context ctx, String typeofResource,String nameofResource)
	{
		int resourceId = 0;
		try
		{		
			resourceId = ctx.getResources().getIdentifier(nameofResource, typeofResource,  ctx.getPackageName());			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return resourceId;
	}

}
