package net.quabeto.zenrin.nw.android2.mapview;

/** フロア選択の通知を受け取る */
public interface FloorSelectListener {
    /**
     * フロア選択通知
     *
     * @return 処理結果
     */
    public boolean onSelectFloor(int floor);
}
