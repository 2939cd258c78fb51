/*
 * Fetches profile data for this device from a remote service and stores it as JSON text in local
 * database rows through DataSourceHandler: interest categories, a gender value, coarse place maps
 * and Wi-Fi place lists, plus a network map request. Each kind has a start...Process method that
 * arms a one-shot Timer for 60 seconds. That timer runs an AsyncTask whose background work calls
 * the matching send...Req method, which posts the device id and app key. On HTTP 200 with a usable
 * body, the send method hands the response to a process... method that writes the database, and on
 * any other status it re-arms its own timer, up to three retries. The receiver registered in the
 * constructor starts the whole cycle at most once per instance, and stopDownloadProcess cancels
 * the timers and drops that receiver.
 */
package velverix.context.counthandler;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import velverix.activitysdk.Api;
import velverix.context.database.DataSourceHandler;
import velverix.context.database.DataSourceHandler.EDbTableType;
import velverix.context.database.DbAppDataObject;
import velverix.context.utility.Utility;
import velverix.util.commlayer.HttpRequestHandler;
import velverix.util.constants.EnumConstants.GenderEnum.GenderServerTypeString;
import velverix.util.constants.EnumConstants.GenderEnum.GenderSourceTypeString;
import velverix.util.constants.EnumConstants.LocationEnum.LocationTypeString;

public class DataDownloadHandler {
	private static final String TAG = "DataDownloadHandler";

	/**
	 * Context used for the package manager, the local broadcast manager, the database singleton
	 * and the device id lookup.
	 */
	private Context mContext = null;

	/**
	 * Registration happens here, so a new instance starts listening for the gather broadcast as
	 * soon as it is built.
	 */
	public DataDownloadHandler(Context ctx) {
		mContext = ctx;
		registerUserInfoEventReceiver();
	}

	/**
	 * stopDownloadProcess cancels the timers only while this is true. Every start...Process method
	 * sets it, and every process... method clears it when it finishes, including after a parse
	 * failure.
	 */
	boolean isProcessRunning = false;

	/**
	 * Each start...Process call stores a fresh Timer here, so after a retry only the newest timer
	 * of each kind is reachable from stopDownloadProcess.
	 */
	private Timer dwnInterestTimer = null;
	private Timer dwnGenderTimer = null;
	private Timer dwnCoarseMapTimer = null;
	private Timer dwnWifiMapTimer = null;
	private Timer dwnNetworkMapTimer = null;

	/**
	 * Consecutive non-200 responses per request kind; a 200 resets a counter, and reaching 3
	 * resets it with no further retry.
	 */
	int interestFailureCount = 0;
	int genderFailureCount = 0;
	int coarseMapFailureCount = 0;
	int wifiMapFailureCount = 0;
	int networkMapFailureCount = 0;
	/**
	 * Set by the first gather broadcast and never cleared, so later broadcasts to the same
	 * instance start nothing.
	 */
	boolean isUserInfoGatherCalled = false;

	/**
	 * The five timers are independent and each waits 60 seconds, so the five requests are issued
	 * on separate Timer threads at about the same time.
	 */
	public void startDownloadProcess() {
		startInterestProcess();
		startGenderProcess();
		startCoarseMapProcess();
		startWifiMapProcess();
		startNetworkMapProcess();
	}

	/**
	 * Reads the app key from the manifest meta-data of the host package. It returns "" if the
	 * package lookup fails or there is no meta-data bundle (the NullPointerException catch). If
	 * the bundle exists but lacks the key, Bundle.getString returns null, and callers that
	 * concatenate it send the text "null".
	 */
	private String getAppKey() {

		String appKey = "";
		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			appKey = bundle.getString("com.velverix.analytics.appkey");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return appKey;
	}

	private void registerUserInfoEventReceiver() {
		// Unregistering first keeps a second call from adding the same receiver twice.
		unregisterUserInfoEventReceiver();
		LocalBroadcastManager.getInstance(mContext).registerReceiver(getUserInfoEvent,
				new IntentFilter("downloadmgr_gatheruserinfo"));
	}

