package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.display.MapImage;

/**
 * Section icon read from a file or asset, with the normal and large bitmaps cached separately.
 */
class AssetSectionIcon
  implements SectionIcon
{
  private final String assetName;
  private String iconPath;
  private String largeIconPath;
  private BitmapDrawable largeDrawable = null;
  private BitmapDrawable normalDrawable = null;

  AssetSectionIcon(String paramString)
  {
    this.assetName = paramString;
    // For example, "exit" gives "exit.png" and "exit_l.png".
    this.iconPath = (paramString + ".png");
    this.largeIconPath = (paramString + "_l.png");
  }

  // Loads the bitmap only when no cached one is available, then sets it on the view.
  private static BitmapDrawable loadBitmapDrawable(ImageView paramImageView, String paramString, BitmapDrawable paramBitmapDrawable)
  {
    if ((paramBitmapDrawable == null ? null : paramBitmapDrawable.getBitmap()) == null)
    {
      Bitmap localBitmap = MapImage.loadFileOrAsset(paramString).getBitmap();
      // Density 320 (xhdpi) makes BitmapDrawable scale the bitmap relative to the screen density.
      localBitmap.setDensity(320);
      paramBitmapDrawable = new BitmapDrawable(paramImageView.getResources(), localBitmap);
    }
    NaviSectionDisplay.setImageIfChanged(paramImageView, paramBitmapDrawable);
    // The caller stores the returned drawable as its cache for the next call.
    return paramBitmapDrawable;
  }

  @Override
  public void setIcon(ImageView paramImageView, Activity paramActivity)
  {
    this.normalDrawable = loadBitmapDrawable(paramImageView, this.iconPath, this.normalDrawable);
  }

  @Override
  public void setLargeIcon(ImageView paramImageView, Activity paramActivity)
  {
    this.largeDrawable = loadBitmapDrawable(paramImageView, this.largeIconPath, this.largeDrawable);
  }

  @Override
  public String toString()
  {
    return "(AssetSectionIcon " + this.assetName + ")";
  }
}
