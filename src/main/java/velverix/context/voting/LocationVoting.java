/*
 * Picks whichever of the newest current coarse-location row and the newest current wifi row is
 * more recent, adds a provider tag and a confidence of 1.0 to its JSON payload, and writes it to
 * the cached location table, overwriting that table's first row or inserting one when it is empty.
 * startVoting does this caching and then calls alreadyVoted, which sends a local event typed
 * LOCATION; calling alreadyVoted alone only sends the event. All storage goes through the shared
 * DataSourceHandler instance.
 */
package velverix.context.voting;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

import velverix.activitysdk.Api;
import velverix.context.database.DataSourceHandler;
import velverix.context.database.DbAppDataObject;
import velverix.util.constants.EnumConstants;

/**
 * Caches the most recent location (coarse or wifi) and reports a location
 * context change to the rule manager.
 */

public class LocationVoting {
	Context mContext=null;
	public LocationVoting(Context ctx) {
		mContext=ctx;
	}
	
	public void startVoting() {
		
		DataSourceHandler db=DataSourceHandler.getInstance(mContext);
		List<DbAppDataObject> coarseMapList = null;
		List<DbAppDataObject> locationCache=null;
		List<DbAppDataObject> wifiList=null;
		DbAppDataObject latestCoarse=null;
		DbAppDataObject latestWifi=null;
		
		//get coarse location data
		coarseMapList=db.getAllWhereAppDataObject(DataSourceHandler.EDbTableType.ELocationCurrentTbl, 0L, "");
		if(coarseMapList!=null && coarseMapList.size()>0) {
			// The last element is treated as the newest row; the list order is whatever
			// DataSourceHandler returns.
			latestCoarse=coarseMapList.get(coarseMapList.size()-1);
		}
		
		//get wifi data
		wifiList=db.getAllWhereAppDataObject(DataSourceHandler.EDbTableType.EWifiCurrentTbl, 0L, "");
		if(wifiList!=null && wifiList.size()>0) {
			latestWifi=wifiList.get(wifiList.size()-1);
		}
		
		boolean insertWifiData=false;
		boolean insertCoarseData=false;
		
		if(latestCoarse!=null && latestWifi!=null) {
			
			// On equal timestamps wifi wins, because only a strictly newer coarse row selects
			// coarse; e.g. coarse 1000 against wifi 1000 caches wifi.
			if(latestCoarse.getTimeStamp()>latestWifi.getTimeStamp()) {
				insertCoarseData=true;
			} else {
				insertWifiData=true;
			}
			
		} else if(latestCoarse!=null){
			
			insertCoarseData=true;
			
		} else if(latestWifi!=null){
			
			insertWifiData=true;
		}
				
		// At most one of the two flags is set, so at most one of the branches below writes the
		// cache.
		if(insertCoarseData==true) {
			
			//cache the coarse location
			locationCache=db.getAllWhereAppDataObject(DataSourceHandler.EDbTableType.ELocationCachedTbl, 0L, "");
			try {
				// The location JSON is carried in the packageName field; if it is not valid JSON
				// the exception is swallowed and the cache stays as it was.
				String rootData = latestCoarse.getPackageName();
				JSONObject rootobj=new JSONObject(rootData);
				if(locationCache!=null && locationCache.size()>0) {

					DbAppDataObject dbobj=new DbAppDataObject();
					// Reusing the id of the first cached row turns this into an overwrite of that
					// row instead of adding another one.
					dbobj.setId(locationCache.get(0).getId());
					dbobj.setName("locationcached");
					dbobj.setTimeStamp(latestCoarse.getTimeStamp());
					rootobj.put("provider", "GPS");
					rootobj.put("conf", 1.0);
					dbobj.setPackageName(rootobj.toString());
					db.updateAppDataObject(dbobj);
					
				} else {
					
					DbAppDataObject dbobj=new DbAppDataObject();
					dbobj.setName("locationcached");
					dbobj.setTimeStamp(latestCoarse.getTimeStamp());
					rootobj.put("provider", "GPS");
					rootobj.put("conf", 1.0);
					dbobj.setPackageName(rootobj.toString());
					db.insertAppDataObject(dbobj);
					
				}
			} catch (Exception e) {}

		} 
		
		if(insertWifiData==true) {
			
			//cache the wifi location
			locationCache=db.getAllWhereAppDataObject(DataSourceHandler.EDbTableType.ELocationCachedTbl, 0L, "");
			try {
				String rootData = latestWifi.getPackageName();
				JSONObject rootobj=new JSONObject(rootData);
				if(locationCache!=null && locationCache.size()>0) {

					DbAppDataObject dbobj=new DbAppDataObject();
					dbobj.setId(locationCache.get(0).getId());
					dbobj.setName("locationcached");
					dbobj.setTimeStamp(latestWifi.getTimeStamp());
					rootobj.put("provider", "WIFI");
					rootobj.put("conf", 1.0);
					dbobj.setPackageName(rootobj.toString());
					db.updateAppDataObject(dbobj);
					
				} else {
					
					DbAppDataObject dbobj=new DbAppDataObject();
					dbobj.setName("locationcached");
					dbobj.setTimeStamp(latestWifi.getTimeStamp());
					rootobj.put("provider", "WIFI");
					rootobj.put("conf", 1.0);
					dbobj.setPackageName(rootobj.toString());
					db.insertAppDataObject(dbobj);
					
				}
			} catch (Exception e) {}
		}
		
		if(coarseMapList!=null) {
			coarseMapList.clear();
		}
		
		// The event is sent even when neither table had rows and nothing was cached.
		alreadyVoted();
	}
	
	public void alreadyVoted() {

		// Nothing is sent while the Api service is flagged stopped.
		if(Api.isApiServiceStopped==false) {
			Api.getInstance().sendLocalEventMessage("rulemgr_context_change_event", "rulemgr_context_change_type", EnumConstants.VotingEnum.VotingTypeString.LOCATION.toString());
		}

	}
}
