package velverix.context.places;

import android.content.Context;

/**
 * Places module of the Api service. Nothing senses places yet, so it only keeps its context and
 * debug flag.
 */
public class PlacesManager {

    public static boolean DEBUG = false;

    private Context mContext = null;

    public PlacesManager(Context ctx) {
        mContext = ctx;
    }

    public void setDebugPlaces(boolean debugMode) {
        DEBUG = debugMode;
    }

    public void stopPlacesManager() {
    }
}
