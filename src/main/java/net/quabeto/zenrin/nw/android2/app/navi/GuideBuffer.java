/*
 * Scratch holder for guidance drawing: two int pairs, a 4-by-2 int grid and its own icon metrics.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

class GuideBuffer {
    public int[] extent = new int[2];
    public int[] point = new int[2];
    public NaviIconMetrics settings;
    public int[][] grid;

    GuideBuffer() {
        grid = new int[4][2];
        settings = new NaviIconMetrics();
    }

}
