/*
 * Shows the rear camera preview as the background of the map canvas for an AR view. openCamera
 * sets up the first back-facing camera with one callback buffer. Each frame arrives in
 * onPreviewFrame and is posted to a dedicated HandlerThread, where processFrame converts it to
 * ARGB pixels in FrameBuffer and asks the map view to refresh. drawPreview then copies the latest
 * bitmap and view angles under the frameBuffer lock, scales and rotates the frame to cover the
 * ar_view area, and reports projection values to the listener. Two flags form a handshake:
 * previewReady lets only one frame wait in the decode queue, and decodeIdle blocks a new decode
 * until drawPreview has drawn the last one.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import app.geo.MapController;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.display.RenderCanvas;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

class ArCameraView implements Camera.PreviewCallback {
    private HandlerThread handlerThread;
    private MapActivity mapActivity = null;
    private SurfaceTexture surfaceTexture = null;
    private Camera camera = null;
    private final ArCameraView.FrameBuffer frameBuffer = new FrameBuffer();
    /**
     * Sensor orientation minus display rotation in degrees, set in openCamera; drawPreview picks
     * one of four layouts from it, and any value outside 90, 180 and 270 falls to the 0 layout.
     */
    private int previewRotation = 0;
    /**
     * True when onPreviewFrame may post a frame. It is cleared when a frame is posted and set
     * again when processFrame finishes, so at most one frame waits in the decode queue.
     */
    private boolean previewReady = true;
    /**
     * True once the last decoded bitmap has been drawn. processFrame clears it when it decodes and
     * drawPreview sets it after drawing, so frames that arrive in between go back to the camera
     * undecoded.
     */
    private boolean decodeIdle = true;
    private ArCameraView.DecodeHandler decodeHandler = null;
    private MapViewCallback listener = null;
    /**
     * Guards open and close, and each frame decode. The preview callback reads camera without it,
     * so it must cope with it turning null.
     */
    private final Object cameraLock = new Object();

    ArCameraView(MapActivity activity) {
        this.mapActivity = activity;
        // The preview needs an output target even though the pixels are read through the callback
        // buffers; this texture serves as that target.
        this.surfaceTexture = new SurfaceTexture(0);
        this.handlerThread = new HandlerThread("ARViewCameraDataDecodeThread");
        this.handlerThread.start();
        // processFrame runs on this thread's looper rather than on the thread that delivers
        // preview callbacks.
        this.decodeHandler = new ArCameraView.DecodeHandler(this, this.handlerThread.getLooper());
    }

    private void startPreview(Camera previewCamera) {
        // In with-buffer mode, frames are delivered only into arrays handed back through
        // addCallbackBuffer, so each path that receives a frame has to return its array before
        // more frames can arrive.
        previewCamera.setPreviewCallbackWithBuffer(this);
        previewCamera.startPreview();
    }

    private void stopPreview(Camera previewCamera) {
        previewCamera.stopPreview();
    }

    /**
     * Runs on the decode thread under cameraLock. If the last bitmap has not been drawn yet, it
     * returns the buffer and drops the frame. Otherwise it converts the frame and stores the view
     * angles under the frameBuffer lock, refreshes the map view so drawPreview runs, and returns
     * the buffer for reuse. previewReady is set on every exit so onPreviewFrame accepts the next
     * frame.
     */
    private void processFrame(byte[] arFrame) {
        Camera cam = this.camera;
        if (cam != null && arFrame != null) {
            Camera.Parameters params = cam.getParameters();
            float hva = params.getHorizontalViewAngle();
            float vva = params.getVerticalViewAngle();
            if (!this.decodeIdle) {
                if (this.mapActivity != null) {
                    // After release has cleared mapActivity, the buffer is not handed back on this
                    // path.
                    cam.addCallbackBuffer(arFrame);
                }
                this.previewReady = true;
                return;
            }
            synchronized (this.frameBuffer) {
                this.decodeIdle = false;
                this.frameBuffer.decodeFrame(arFrame);
                this.frameBuffer.setViewAngles(hva, vva);
            }

            MapActivity activity = this.mapActivity;
            MapView mapview = activity != null ? activity.getMapView() : null;
            if (mapview != null) {
                mapview.refresh();
            }
            cam.addCallbackBuffer(arFrame);
        }

        this.previewReady = true;
    }

    // Converts an NV21 (YUV420SP) preview frame into ARGB pixels.
    private static void convertYuvToArgb(int[] argb, byte[] yuv420sp, int width, int height) {
        // The luma plane fills the first width*height bytes, and interleaved V,U pairs follow,
        // with one row of pairs for every two luma rows. Example: width 4 and height 2 give
        // frameSize 8, and both rows read their chroma starting at index 8.
        int frameSize = width * height;
        int yp = 0;

        for (int j = 0; j < height; ++j) {
            int uvp = frameSize + (j >> 1) * width;
            int v = 0;
            int u = 0;

            for (int i = 0; i < width; ++i) {
                // Luma below 16 is clamped to 0 before scaling.
                int y = (255 & yuv420sp[yp]) - 16;
                if (y < 0) {
                    y = 0;
                }

                // Two neighbouring pixels share one V,U pair, so the pair is read on even columns
                // only, with V first.
                if ((i & 1) == 0) {
                    v = (255 & yuv420sp[uvp++]) - 128;
                    u = (255 & yuv420sp[uvp++]) - 128;
                }

                // Integer fixed-point arithmetic: each channel ends up as a value whose bits 10 to
                // 17 form the 8-bit result.
                int y1192 = 1192 * y;
                int r = y1192 + 1634 * v;
                int g = y1192 - 833 * v - 400 * u;
                int b = y1192 + 2066 * u;
                // Clamping to the range 0 to 262143 keeps each value within 18 bits, so the shifts
                // below take exactly its top eight bits.
                r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
                g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
                b = b < 0 ? 0 : (b > 262143 ? 262143 : b);
                // Alpha is fully opaque. Bits 10 to 17 of r move to bits 16 to 23, those of g to 8
                // to 15, and those of b to 0 to 7.
                argb[yp++] = (-16777216 | r << 6 & 16711680 | g >> 2 & '\uff00' | b >> 10 & 255);
            }
        }

    }

    /**
     * Stored with each decoded frame as its sourceId and passed to the listener in drawPreview.
     */
    private static int getPreviewRotation() {
        return MapApplication.getInstance().getMapViewValue(0);
    }

    /**
     * Opens the first camera with facing 0 (back-facing), configures it and starts the preview,
     * then returns whether a camera is open. It returns true at once if a camera is already open.
     * If opening fails, it calls listener.reset and returns false. If configuration fails, the
     * camera is released and reset is called as well. With no back-facing camera, it returns false
     * without calling reset.
     */
    boolean openCamera() {
        synchronized (this.cameraLock) {
            if (this.camera != null) {
                return true;
            } else {
                int c = Camera.getNumberOfCameras();

                for (int id = 0; id < c; ++id) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(id, info);
                    if (info.facing == 0) {
                        Camera cam = null;

                        try {
                            cam = Camera.open(id);
                        } catch (RuntimeException ee) {
                            if (this.listener != null) {
                                this.listener.reset();
                            }

                            return false;
                        }

                        if (cam != null) {
                            try {
                                cam.setPreviewTexture(this.surfaceTexture);
                                this.stopPreview(cam);
                                Camera.Parameters params = cam.getParameters();
                                // The first supported preview size is used as it is listed; the
                                // list order comes from the device.
                                Camera.Size size = (Camera.Size) params.getSupportedPreviewSizes().get(0);
                                int wp = size.width;
                                int hp = size.height;
                                int rotateDegrees = 0;
                                Display display = CommonUtils.getDisplayForContext(MapApplication.getInstance());
                                int rotation = display != null ? display.getRotation() : Surface.ROTATION_0;
                                switch (rotation) {
                                    case Surface.ROTATION_0 /* 0 */:
                                    default:
                                        rotateDegrees = 0;
                                        break;
                                    case Surface.ROTATION_90 /* 1 */:
                                        rotateDegrees = 90;
                                        break;
                                    case Surface.ROTATION_180 /* 2 */:
                                        rotateDegrees = 180;
                                        break;
                                    case Surface.ROTATION_270 /* 3 */:
                                        rotateDegrees = 270;
                                }

                                // Adding 360 keeps the difference non-negative. Example: sensor
                                // orientation 90 with ROTATION_270 gives (90 - 270 + 360) % 360 =
                                // 180.
                                this.previewRotation = (info.orientation - rotateDegrees + 360) % 360;
                                params.setPreviewSize(wp, hp);
                                cam.setParameters(params);
                                // One buffer sized for the preview format. With a 12-bit format at
                                // 640x480 it holds 640*480*12/8 = 460800 bytes. This single array
                                // is the only buffer that passes between the camera and the
                                // decoder.
                                byte[] previewBuffer = new byte[hp * wp * ImageFormat.getBitsPerPixel(params.getPreviewFormat()) / 8];
                                cam.addCallbackBuffer(previewBuffer);
                                // The size is read back from the camera so the pixel array matches
                                // the size the camera reports.
                                this.frameBuffer.allocate(cam.getParameters().getPreviewSize().width, cam.getParameters().getPreviewSize().height);
                                // Both flags are reset so that a reopen after an interrupted
                                // handshake can accept and decode frames again.
                                this.previewReady = true;
                                this.decodeIdle = true;
                                this.startPreview(cam);
                            } catch (Exception e) {
                                cam.release();
                                cam = null;
                            }
                        }

                        // The field is stored even when cam is null, so a failed configuration
                        // leaves the view closed. The loop stops at the first back-facing camera
                        // whatever the outcome.
                        this.camera = cam;
                        if (cam == null && this.listener != null) {
                            this.listener.reset();
                        }
                        break;
                    }
                }

                return this.camera != null;
            }
        }
    }

    /**
     * Clears the field before stopping the preview, so onPreviewFrame, which reads it without the
     * lock, sees null and drops frames. Holding cameraLock also waits for any decode in progress
     * to finish.
     */
    void closeCamera() {
        synchronized (this.cameraLock) {
            Camera cam = this.camera;
            this.camera = null;
            if (cam != null) {
                this.stopPreview(cam);

                try {
                    // Any failure while detaching the texture is ignored, so the camera is still
                    // released.
                    cam.setPreviewTexture((SurfaceTexture) null);
                } catch (Exception e) {
                }

                cam.release();
            }

        }
    }

    /**
     * Closes the camera first so no new frames arrive. It then detaches the handler so messages
     * still queued find no owner, quits the thread and drops the activity. Next it releases the
     * texture, and last it recycles the bitmap under the frameBuffer lock, which drawPreview also
     * holds while taking its copy.
     */
    void release() {
        this.closeCamera();
        ArCameraView.DecodeHandler dh = this.decodeHandler;
        this.decodeHandler = null;
        if (dh != null) {
            dh.detach();
        }

        this.handlerThread.quit();
        this.mapActivity = null;
        SurfaceTexture st = this.surfaceTexture;
        this.surfaceTexture = null;
        if (st != null) {
            st.release();
        }

        synchronized (this.frameBuffer) {
            this.frameBuffer.recycle();
        }
    }

    /**
     * Draws the render canvas onto canvas. When the canvas is ready and a decoded bitmap exists,
     * it also draws the frame as a background and reports projection values to the listener. Frame
     * fields are copied under the frameBuffer lock so size, angles and bitmap all come from one
     * decode. An early return because ar_view is missing or has zero size skips endFrame and
     * leaves decodeIdle unchanged.
     */
    void drawPreview(Canvas canvas, MapController controller) {
        RenderCanvas renderCanvas = controller.getCanvas();
        if (renderCanvas != null) {
            renderCanvas.drawCanvas(canvas);
            if (renderCanvas.isReady()) {
                Bitmap bmp = null;
                int w;
                int fh;
                int sourceId;
                float hva;
                float vva;
                synchronized (this.frameBuffer) {
                    bmp = this.frameBuffer.getBitmap();
                    w = this.frameBuffer.getWidth();
                    fh = this.frameBuffer.getHeight();
                    sourceId = this.frameBuffer.getSourceId();
                    hva = this.frameBuffer.getHorizontalViewAngle();
                    vva = this.frameBuffer.getVerticalViewAngle();
                }

                if (bmp != null) {
                    int width = 0;
                    int height = 0;
                    AppCompatActivity activity = this.mapActivity;
                    if (activity != null) {
                        View v = activity.findViewById(AppResources.id.ar_view);
                        if (v != null) {
                            width = v.getWidth();
                            height = v.getHeight();
                        }
                    }

                    if (width == 0 || height == 0) {
                        return;
                    }

                    renderCanvas.setColor(-1);
                    double theta2;
                    double theta1;
                    // theta2 is half the angle assigned to the frame's width axis and theta1 half
                    // the angle for its height axis; the larger angle goes to the longer side.
                    // Example: hva 60, vva 45 and a 640x480 frame give theta2 = 30 degrees and
                    // theta1 = 22.5 degrees.
                    if (hva > vva) {
                        if (w > fh) {
                            theta2 = Math.toRadians((double) hva * 0.5);
                            theta1 = Math.toRadians((double) vva * 0.5);
                        } else {
                            theta2 = Math.toRadians((double) vva * 0.5);
                            theta1 = Math.toRadians((double) hva * 0.5);
                        }
                    } else if (w > fh) {
                        theta2 = Math.toRadians((double) vva * 0.5);
                        theta1 = Math.toRadians((double) hva * 0.5);
                    } else {
                        theta2 = Math.toRadians((double) hva * 0.5);
                        theta1 = Math.toRadians((double) vva * 0.5);
                    }

                    double tan1 = Math.tan(theta1);
                    // a is the reciprocal of tan(theta1); for theta1 of 22.5 degrees it is about
                    // 2.414. It is passed to the listener unchanged.
                    double a = (double) 1.0F / tan1;
                    double scale = 0.0;
                    int wx;
                    int hx;
                    int vy;
                    int vx;
                    int angle2add;
                    double scaleimg;
                    // Scale the frame so that it covers the whole view, rotated by the preview rotation in degrees
                    switch (this.previewRotation) {
                        // Cover scaling uses the larger of the two ratios, so the frame fills the
                        // view and overflows on one axis. Example: a 1080x1920 view and a 640x480
                        // frame give ratios 1.6875 and 4. So scaleimg is 4, wx 2560, hx 1920, vy
                        // 540 - 1280 = -740 and vx 960 - 960 = 0.
                        case 0:
                        default:
                            scaleimg = width / (double) w;
                            double y = height / (double) fh;
                            if (!(scaleimg > y)) {
                                scaleimg = y;
                            }

                            wx = (int) ((double) w * scaleimg);
                            hx = (int) ((double) fh * scaleimg);
                            vy = width / 2 - wx / 2;
                            vx = height / 2 - hx / 2;
                            // tan(theta2)*a equals tan(theta2)/tan(theta1), so scale is the scaled
                            // frame width divided by twice that ratio.
                            scale = (double) w / (Math.tan(theta2) * a * (double) 2.0F) * scaleimg;
                            angle2add = 0;
                            break;
                        // At 90 and 270 degrees the frame's width lies along the view's height, so
                        // the ratios compare w with height and fh with width. Here tan(theta1)*a
                        // is 1, so scale reduces to fh*scaleimg/2.
                        case 90:
                            scaleimg = height / (double) w;
                            double yy = width / (double) fh;
                            if (!(scaleimg > yy)) {
                                scaleimg = yy;
                            }

                            wx = (int) ((double) w * scaleimg);
                            hx = (int) ((double) fh * scaleimg);
                            vy = height / 2 - wx / 2;
                            vx = 0 - width / 2 - hx / 2;
                            scale = (double) fh / (Math.tan(theta1) * a * (double) 2.0F) * scaleimg;
                            angle2add = 90;
                            break;
                        case 180:
                            scaleimg = width / (double) w;
                            double x = height / (double) fh;
                            if (!(scaleimg > x)) {
                                scaleimg = x;
                            }

                            wx = (int) ((double) w * scaleimg);
                            hx = (int) ((double) fh * scaleimg);
                            vy = 0 - width / 2 - wx / 2;
                            vx = 0 - height / 2 - hx / 2;
                            scale = (double) w / (Math.tan(theta2) * a * (double) 2.0F) * scaleimg;
                            angle2add = 180;
                            break;
                        case 270:
                            scaleimg = height / (double) w;
                            double yyy = width / (double) fh;
                            if (!(scaleimg > yyy)) {
                                scaleimg = yyy;
                            }

                            wx = (int) ((double) w * scaleimg);
                            hx = (int) ((double) fh * scaleimg);
                            vy = 0 - height / 2 - wx / 2;
                            vx = width / 2 - hx / 2;
                            scale = (double) fh / (Math.tan(theta1) * a * (double) 2.0F) * scaleimg;
                            angle2add = 270;
                    }

                    // save and restore bracket the clip and the bitmap draw, so the clip does not
                    // outlive this background pass.
                    canvas.save();
                    renderCanvas.intersectClipRect(0, 0, width, height);
                    // 作為 camera background 畫當前 Image
                    renderCanvas.drawBitmapMatrix(bmp, 0, 0, angle2add, vy, vx, wx, hx);
                    canvas.restore();
                    MapViewCallback callback = this.listener;
                    if (callback != null) {
                        // sourceId and the angles behind scale and a come from the same decode as
                        // the bitmap just drawn.
                        callback.update(renderCanvas, controller, sourceId, 0, 0, width, height, scale, 1.0, a, 0);
                    }

                    // decodeIdle turns true only here, after a bitmap has been drawn, which lets
                    // processFrame decode the next frame.
                    this.decodeIdle = true;
                }

                renderCanvas.endFrame();
            }
        }

    }

    public void setListener(MapViewCallback vl) {
        this.listener = vl;
    }

    /**
     * Returns at once before setup, after close or release, and for null data. While a frame is
     * already queued, the array goes straight back to the camera. Otherwise the flag is cleared
     * and the array is posted to the decode thread, whose processFrame returns it to the camera.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler dh = this.decodeHandler;
        Camera cam = this.camera;
        if (dh == null || cam == null) {
            return;
        }

        if (data == null) {
            return;
        }

        if (!this.previewReady) {
            if (this.mapActivity != null) {
                cam.addCallbackBuffer(data);
            }

            return;
        }

        this.previewReady = false;
        Message msg = dh.obtainMessage();
        msg.obj = data;
        msg.sendToTarget();
    }

    /**
     * Holds its owner until detach; after that, handleMessage ignores any frame still queued. Each
     * frame is processed under cameraLock, so closeCamera cannot release the camera in the middle
     * of a decode.
     */
    private static class DecodeHandler extends Handler {
        private ArCameraView owner;

        DecodeHandler(ArCameraView av, Looper looper) {
            super(looper);
            this.owner = av;
        }

        void detach() {
            this.owner = null;
        }

        @Override
        public void handleMessage(Message msg) {
            ArCameraView av = this.owner;
            if (av != null) {
                synchronized (av.cameraLock) {
                    av.processFrame((byte[]) msg.obj);
                }
            }
        }
    }

    /**
     * Holds the latest decoded frame and its view angles. processFrame, drawPreview and release
     * lock on this instance itself.
     */
    private class FrameBuffer {
        private Bitmap bitmap = null;
        private int[] pixels = null;
        private int width = 0;
        private int height = 0;
        private int sourceId = 0;
        private float horizontalViewAngle = 0.0F;
        private float verticalViewAngle = 0.0F;

        FrameBuffer() {
        }

        void recycle() {
            this.pixels = null;
            Bitmap bmp = this.bitmap;
            this.bitmap = null;
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }

        }

        /**
         * Resizes the pixel array and drops the bitmap reference, so decodeFrame creates a bitmap
         * of the new size on its next call.
         */
        void allocate(int w, int h) {
            this.width = w;
            this.height = h;
            this.pixels = new int[this.width * this.height];
            this.bitmap = null;
        }

        void decodeFrame(byte[] yuv) {
            // Does nothing before allocate or after recycle, while pixels is null.
            if (this.pixels != null) {
                ArCameraView.convertYuvToArgb(this.pixels, yuv, this.width, this.height);
                if (this.bitmap == null) {
                    // Created on the first decode after allocate and reused for later frames.
                    this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                }

                this.bitmap.setPixels(this.pixels, 0, this.width, 0, 0, this.width, this.height);
                this.sourceId = ArCameraView.getPreviewRotation();
            }
        }

        int getSourceId() {
            return this.sourceId;
        }

        Bitmap getBitmap() {
            return this.bitmap;
        }

        int getHeight() {
            return this.height;
        }

        int getWidth() {
            return this.width;
        }

        float getHorizontalViewAngle() {
            return this.horizontalViewAngle;
        }

        float getVerticalViewAngle() {
            return this.verticalViewAngle;
        }

        void setViewAngles(float havp, float vavp) {
            this.horizontalViewAngle = havp;
            this.verticalViewAngle = vavp;
        }
    }
}
