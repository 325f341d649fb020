/*
 * Holds the map's current centre, zoom and rotation and moves them over time. There are two kinds
 * of motion. startAnimation drives a quadratic ease-out toward a target, and flingBy drives a
 * linearly slowing glide. Both are advanced by repeated update(deltaTime) calls. Every position
 * change is followed by clampPosition, which holds posX and posY inside the min/max bounds set by
 * resetBounds and records whether a bound was hit. Zoom is not stored directly: it is passed to
 * the owning PlaybackEngine through setZoom and read back through getCursor, so the stored zoom is
 * whatever the owner accepts. The owner's offset also scales scroll distances.
 */
package app.geo;

import app.io.Trig;

public class MapScroller {
   private PlaybackEngine owner;
   protected long posX;
   protected long posY;
   protected int zoom;
   protected int rotation;
   protected long minX;
   protected long maxX;
   protected long minY;
   protected long maxY;
   /**
    * True when the most recent clamp had to move the position onto a bound.
    */
   private boolean clamped;
   protected long startX;
   protected long startY;
   protected int startRotation;
   protected int startZoom;
   private boolean animating;
   protected long targetX;
   protected long targetY;
   protected int targetRotation;
   protected int targetZoom;
   protected int elapsed;
   protected int duration;
   private boolean flicking;
   private float velocityX;
   private float velocityY;
   private float accelX;
   private float accelY;
   /**
    * Set to -1 by resetBounds and returned by getAreaState.
    */
   private int lastIndex;

   public MapScroller(PlaybackEngine owner) {
      this.zoom = this.rotation = 0;
      this.posX = MapRenderer.DEFAULT_LON;
      this.posY = MapRenderer.DEFAULT_LAT;
      this.minX = this.minY = this.maxX = this.maxY = 0L;
      this.clamped = false;
      this.flicking = false;
      this.owner = owner;
      this.posX = MapRenderer.DEFAULT_LON;
      this.posY = MapRenderer.DEFAULT_LAT;
      // The default position is set twice; resetBounds below then pulls it inside the fixed bounds
      // if needed.
      this.zoom = 40900;
      this.resetBounds();
      this.animating = false;
   }

   public boolean isOutsideJapan() {
      synchronized(this) {
         return this.clamped;
      }
   }

   public int getAreaState() {
      synchronized(this) {
         return this.lastIndex;
      }
   }

   public boolean isMoving() {
      return this.animating;
   }

   /**
    * Returns false when idle and true otherwise, including the call that finishes an animation.
    */
   public boolean update(int deltaTime) {
      if(!this.animating) {
         return false;
      } else if(this.flicking) {
         return this.stepFlick(deltaTime);
      } else {
         this.elapsed += deltaTime;
         // On the last step the values snap exactly to the target. Zoom is read back from the
         // owner, so it may differ from targetZoom. Rotation is normalized into 0..359; for
         // example, −30 becomes 330.
         if(this.elapsed >= this.duration) {
            this.animating = false;
            this.posX = this.targetX;
            this.posY = this.targetY;
            this.clampPosition();
            this.owner.setZoom(this.targetZoom);
            this.zoom = this.owner.getCursor();
            this.rotation = this.targetRotation % 360;
            if(this.rotation < 0) {
               this.rotation += 360;
            }
         } else {
            // Quadratic ease-out toward the target values.
            long progress = (this.elapsed - this.duration) * (this.elapsed - this.duration);
            long denom = (long)(this.duration * this.duration);
            if(this.targetX != this.startX || this.targetY != this.startY) {
               this.posX = this.targetX - (this.targetX - this.startX) * progress / denom;
               this.posY = this.targetY - (this.targetY - this.startY) * progress / denom;
               this.clampPosition();
            }

            if(this.targetZoom != this.startZoom) {
               this.owner.setZoom((int)((long)this.targetZoom - (long)(this.targetZoom - this.startZoom) * progress / denom));
               this.zoom = this.owner.getCursor();
            }

            if(this.targetRotation != this.startRotation) {
               // Rotate the short way round.
               int delta = this.targetRotation - this.startRotation;
               if(delta > 180) {
                  delta -= 360;
               }

               if(delta <= -180) {
                  delta += 360;
               }

               this.rotation = (int)((long)this.targetRotation - (long)delta * progress / denom) % 360;
               if(this.rotation < 0) {
                  this.rotation += 360;
               }
            }
         }
      }

      return true;
   }

   /**
    * When the step passes the duration, deltaTime is cut to the time actually left. For example,
    * elapsed 280 of 300 with delta 40 moves for only 20. Velocity is reduced before it is applied,
    * so even the first step is already slowed.
    */
   public boolean stepFlick(int deltaTime) {
      this.elapsed += deltaTime;
      if(this.elapsed >= this.duration) {
         this.animating = false;
         this.flicking = false;
         deltaTime -= this.elapsed - this.duration;
      }

      this.velocityX += this.accelX * (float)deltaTime;
      this.velocityY += this.accelY * (float)deltaTime;
      this.scrollBy(this.velocityX * (float)deltaTime, this.velocityY * (float)deltaTime);
      this.clampPosition();
      return true;
   }

