package velverix.context.places;

import android.content.Context;

/**
 * Places module of the Api service. Nothing senses places yet, so it only keeps its debug flag.
 */
public class PlacesManager {

    public static boolean DEBUG = false;

    public PlacesManager(Context ctx) {
    }

    public void setDebugPlaces(boolean debugMode) {
        DEBUG = debugMode;
    }

    public void stopPlacesManager() {
    }
}
