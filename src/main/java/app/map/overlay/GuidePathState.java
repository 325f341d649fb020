/*
 * Label metrics plus a public flagged flag, false by default.
 */
package app.map.overlay;

class GuidePathState extends LabelMetrics
{
    public boolean flagged = false;
}
