/*
 * Draws a section icon from drawable resources: a base resource name and its "_l" sibling are
 * resolved to ids once, and each is decoded into a BitmapDrawable the first time it is shown and
 * reused after that. setIcon and setLargeIcon share loadIcon. Each passes its own id and cache
 * field and stores the returned drawable back, so the cache is filled by that assignment.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import jp.braromex.navi.MapApplication;

class ResourceSectionIcon implements SectionIcon {

    private BitmapDrawable largeIconDrawable = null;

    private BitmapDrawable iconDrawable = null;

    private final int largeIconId;

    private final int iconId;

    private final String resourceName;

    /**
     * Both ids are looked up eagerly through the application instance; for resource "foo" the
     * large one is "foo_l".
     */
    ResourceSectionIcon(String resourceName) {
        this.resourceName = resourceName;

        final String largeResourceName;
        final int id, largeId;

        largeResourceName = resourceName + "_l";
        id = NaviSectionDisplay
                .getDrawableId(MapApplication.getInstance(),
                        resourceName);
        largeId = NaviSectionDisplay
                .getDrawableId(MapApplication.getInstance(),
                        largeResourceName);
        this.iconId = id;
        this.largeIconId = largeId;
    }

    /**
     * Reuses the cached drawable only while it still has a bitmap; otherwise it decodes the id
     * again. If decoding yields null, the old drawable (possibly null) is returned, and a null
     * result leaves the view untouched. Callers must store the result, because assigning the
     * parameter does not change the field.
     */
    private BitmapDrawable loadIcon(ImageView view, Activity activity, final int iconId, BitmapDrawable iconDrawable) {
        Bitmap bitmap;

        bitmap = iconDrawable == null ? null :
                iconDrawable.getBitmap();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    iconId);
            if (bitmap != null) {
                iconDrawable = new BitmapDrawable(view.getResources(),
                        bitmap);
            }
        }
        if (iconDrawable != null) {
            NaviSectionDisplay.setImageIfChanged(view, iconDrawable);
        }

        return iconDrawable;
    }

    @Override
    public void setLargeIcon(ImageView view, Activity activity) {
        largeIconDrawable = loadIcon(view, activity, largeIconId, largeIconDrawable);
    }

    @Override
    public void setIcon(ImageView view, Activity activity) {
        iconDrawable = loadIcon(view, activity, iconId, iconDrawable);
    }

    @Override
    public String toString() {
        return "(ResourceSectionIcon " + resourceName + ")";
    }
}
