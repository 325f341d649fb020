package net.quabeto.zenrin.nw.android2.app.navi;

import device.DeviceCapabilities;
import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

/**
 * Base for navigation modes. Subclasses supply the route, position and status. The non-abstract
 * hooks below return fixed defaults until they are overridden.
 */
public  abstract class NaviBase
{
    protected abstract NaviRoute getRoute();    
    abstract Navi.Status getStatus();
    abstract MapLocation getStartPoint();
    abstract MapLocation getRoutePoint();
    abstract boolean isNavigating();
    abstract boolean isRouteLoaded();
    abstract boolean isGuidanceOn();
    abstract int getRouteLength();
    abstract int getSectionCount();
    abstract int getRouteTime();

    abstract boolean isDestinationSet();   
    abstract GeoPoint getLocation();
    abstract float getHeading();
    
    boolean hasPendingRoute() {
        return false;
    }

    boolean isGuidanceOff() {
        return false;
    }

    /**
     * These three route checks dereference getRoute() and getPosition() directly, so both must be
     * non-null once a route is in use.
     */
    public boolean isArrivedAtPoint() {
        return getRoute().isBeyond(getPosition());
    }

    public boolean isPassedPoint() {
        return getRoute().isFinal(getPosition());
    }

    boolean isStarted()
    {
        return naviStarted;
    }
    
    boolean isRerouting() {
        return this.naviContext.isReroute();
    }

    boolean isRouteOn(){
        return this.naviContext.isLoading();
    }
 
    boolean canProcess() {
        return true;
    }

    public boolean isPaused() {
        return false;
    }
    public boolean isFinished() {
        return false;
    }

    
    boolean isSkipped() {
        return false;
    }
    public boolean isNaviPaused() {
        return getRoute().isBehind(getPosition());
    }
     
    
    public abstract RoutePosition getPosition();
    final NaviController naviContext;
    private boolean naviStarted;
    boolean isUiClosed(){
        return getUI().isSyncGps();
    }
    
    boolean isUiNotDriving(NaviGuideController ui){
        return !ui.isSyncGps();
    }
        
    boolean isGpsMocked() {
        return gpsMocked;
    }
    /**
     * Both flags are read once in the constructor. A preference change later has no effect on an
     * existing instance.
     */
    private final boolean gpsMocked;
    private final boolean routeDebugMode;
        boolean isRouteDebugMode() {
            return routeDebugMode;    
        }
        private static boolean isRouteDebugEnabled()
        {
            // Route debug mode is on only when "list_debug_gps" equals "route". Otherwise the
            // cached default is "gps".
            return "route".equals(getDebugGpsSource());
        }
        /**
         * Whatever checkSupport reports is discarded, so gpsMocked is always false.
         */
        private static boolean computeMockGps() {
            DeviceCapabilities.checkSupport();
            return false;
        }
        private static String getDebugGpsSource() {
            return PreferenceCache.getCachedString("list_debug_gps", "gps");
        }

        public boolean isUpdateAllowed() {
            return true;
        }


        
        void onStateChanged(String mode){
            this.isRouteDebugMode();
        }
        
        NaviBase(NaviController context){
            this.naviContext = context;
            this.routeDebugMode = isRouteDebugEnabled();
            this.gpsMocked = computeMockGps();

        }
        
        /**
         * Fires onStartNavi and then onChangeSection at most once per instance. A null handler
         * leaves naviStarted false, so a later call with a handler still fires both. If either
         * callback throws, the flag stays unset.
         */
        void notifyStart(Navi.Handler handler)
        {
            if (this.naviStarted) return;
            if (handler == null) return;
            handler.onStartNavi(this.naviContext);
            handler.onChangeSection(this.naviContext);
            this.naviStarted = true;
        }


        abstract void onUpdate();
        
        /**
         * Returns null when PositionManager has no map location yet.
         */
        GeoPoint getCurrentLocation() {
            MapLocation location = PositionManager.getInstance().getMapLocation();
            if (location == null) {
                return null;
            }
            return location.point;
        }

        float getDefaultSpeed() {
            return -1;
        }

        int getDefaultCount() {
            return 0;
        }
        /**
         * Uses the section of the current position, so getPosition() must be non-null.
         */
        int getRemainingDistance() {
            return getRoute().getSectionOffset(getPosition().section);
        }
        int getSpeedLimitFrom() {
            return naviContext.getSpeedLimitFrom(getPosition().section);
        }


        int getSpeedZero() {
            return this.naviContext.getSpeedZero();
        }

        NaviGuideController getUI() {
            return this.naviContext.getUI();
        }

        boolean isInSection(int index){
            return false;
        }
        
        boolean isReadyForDisplay() {
            return false;
        }
        
        void onStart(){
            
        }
        void onStop(){
            
        }

        


}
