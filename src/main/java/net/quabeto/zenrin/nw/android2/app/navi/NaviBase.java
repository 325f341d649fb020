/*
 * Abstract navigation state shared by the navi layers: subclasses supply route, position and
 * status through the abstract getters, and this class adds default answers. It passes reroute,
 * loading, speed-limit and UI queries to the NaviController given at construction. Debug settings
 * are read once in the constructor from the cached preference list_debug_gps, so later preference
 * changes do not reach an existing instance. notifyStart fires the start callbacks at most once
 * per instance, and the route checks go through getNaviController() and getCurrentPoint().
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import device.DeviceCapabilities;
import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

public  abstract class NaviBase
{
    protected abstract NaviRoute getNaviController();
    abstract Navi.Status getStatus();
    abstract MapLocation getStartPoint();
    abstract MapLocation getRoutePoint();
    abstract boolean isNavigating();
    /** True once the goal is reached. */
    abstract boolean isGuiding();
    /** True only on the update that first reached the goal. */
    abstract boolean isJustArrived();
    abstract int getCurrentSpeed();
    abstract int getHeading();
    abstract int getSectionIndex();

    abstract boolean isAtStart();
    abstract GeoPoint getLocation();
    abstract float getDistancePercentage();
    
    /**
     * Default false; RouteSectionNavi passes this value to its superclass constructor, so an
     * override here is seen by that layer when it is built.
     */
    boolean hasPendingRoute() {
        return false;
    }

    boolean isGuidanceOff() {
        return false;
    }

    /**
     * These three route checks dereference getNaviController() and getCurrentPoint() directly, so both must be
     * non-null once a route is in use.
     */
    public boolean isArrivedAtPoint() {
        return getNaviController().isBeyond(getCurrentPoint());
    }

    public boolean isPassedPoint() {
        return getNaviController().isFinal(getCurrentPoint());
    }

    /**
     * Plain alias of getCurrentSpeed(), whose value the subclass supplies.
     */
    int getTravelSpeed() {
        return getCurrentSpeed();
    }

    public boolean isFixed() {
        return isJustArrived();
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
 
    /**
     * Default true, which also makes hasLocation() true unless a subclass overrides one of them.
     */
    boolean canProcess() {
        return true;
    }

    /** False while no fix has been matched or found off the route yet. */
    public boolean hasLocation() {
        return canProcess();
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
        return getNaviController().isBehind(getCurrentPoint());
    }
     
    
    public abstract RoutePosition getCurrentPoint();
    /**
     * Controller that answers reroute, loading, speed-limit and UI queries, and is the argument
     * passed to the start callbacks.
     */
    final NaviController naviContext;
    /**
     * Set only by notifyStart, after both callbacks return; nothing in this class clears it.
     */
    private boolean naviStarted;
    /**
     * Returns the UI's isSyncGps() flag as is; when it is true, RouteSectionNavi skips the navi
     * location and keeps its cached position.
     */
    boolean isUiClosed(){
        return getUI().isSyncGps();
    }
    
    /**
     * Works on the passed UI rather than on getUI(), giving the inverse of the same flag.
     */
    boolean isUiNotDriving(NaviGuideController ui){
        return !ui.isSyncGps();
    }
        
    boolean isGpsMocked() {
        return gpsMocked;
    }
    private final boolean gpsMocked;
    private final boolean routeDebugMode;
        boolean isRouteDebugMode() {
            return routeDebugMode;    
        }
        /**
         * True only when the cached debug GPS source equals the string route; the default gps
         * gives false.
         */
        private static boolean isRouteDebugEnabled()
        {
            return "route".equals(getDebugGpsSource());
        }
        /**
         * Whatever supportsMockProviderCheck reports is discarded, so gpsMocked is always false.
         */
        private static boolean computeMockGps() {
            DeviceCapabilities.supportsMockProviderCheck();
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
        
        /**
         * Both debug flags are fixed here, before any subclass constructor body runs, and they are
         * final, so they never change afterwards.
         */
        NaviBase(NaviController context){
            this.naviContext = context;
            this.routeDebugMode = isRouteDebugEnabled();
            this.gpsMocked = computeMockGps();

        }
        
        /**
         * A null handler returns without setting naviStarted, so a later call with a handler still
         * fires. The flag is set only after onStartNavi and onChangeSection, so if either throws,
         * the next call tries both again.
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
         * Reads PositionManager's shared location rather than the route position, and returns null
         * whenever PositionManager has no location.
         */
        GeoPoint getCurrentLocation() {
            MapLocation location = PositionManager.getInstance().getCurrentLocation();
            if (location == null) {
                return null;
            }
            return location.point;
        }

        float getDefaultSpeed() {
            return -1;
        }

        /**
         * Base count of 0; RouteSectionNavi adds this to vc.rotation as the offset angle for its
         * route icon, so the base adds nothing.
         */
        int getDefaultCount() {
            return 0;
        }
        /**
         * Uses the section of the current position, so getCurrentPoint() must be non-null.
         */
        int getRemainingDistance() {
            return getNaviController().getSectionOffset(getCurrentPoint().section);
        }
        /**
         * Unlike getRemainingDistance, this asks naviContext directly, but it also needs a
         * non-null getCurrentPoint().
         */
        int getSpeedLimitFrom() {
            return naviContext.getSpeedLimitFrom(getCurrentPoint().section);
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
        
        void onRelease(){
            
        }
        void onContinue(){
            
        }

        


}