	private void unregisterUserInfoEventReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(getUserInfoEvent);
	}

	/**
	 * Listens for the local action "downloadmgr_gatheruserinfo" and starts all downloads on the
	 * first delivery only.
	 */
	private BroadcastReceiver getUserInfoEvent = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isUserInfoGatherCalled) {
				isUserInfoGatherCalled = true;
				startDownloadProcess();
			}
		}
	};

	public void startInterestProcess() {
		// schedule with a delay and no period fires once. The TimerTask runs on the Timer's own
		// thread, and the AsyncTask moves the network call to the AsyncTask executor.
		isProcessRunning = true;
		dwnInterestTimer = new Timer();
		dwnInterestTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				new GatherUserInterestTask().execute();
			}
		}, 60000L);
	}

	public void startGenderProcess() {
		isProcessRunning = true;
		dwnGenderTimer = new Timer();
		dwnGenderTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				new GatherUserGenderTask().execute();
			}
		}, 60000L);
	}

	public void startCoarseMapProcess() {
		isProcessRunning = true;
		dwnCoarseMapTimer = new Timer();
		dwnCoarseMapTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				new GatherCoarseMapTask().execute();
			}
		}, 60000L);
	}

	public void startWifiMapProcess() {
		isProcessRunning = true;
		dwnWifiMapTimer = new Timer();
		dwnWifiMapTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				new GatherWifiMapTask().execute();
			}
		}, 60000L);
	}

	public void startNetworkMapProcess() {
		isProcessRunning = true;
		dwnNetworkMapTimer = new Timer();
		dwnNetworkMapTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				new GatherNetworkMapTask().execute();
			}
		}, 60000L);
	}

	/**
	 * The receiver is removed even when no process is running. cancel stops pending tasks, purge
	 * drops the cancelled tasks from the queue, and nulling releases each Timer.
	 */
	public void stopDownloadProcess() {
		unregisterUserInfoEventReceiver();
		if (isProcessRunning) {
			isProcessRunning = false;

			dwnInterestTimer.cancel();
			dwnInterestTimer.purge();
			dwnInterestTimer = null;

			dwnGenderTimer.cancel();
			dwnGenderTimer.purge();
			dwnGenderTimer = null;

			dwnCoarseMapTimer.cancel();
			dwnCoarseMapTimer.purge();
			dwnCoarseMapTimer = null;

			dwnWifiMapTimer.cancel();
			dwnWifiMapTimer.purge();
			dwnWifiMapTimer = null;

			dwnNetworkMapTimer.cancel();
			dwnNetworkMapTimer.purge();
			dwnNetworkMapTimer = null;
		}
	}

	/**
	 * Background wrapper so the blocking POST in sendInterestReq runs off the caller's thread.
	 */
	class GatherUserInterestTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			sendInterestReq();
			return null;
		}
	}

	/**
	 * Builds a form body such as mobileid=abc&app_key=k1 from the raw values, with no URL
	 * encoding, and posts it synchronously.
	 */
	public void sendInterestReq() {

		String androidId = Api.getDeviceId(mContext);
		String serverurl = "https://api.tracker.example/interests/getCategories";
		String serverPostData = "";
		serverPostData += "mobileid=" + androidId;
		serverPostData += "&app_key=" + getAppKey();

		HttpRequestHandler req = new HttpRequestHandler();
		String response = req.doPostRequest(serverurl, serverPostData, "application/x-www-form-urlencoded", false);

		response = response.trim();

		boolean onFailure = false;

		// Only the HTTP status decides failure; a 200 with an empty body or the text "false" (any
		// case) is not a failure, but nothing is stored for it.
		int statusCode = req.getStatusCode();
		if (statusCode != 200) {
			onFailure = true;
		} else {
			interestFailureCount = 0;
		}

		if (response != null && response.length() > 0) {
			if (onFailure == false && response != null && response.length() > 0
					&& !response.equalsIgnoreCase("false")) {
				processInterestData(response);

			}
		}

		// Retry rule: the counter goes 0→1, 1→2 and 2→3, re-arming a 60-second timer each time. On
		// the next failure at 3 it returns to 0 and no timer is armed, so one request gets at most
		// three retries.
		if (onFailure) {
			if (interestFailureCount < 3) {
				interestFailureCount++;
				startInterestProcess();
			} else {
				interestFailureCount = 0;
			}
		}

	}

	/**
	 * Returns the start of today, local midnight in the device's default time zone, in epoch
	 * seconds. For example, with the zone set to UTC, any moment on the second day after the epoch
	 * returns 86400.
	 */
	public long getCurrentDateEpoch() {

		long epoch_time = 0;
		Calendar cal = Calendar.getInstance();

		// Reading the year, month and date and writing them back leaves the date unchanged;
		// zeroing the four time fields below moves the instant to local midnight.
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);

		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, day);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		epoch_time = cal.getTimeInMillis() / 1000;
		return epoch_time;
	}

	/**
	 * Stores the whole response text under "data", with today's local-midnight epoch as "date" and
	 * confidence 1.0, and stamps the row with the current epoch seconds. It updates the first
	 * matching row of the interest table, or inserts a new row named "interestfrequent" if none
	 * was updated.
	 */
	public void processInterestData(String interestData) {
		long timestamp_epoch = System.currentTimeMillis() / 1000;

		long _dateTimeStamp = getCurrentDateEpoch();
		float confidence = 1.0f;

		DataSourceHandler db = DataSourceHandler.getInstance(mContext);
		List<DbAppDataObject> list = db.getAllWhereAppDataObject(EDbTableType.EInterestFrequentTbl, 0, "");
		boolean isFound = false;

		if (list != null && list.size() > 0) {
			for (DbAppDataObject dbObj : list) {

				try {

					// only rows holding valid JSON are overwritten
					JSONObject rootObj = new JSONObject(dbObj.getPackageName());
					// The parse above only tests the old content; the row receives a brand-new
					// object, so no earlier fields are carried over.
					rootObj = new JSONObject();

					rootObj.put("date", _dateTimeStamp);
					rootObj.put("data", interestData);
					rootObj.put("conf", confidence);
					dbObj.setTimeStamp(timestamp_epoch);
					dbObj.setPackageName(rootObj.toString());
					db.updateAppDataObject(dbObj);

					isFound = true;
					break;

				} catch (Exception e) {
					// A row whose content fails to parse is passed over and the next row is tried.
					continue;
				}
			}
		}

		// Errors while building or inserting the new row are swallowed, and the flag below is
		// still cleared.
		if (!isFound) {
			try {
				DbAppDataObject obj = new DbAppDataObject();
				obj.setName("interestfrequent");

				JSONObject rootObj = new JSONObject();
				rootObj.put("date", _dateTimeStamp);
				rootObj.put("data", interestData);
				rootObj.put("conf", confidence);
				obj.setTimeStamp(timestamp_epoch);
				obj.setPackageName(rootObj.toString());
				db.insertAppDataObject(obj);

			} catch (Exception e) {

			}
		}

		isProcessRunning = false;
	}

	class GatherUserGenderTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			sendGrabGenderReq();
			return null;
		}
	}

	/**
	 * Expects a JSON array of objects that each carry "genderResolved". The loop keeps the last
	 * element's value, so [{"genderResolved":"male"},{"genderResolved":"female"}] yields FEMALE
	 * after toUpperCase. An empty array or a parse failure before any value is read leaves gender
	 * "", and nothing is stored.
	 */
	public void sendGrabGenderReq() {

		String androidId = Api.getDeviceId(mContext);
		String serverurl = "https://api.tracker.example/gender";
		String serverPostData = "";
		serverPostData += "mobileid=" + androidId;
		serverPostData += "&app_key=" + getAppKey();

		HttpRequestHandler req = new HttpRequestHandler();
		String response = req.doPostRequest(serverurl, serverPostData, "application/x-www-form-urlencoded", false);

		response = response.trim();

		boolean onFailure = false;

		int statusCode = req.getStatusCode();
		if (statusCode != 200) {
			onFailure = true;
		} else {
			genderFailureCount = 0;
		}

		if (response != null && response.length() > 0) {
			if (onFailure == false && response != null && response.length() > 0
					&& !response.equalsIgnoreCase("false")) {

				String gender = "";
				float confidence = 1.0f;

				try {
					genderFailureCount = 0;
					JSONArray jObj = new JSONArray(response);
					for (int i = 0; i < jObj.length(); i++) {
						gender = jObj.getJSONObject(i).getString("genderResolved");

						if (gender.equalsIgnoreCase(GenderServerTypeString.GENDERSERVERUNKOWN.toString())) {
							confidence = 1;
						} else {
							confidence = 1.0f;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (gender != null && gender.length() > 0) {
					processGenderData(gender.toUpperCase(), confidence);
				}

			}
		}

		if (onFailure) {
			if (genderFailureCount < 3) {
				genderFailureCount++;
				startGenderProcess();
			} else {
				genderFailureCount = 0;
			}
		}
	}

	/**
	 * One row per source type is kept. The source is the GENDERSERVER1 string, written under
	 * "stype", and the gender is written under "type", with today's midnight epoch and the given
	 * confidence.
	 */
	public void processGenderData(String genderData, float confidence) {

		long timestamp_epoch = System.currentTimeMillis() / 1000;

		long _dateTimeStamp = getCurrentDateEpoch();
		String genderSourceType = GenderSourceTypeString.GENDERSERVER1.toString();

		DataSourceHandler db = DataSourceHandler.getInstance(mContext);

		List<DbAppDataObject> list = db.getAllWhereAppDataObject(EDbTableType.EGenderFrequentTbl, 0, "");

		boolean isFound = false;
		if (list != null && list.size() > 0) {
			for (DbAppDataObject dbObj : list) {
				try {
					JSONObject root = new JSONObject(dbObj.getPackageName());
					String sourceType = root.getString("type");

					// An existing row is updated only when its "type" field equals the source-type
					// string, ignoring case. Rows that fail to parse or lack "type" are skipped by
					// the empty catch.
					if (sourceType != null && sourceType.length() > 0
							&& sourceType.equalsIgnoreCase(genderSourceType)) {
						JSONObject rootObj = new JSONObject();
						rootObj.put("date", _dateTimeStamp);
						rootObj.put("stype", genderSourceType);
						rootObj.put("type", genderData);
						rootObj.put("conf", confidence);
						dbObj.setTimeStamp(timestamp_epoch);
						dbObj.setPackageName(rootObj.toString());
						db.updateAppDataObject(dbObj);

						isFound = true;
						break;
					}
				} catch (Exception e) {

				}
			}
		}
		// With no matching row, a new "genderfrequent" row is inserted; errors here are swallowed.
		if (!isFound) {
			try {
				DbAppDataObject obj = new DbAppDataObject();
				obj.setName("genderfrequent");

				JSONObject rootObj = new JSONObject();
				rootObj.put("date", _dateTimeStamp);
				rootObj.put("stype", genderSourceType);
				rootObj.put("type", genderData);
				rootObj.put("conf", confidence);
				obj.setTimeStamp(timestamp_epoch);
				obj.setPackageName(rootObj.toString());
				db.insertAppDataObject(obj);

			} catch (Exception e) {

			}
		}
		isProcessRunning = false;
	}

	class GatherCoarseMapTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			sendGrabCoarseMapReq();
			return null;
		}
	}

	/**
	 * Same flow as the interest request, with two extra form fields: pip=true and an empty
	 * datetime value.
	 */
	public void sendGrabCoarseMapReq() {

		String androidId = Api.getDeviceId(mContext);
		String serverurl = "https://api.tracker.example/places";
		String serverPostData = "";
		serverPostData += "mobileid=" + androidId;
		serverPostData += "&pip=true";
		serverPostData += "&app_key=" + getAppKey();
		serverPostData += "&datetime=";

		HttpRequestHandler req = new HttpRequestHandler();
		String response = req.doPostRequest(serverurl, serverPostData, "application/x-www-form-urlencoded", false);

		response = response.trim();

		boolean onFailure = false;

		int statusCode = req.getStatusCode();
		if (statusCode != 200) {
			onFailure = true;
		} else {
			coarseMapFailureCount = 0;
		}

		if (response != null && response.length() > 0) {
			if (onFailure == false && response != null && response.length() > 0
					&& !response.equalsIgnoreCase("false")) {

				String mapData = response;
				float confidence = 1.0f;

				if (mapData != null && mapData.length() > 0) {
					processCoarseMapData(mapData, confidence);
				}

			}
		}

		if (onFailure) {
			if (coarseMapFailureCount < 3) {
				coarseMapFailureCount++;
				startCoarseMapProcess();
			} else {
				coarseMapFailureCount = 0;
			}
		}
	}

	/**
	 * The body is parsed before anything is deleted, so a response that is not a JSON object exits
	 * through the outer catch and keeps the previous location rows. Each later section has its own
	 * try, so a missing or malformed key skips only that section.
	 */
	public void processCoarseMapData(String mapData, float confidence) {

		try {
			JSONObject root = new JSONObject(mapData);
			if (root != null) {

				DataSourceHandler dbObj = DataSourceHandler.getInstance(mContext);

				// delete old map data
				try {
					// Clears every row of the location table so the new response fully replaces
					// the stored map.
					List<DbAppDataObject> oldDataList = dbObj.getAllWhereAppDataObject(
							EDbTableType.ELocationFrequentTbl, 0, "");
					for (DbAppDataObject obj : oldDataList) {
						dbObj.deleteAppDataObject(obj);
					}

				} catch (Exception e) {
					System.out.println("Exception : e : " + e.getMessage());
				}

				// HOME LOCATION CENTER
				try {
					// HOME is an array of [lat, lng] pairs. For example, [[12.5,77.6]] becomes one
					// row with lat "12.5", lng "77.6", the HOME type string and an empty provider;
					// the coordinates are stored as text.
					JSONArray homeArr = root.getJSONArray("HOME");
					if (homeArr != null) {

						for (int i = 0; i < homeArr.length(); i++) {

							JSONArray ele = homeArr.getJSONArray(i);
							if (ele != null) {
								DbAppDataObject rootObj = new DbAppDataObject();
								rootObj.setName("locationfrequent");
								rootObj.setTimeStamp(0L);

								JSONObject rootJson = new JSONObject();
								rootJson.put("lat", "" + ele.getDouble(0));
								rootJson.put("lng", "" + ele.getDouble(1));
								rootJson.put("type", LocationTypeString.HOME.toString());
								rootJson.put("provider", "");

								rootObj.setPackageName(rootJson.toString());
								dbObj.insertAppDataObject(rootObj);
							}
						}
					}

				} catch (Exception e) {
					System.out.println("Exception : e : " + e.getMessage());
				}

				// WORK LOCATION CENTER
				try {
					// WORK pairs are stored the same way as HOME pairs, tagged with the OFFICE
					// type string.
					JSONArray workArr = root.getJSONArray("WORK");
					if (workArr != null) {

						for (int i = 0; i < workArr.length(); i++) {

							JSONArray ele = workArr.getJSONArray(i);
							if (ele != null) {
								DbAppDataObject rootObj = new DbAppDataObject();
								rootObj.setName("locationfrequent");
								rootObj.setTimeStamp(0L);

								JSONObject rootJson = new JSONObject();
								rootJson.put("lat", "" + ele.getDouble(0));
								rootJson.put("lng", "" + ele.getDouble(1));
								rootJson.put("type", LocationTypeString.OFFICE.toString());
								rootJson.put("provider", "");

								rootObj.setPackageName(rootJson.toString());
								dbObj.insertAppDataObject(rootObj);
							}
						}
					}

				} catch (Exception e) {
					System.out.println("Exception : e : " + e.getMessage());
				}

				// Set when any geofence row is written; it decides below whether
				// sendGeoFenceUpdateEvent is called.
				boolean geoFenceFound = false;

				// HOME LOCATION GEO FENCE
				try {
					// A home geofence needs radius_home > 0 and a Center_home with at least two
					// numbers. The radius is stored as text in the provider field, so 150 becomes
					// "150.0".
					double radius = root.getDouble("radius_home");
					JSONArray center = root.getJSONArray("Center_home");
					if (center != null && center.length() >= 2 && radius > 0) {
						geoFenceFound = true;
						DbAppDataObject rootObj = new DbAppDataObject();
						rootObj.setName("locationfrequent");
						rootObj.setTimeStamp(0L);

						JSONObject rootJson = new JSONObject();
						rootJson.put("lat", "" + center.getDouble(0));
						rootJson.put("lng", "" + center.getDouble(1));
						rootJson.put("type", LocationTypeString.GEOHOME.toString());
						rootJson.put("provider", "" + radius);

						rootObj.setPackageName(rootJson.toString());
						dbObj.insertAppDataObject(rootObj);
					}

				} catch (Exception e) {
					System.out.println("Exception : e : " + e.getMessage());
				}

				// WORK LOCATION GEO FENCE
				try {
					// Same rule as the home geofence, using radius_work and Center_work and the
					// GEOOFFICE type string.
					double radius = root.getDouble("radius_work");
					JSONArray center = root.getJSONArray("Center_work");
					if (center != null && center.length() >= 2 && radius > 0) {
						geoFenceFound = true;
						DbAppDataObject rootObj = new DbAppDataObject();
						rootObj.setName("locationfrequent");
						rootObj.setTimeStamp(0L);

						JSONObject rootJson = new JSONObject();
						rootJson.put("lat", "" + center.getDouble(0));
						rootJson.put("lng", "" + center.getDouble(1));
						rootJson.put("type", LocationTypeString.GEOOFFICE.toString());
						rootJson.put("provider", "" + radius);

						rootObj.setPackageName(rootJson.toString());
						dbObj.insertAppDataObject(rootObj);
					}

				} catch (Exception e) {
					System.out.println("Exception : e : " + e.getMessage());
				}

				// POLLING REQUIRED
				try {
					String polling = root.getString("Polling_Required");
					if (polling != null && polling.length() > 0) {
						if (!polling.equalsIgnoreCase("FALSE")) {
							if (polling.equalsIgnoreCase("TRUE")) {
							}
						}
					}
				} catch (Exception e) {
					System.out.println("Exception : e : " + e.getMessage());
				}

				// OTHER TYPE
				try {
					// OTHER is an array of objects, each with a "type" and a "hull" array of [lat,
					// lng] pairs. A non-object element throws out of the whole loop through the
					// outer catch, so later elements are not read.
					JSONArray otherArr = root.getJSONArray("OTHER");
					if (otherArr != null && otherArr.length() > 0) {
						for (int i = 0; i < otherArr.length(); i++) {
							JSONObject subOther = otherArr.getJSONObject(i);

							try {
								// SUB OTHER TYPE
								String subOtherType = null;

								subOtherType = subOther.getString("type");
								JSONArray hullArr = subOther.getJSONArray("hull");
								if (hullArr != null) {

									for (int j = 0; j < hullArr.length(); j++) {

										// Each hull point becomes a row tagged with the element's
										// own type string and an empty provider.
										JSONArray ele = hullArr.getJSONArray(j);
										if (ele != null) {
											DbAppDataObject rootObj = new DbAppDataObject();
											rootObj.setName("locationfrequent");
											rootObj.setTimeStamp(0L);

											JSONObject rootJson = new JSONObject();
											rootJson.put("lat", "" + ele.getDouble(0));
											rootJson.put("lng", "" + ele.getDouble(1));
											rootJson.put("type", subOtherType);
											rootJson.put("provider", "");

											rootObj.setPackageName(rootJson.toString());
											dbObj.insertAppDataObject(rootObj);
										}
									}
								}

								// OTHER GEO FENCE
								try {
									// The inner try keeps hull rows already inserted when an
									// element has no radius or center. Its geofence type is "geo"
									// plus the element type, so "gym" becomes "geogym".
									double radius = subOther.getDouble("radius");
									JSONArray center = subOther.getJSONArray("center");
									if (center != null && center.length() >= 2 && radius > 0) {
										geoFenceFound = true;
										DbAppDataObject rootObj = new DbAppDataObject();
										rootObj.setName("locationfrequent");
										rootObj.setTimeStamp(0L);

										JSONObject rootJson = new JSONObject();
										rootJson.put("lat", "" + center.getDouble(0));
										rootJson.put("lng", "" + center.getDouble(1));
										rootJson.put("type", "geo" + subOtherType);
										rootJson.put("provider", "" + radius);

										rootObj.setPackageName(rootJson.toString());
										dbObj.insertAppDataObject(rootObj);
									}

								} catch (Exception e) {
									System.out.println("Exception : e : " + e.getMessage());
								}

							} catch (Exception e) {
								System.out.println("Exception : e : " + e.getMessage());
							}

						}
					}
				} catch (Exception e) {
					System.out.println("Exception : e : " + e.getMessage());
				}

				// The update event is sent only if at least one geofence row was written and the
				// ACCESS_FINE_LOCATION check passes.
				if (geoFenceFound == true
						&& Utility.checkModulePermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
					sendGeoFenceUpdateEvent();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		isProcessRunning = false;
	}

	public void sendGeoFenceUpdateEvent() {

	}

	class GatherWifiMapTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			sendGrabWifiMapReq();
			return null;
		}
	}

	/**
	 * Same request flow as the other map downloads, posting only the device id and app key.
	 */
	public void sendGrabWifiMapReq() {

		String androidId = Api.getDeviceId(mContext);
		String serverPostData = "";
		serverPostData += "mobileid=" + androidId;
		serverPostData += "&app_key=" + getAppKey();
		String serverurl = "https://api.tracker.example/places/wifihulls";

		HttpRequestHandler req = new HttpRequestHandler();
		String response = req.doPostRequest(serverurl, serverPostData, "application/x-www-form-urlencoded", false);
		response = response.trim();

		boolean onFailure = false;

		int statusCode = req.getStatusCode();
		if (statusCode != 200) {
			onFailure = true;
		} else {
			wifiMapFailureCount = 0;
		}

		if (response != null && response.length() > 0) {
			if (onFailure == false && response != null && response.length() > 0
					&& !response.equalsIgnoreCase("false")) {

				String mapData = response;

				float confidence = 1.0f;

				if (mapData != null && mapData.length() > 0) {
					processWifiMapData(mapData, confidence);
				}

			}
		}

		if (onFailure) {
			if (wifiMapFailureCount < 3) {
				wifiMapFailureCount++;
				startWifiMapProcess();
			} else {
				wifiMapFailureCount = 0;
			}
		}
	}

	/**
	 * Old Wi-Fi rows are deleted before the body is parsed, so a response that is not a JSON
	 * object leaves the table empty.
	 */
	public void processWifiMapData(String mapData, float confidence) {

		DataSourceHandler db = DataSourceHandler.getInstance(mContext);
		List<DbAppDataObject> list = db.getAllWhereAppDataObject(EDbTableType.EWifiFrequentTbl, 0, "");

		if (list != null && list.size() > 0) {
			for (DbAppDataObject object : list) {
				db.deleteAppDataObject(object);
			}
		}

		try {
			JSONObject root = new JSONObject(mapData.trim());
			if (root != null) {

				// HOME LOCATION CENTER
				JSONArray homeRoot = root.optJSONArray("HOME");
				if (homeRoot != null && homeRoot.length() > 0) {

					for (int i = 0; i < homeRoot.length(); i++) {

						// Each array element is taken as a BSSID string. The row gets an empty
						// ssid, zeros for freq, level and connect, and the literal type "HOME".
						String bssid = homeRoot.getString(i);

						DbAppDataObject obj = new DbAppDataObject();
						obj.setName("wififrequent");
						obj.setTimeStamp(0L);

						JSONObject rootObj = new JSONObject();
						rootObj.put("ssid", "");
						rootObj.put("bssid", bssid);
						rootObj.put("freq", 0);
						rootObj.put("level", 0);
						rootObj.put("connect", 0);
						rootObj.put("type", "HOME");

						obj.setPackageName(rootObj.toString());
						db.insertAppDataObject(obj);
					}
				}

				// WORK LOCATION CENTER
				JSONArray workRoot = root.optJSONArray("WORK");
				if (workRoot != null && workRoot.length() > 0) {

					for (int i = 0; i < workRoot.length(); i++) {

						// WORK entries are stored like HOME entries, with the literal type "WORK".
						String bssid = workRoot.getString(i);

						DbAppDataObject obj = new DbAppDataObject();
						obj.setName("wififrequent");
						obj.setTimeStamp(0L);

						JSONObject rootObj = new JSONObject();
						rootObj.put("ssid", "");
						rootObj.put("bssid", bssid);
						rootObj.put("freq", 0);
						rootObj.put("level", 0);
						rootObj.put("connect", 0);
						rootObj.put("type", "WORK");

						obj.setPackageName(rootObj.toString());
						db.insertAppDataObject(obj);
					}
				}
			}

		} catch (Exception e) {

		}
		isProcessRunning = false;
	}

	class GatherNetworkMapTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			sendGrabNetworkMapReq();
			return null;
		}
	}

	/**
	 * The body is the JSON text of the id followed by the form-style key, for example
	 * {"mobileid":"abc"}&app_key=k1, sent with the form content type.
	 */
	public void sendGrabNetworkMapReq() {

		String androidId = Api.getDeviceId(mContext);

		JSONObject reqParams = new JSONObject();
		try {
			reqParams.put("mobileid", androidId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String serverurl = "https://api.tracker.example/";
		String serverPostData = reqParams.toString() + "&app_key=" + getAppKey();

		HttpRequestHandler req = new HttpRequestHandler();
		String response = req.doPostRequest(serverurl, serverPostData, "application/x-www-form-urlencoded", false);

		response = response.trim();

		boolean onFailure = false;

		int statusCode = req.getStatusCode();
		if (statusCode != 200) {
			onFailure = true;
		} else {
			networkMapFailureCount = 0;
		}

		if (response != null && response.length() > 0) {
			if (onFailure == false && response != null && response.length() > 0
					&& !response.equalsIgnoreCase("false")) {

				String mapData = response;
				float confidence = 1.0f;

				if (mapData != null && mapData.length() > 0) {
					processNetworkMapData(mapData, confidence);
				}

			}
		}

		if (onFailure) {
			if (networkMapFailureCount < 3) {
				networkMapFailureCount++;
				startNetworkMapProcess();
			} else {
				networkMapFailureCount = 0;
			}
		}
	}

	/**
	 * Parses the body as a JSON object and obtains the database singleton; a body that is not a
	 * JSON object is reported through printStackTrace.
	 */
	public void processNetworkMapData(String mapData, float confidence) {

		try {
			JSONObject root = new JSONObject(mapData);
			if (root != null) {

				DataSourceHandler dbObj = DataSourceHandler.getInstance(mContext);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