   /**
    * Replaces any earlier bounds with the fixed range and pulls the current position inside it.
    * The comparisons are inclusive, so a position exactly on an edge also sets clamped.
    */
   public void resetBounds() {
      synchronized(this) {
         this.minX = 1076400000L;
         this.maxX = 1202400000L;
         this.minY = 406800000L;
         this.maxY = 493200000L;
         this.lastIndex = -1;
         boolean dirty = false;
         if(this.posX <= 1076400000L) {
            this.posX = 1076400000L;
            dirty = true;
         }

         if(this.posY <= 406800000L) {
            this.posY = 406800000L;
            dirty = true;
         }

         if(this.posX >= 1202400000L) {
            this.posX = 1202400000L;
            dirty = true;
         }

         if(this.posY >= 493200000L) {
            this.posY = 493200000L;
            dirty = true;
         }

         this.clamped = dirty;
      }
   }

   public void scrollBy(float dx, float dy) {
      // The screen delta is scaled by 64 and turned by the current rotation before being converted
      // to map units.
      Trig.rotate((int)(dx * 64.0F), (int)(dy * 64.0F), this.rotation);
      long alt = Trig.rotatedX;
      long lon = Trig.rotatedY;
      int tileCount = MapRenderer.getTileCount(this.zoom);
      // Distances are divided by owner.offset × 256, so the owner's offset must be nonzero.
      long tx = 1024L * (long)MapRenderer.getTileX(alt, tileCount) / (long)(this.owner.offset * 256);
      long ty = 1024L * (long)MapRenderer.getTileY(lon, tileCount) / (long)(this.owner.offset * 256);
      // The vertical distance is stretched by 255/204. It is then subtracted, so a positive dy
      // lowers posY. No clamping happens here; stepFlick clamps after calling this.
      ty = ty * 255L / 204L;
      this.posX += tx;
      this.posY -= ty;
   }

   public boolean startScroll(long x, long y, int targetZoom, int targetRotation) {
      // Uses a fixed 400 duration.
      return this.startAnimation(x, y, targetZoom, targetRotation, 400);
   }

   /**
    * Starts from the current values and cancels any fling. A duration of 0 finishes on the next
    * update without dividing by denom, because elapsed ≥ duration is tested first.
    */
   public boolean startAnimation(long x, long y, int targetZoom, int targetRotation, int duration) {
      this.animating = true;
      this.flicking = false;
      this.startX = this.posX;
      this.targetX = x;
      this.startY = this.posY;
      this.targetY = y;
      this.startZoom = this.zoom;
      this.targetZoom = targetZoom;
      this.startRotation = this.rotation;
      this.targetRotation = targetRotation;
      this.duration = duration;
      this.elapsed = 0;
      return true;
   }

   public void flingBy(float velX, float velY, int duration) {
      this.animating = true;
      this.flicking = true;
      this.duration = duration;
      this.elapsed = 0;
      this.velocityX = velX / 1000.0F;
      this.velocityY = velY / 1000.0F;
      // The slowdown is chosen so velocity reaches zero exactly at duration. For example, velX 500
      // gives 0.5 and, over 250, an acceleration of −0.002.
      this.accelX = -this.velocityX / (float)duration;
      this.accelY = -this.velocityY / (float)duration;
   }

   /**
    * Stops any motion and sets the targets to the present values, so they no longer point at the
    * abandoned destination. Returns false if nothing was moving.
    */
   public boolean resetInertia() {
      if(!this.animating) {
         return false;
      } else {
         this.animating = false;
         this.targetX = this.posX;
         this.targetY = this.posY;
         this.targetZoom = this.zoom;
         this.targetRotation = this.rotation;
         this.flicking = false;
         this.velocityX = 0.0F;
         this.velocityY = 0.0F;
         this.accelX = 0.0F;
         this.accelY = 0.0F;
         return true;
      }
   }

   /**
    * Inclusive comparisons mean that sitting exactly on a bound counts as clamped.
    */
   protected void clampPosition() {
      synchronized(this) {
         boolean dirty = false;
         if(this.posX <= this.minX) {
            this.posX = this.minX;
            dirty = true;
         }

         if(this.posY <= this.minY) {
            this.posY = this.minY;
            dirty = true;
         }

         if(this.posX >= this.maxX) {
            this.posX = this.maxX;
            dirty = true;
         }

         if(this.posY >= this.maxY) {
            this.posY = this.maxY;
            dirty = true;
         }

         this.clamped = dirty;
      }
   }
}
