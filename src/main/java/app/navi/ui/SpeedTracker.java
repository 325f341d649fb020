/*
 * Runs four SpeedSampler instances with window sizes 7, 14, 21 and 21 and speed limits from
 * SPEED_THRESHOLDS. Each update call updates all four, and speed and heading are reported from the
 * one currently selected. The selection starts at level 0 and changes only when the highest
 * sampler that updated reports a speed inside its band.
 */
package app.navi.ui;

import net.quabeto.zenrin.nw.android2.app.Navi;

/**
 * 速度トラッカー: 4段階の SpeedSampler を管理し、速度に応じたレベルを自動選択する
 */
public class SpeedTracker {

    // 各レベルの速度上限
    private static final int[] SPEED_THRESHOLDS = {20000, 40000, 120000, 99999999};

    private final SpeedSampler[] trackers;
    private int currentIndex;

    public SpeedTracker() {
        this.currentIndex = 0;
        this.trackers = new SpeedSampler[4];
        for (int i = 0; i < trackers.length; i++) {
            trackers[i] = new SpeedSampler(SPEED_THRESHOLDS[i]);
        }
        configureTracker(0, 1); // 低速域: 7サンプル
        configureTracker(1, 2); // 中低速: 14サンプル
        configureTracker(2, 3); // 中高速: 21サンプル
        configureTracker(3, 3); // 高速域: 21サンプル
    }

    // 一つ下のレベルの上限を下限とし、速度が範囲内なら選択レベルを更新する
    private void selectLevel(int level) {
        // The band is open at both ends. For level 2 it is 40000 < speed < 120000, so a speed of
        // 50000 selects level 2 and a speed of 40000 leaves the selection unchanged.
        int minLimit = 0;
        if (level >= 1) {
            minLimit = trackers[level - 1].limit;
        }

        for (int i = 0; i < trackers.length; i++) {
            SpeedSampler tracker = trackers[i];
            if (i == level) {
                int speed = tracker.getSpeed();
                if (minLimit < speed && speed < tracker.limit) {
                    currentIndex = level;
                }
            }
        }
    }

    private SpeedSampler currentTracker() {
        return trackers[currentIndex];
    }

    // 指定レベルのスケール係数を設定（上限は保持）
    private void configureTracker(int index, int scale) {
        // Passing limit 0 keeps the threshold set in the constructor.
        trackers[index].configure(scale, 0);
    }

    public void reset() {
        for (int i = 0; i < trackers.length; i++) {
            trackers[i].reset();
        }
    }

    public void update(Navi navi) {
        // 全レベルを更新し、できたものの最大インデックスを記録
        int updated = -1;
        for (int i = 0; i < trackers.length; i++) {
            if (trackers[i].update(navi)) {
                updated = i;
            }
        }

        if (updated != -1) {
            selectLevel(updated);
        }
    }

    public int getHeading() {
        return currentTracker().getHeading();
    }

    public int getSpeed() {
        return currentTracker().getSpeed();
    }
}
