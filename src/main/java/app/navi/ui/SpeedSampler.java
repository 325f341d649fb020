/*
 * Estimates speed and heading from a sliding window of position samples. update takes the current
 * position from PositionManager, compares it with the oldest sample, then shifts it into the
 * window. configure sizes the window and sets the speed limit that SpeedTracker reads through the
 * package-visible limit field. reset clears the window so the next update refills it.
 */
package app.navi.ui;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

// 速度サンプラー（スライディングウィンドウで速度・方位を推定）
class SpeedSampler {

    // 速度ゼロのしきい値
    private static final int SPEED_ZERO_DEFAULT = PreferenceCache.getStartConfig("config", "navi", "normal", "walk", "speed_zero").toInt();

    /**
     * points and times are parallel arrays, with the oldest sample at index 0 and the newest at
     * lastIndex.
     */
    private GeoPoint[] points;
    private long[] times;
    private int capacity;    // サンプル数 = スケール * 7
    int limit;       // このレベルの速度上限
    private int heading;  // 進行方位
    private int speed;    // 速度
    private int lastIndex; // 配列末尾インデックス (capacity - 1)

    SpeedSampler(int limit) {
        configure(3, limit); // デフォルト: 21サンプル、指定上限
    }

    // サンプル追加（シフトして末尾に新サンプルを挿入）
    private void pushSample(GeoPoint point, long time) {
        int last = lastIndex;
        for (int i = 0; i < last; i++) {
            points[i] = points[i + 1];
            times[i] = times[i + 1];
        }
        points[last] = point;
        times[last] = time;
    }

    // サンプル配列をクリア
    private void clearPoints() {
        // Only points are nulled; a null points[0] is what makes update refill the window.
        int length = points.length;
        for (int i = 0; i < length; i++) {
            points[i] = null;
        }
    }

    private static int speedZeroOf(Navi navi) {
        if (navi == null) {
            return SPEED_ZERO_DEFAULT;
        }
        return navi.getSpeedZero();
    }

    // 状態リセット
    void reset() {
        this.speed = 0;
        this.heading = 0;
        clearPoints();
    }

    // 現在位置から速度・方位を更新。更新できた場合 true を返す
    boolean update(Navi navi) {
        PositionManager posMgr = PositionManager.getInstance();
        MapLocation location = posMgr.getCurrentLocation();
        if (location == null) {
            return false;
        }

        // 初回: サンプル配列を全要素で初期化
        if (points[0] == null) {
            int length = points.length;
            for (int i = 0; i < length; i++) {
                points[i] = location.point;
                times[i] = location.elapsedRealtime;
            }
        }

        // The pushed sample comes from getLastPoint, while the refill above used location.point.
        GeoPoint currentPoint = posMgr.getLastPoint();
        if (currentPoint == null) {
            return false;
        }

        long currentTime = location.elapsedRealtime;
        long oldestTime = times[0];
        long dt = currentTime - oldestTime;
        if (dt <= 0) {
            return false;
        }

        // 最古サンプルとの相対位置
        float dxRel = currentPoint.xMilliSec - points[0].xMilliSec;
        float dyRel = currentPoint.yMilliSec - points[0].yMilliSec;

        pushSample(currentPoint, currentTime);

        // 経過時間から1時間あたりの移動量に換算し、軸ごとの係数を掛ける
        float elapsed = dt;
        float speedX = dxRel * 3600000.0f / elapsed * 0.03f;
        float speedY = 3600000.0f * dyRel / elapsed * 0.024444444f;
        int magnitude = (int) Math.sqrt(speedX * speedX + speedY * speedY);

        // Below the threshold only speed is zeroed; heading keeps its last value.
        if (magnitude < speedZeroOf(navi)) {
            this.speed = 0;
        } else {
            // atan2(dxRel, dyRel) * 360 / 2π で方位角 [ラジアン→度変換]
            int angleDeg = (int) (Math.atan2(dxRel, dyRel) * 360.0 / 6.283185307179586);
            this.heading = angleDeg;
            this.speed = magnitude;
        }
        return true;
    }

    int getHeading() { return heading; }

    int getSpeed() { return speed; }

    // スケール係数・上限速度を変更し、サンプル配列を再生成する
    final void configure(int scale, int limit) {
        int cap = scale * 7;
        // A limit of 0, as SpeedTracker passes, keeps the old limit but differs from it when that
        // limit is nonzero, so the arrays are still rebuilt and the window emptied. For example, a
        // sampler built with 21 slots and then given scale 1 keeps its limit but gets 7 slots and
        // lastIndex 6.
        if (this.capacity == cap && this.limit == limit) {
            return; // 変化なし
        }
        if (cap != 0) this.capacity = cap;
        if (limit != 0) this.limit = limit;
        points = new GeoPoint[cap];
        times = new long[cap];
        lastIndex = cap - 1;
    }
}
