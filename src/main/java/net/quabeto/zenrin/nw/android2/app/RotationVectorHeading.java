/*
 * Turns rotation-vector sensor events into a compass heading in whole degrees. The constructor
 * registers for Sensor.TYPE_ROTATION_VECTOR; onSensorChanged passes at most one event per 100 ms
 * of sensor timestamps to updateAzimuth. That method builds a rotation matrix from the quaternion,
 * remaps it for screen rotation and stores the heading only when it moves by more than 2 degrees.
 * getAzimuth(int) returns that heading once a reading has arrived; display unregisters the
 * listener and drops the context.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Surface;

/**
 * 回転ベクトルセンサから方位を求める
 */
class RotationVectorHeading extends OrientationProvider {


	// イベント取得する間隔(nSec)
	private static final long TIME_CONSTANT = 100000000;

	private Context context;
	private int lastAzimuth;
	private boolean hasReading = false;
	/**
	 * -1 means no event has been accepted yet, so isTimeToUpdate lets the first event through.
	 */
	private volatile long lastTimestamp = -1;

	/**
	 * Constructor
	 */
	RotationVectorHeading(Context context) {

		this.context = context;

		// registered is inherited from OrientationProvider; the OR keeps it true if it was already
		// set.
		registered |= register(this, context, Sensor.TYPE_ROTATION_VECTOR);
		lastAzimuth = 0;

	}



	private float getAzimuth(float[] R) {
		// 画面の向きに合わせて座標系を補正
		float[] RR;
		int roll = getRotation();
		switch (roll) {
		case Surface.ROTATION_270: // 右90度
			RR = new float[16];
			SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_MINUS_Y,
					SensorManager.AXIS_X, RR);
			return getOrientationYaw(RR);
		case Surface.ROTATION_90: // 左90度
			RR = new float[16];
			SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Y,
					SensorManager.AXIS_MINUS_X, RR);
			return getOrientationYaw(RR);
		case Surface.ROTATION_180: // さか向き
			RR = new float[16];
			float[] RR2 = new float[16];
			// Two successive quarter-turn remaps produce the upside-down case.
			SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Y,
					SensorManager.AXIS_MINUS_X, RR);
			SensorManager.remapCoordinateSystem(RR, SensorManager.AXIS_Y,
					SensorManager.AXIS_MINUS_X, RR2);
			return getOrientationYaw(RR2);
		case Surface.ROTATION_0: // 通常向き
		default:
			return getOrientationYaw(R);
		}
	}

	private boolean isTimeToUpdate(long lastTime, long currentTime) {
		// TIME_CONSTANT is 100 ms in nanoseconds. Example: after an event at 0, one at 50,000,000
		// is dropped and one at 150,000,000 is accepted.
		return lastTime == -1 || currentTime - lastTime > TIME_CONSTANT;
	}

	private static float getOrientationYaw(float R[]) {
		float[] stub = new float[3];
		SensorManager.getOrientation(R, stub);
		// Element 0 of getOrientation's output is the azimuth in radians.
		return stub[0];
	}

	/**
	 * Update reading of rotation vector sensor.
	 */
	private void updateAzimuth(float vector[]) {
		final float x = vector[0];
		final float y = vector[1];
		final float z = vector[2];
		final float w;

		// 4番目の値がないときは単位クォータニオンとして求める
		if (vector.length >= 4) {
			w = vector[3];
		} else {
			// Recovers w from the unit-length rule w² = 1 - x² - y² - z², using 0 when rounding
			// pushes the sum past 1.
			float invQ = 1 - x * x - y * y - z * z;
			if (invQ > 0) {
				w = (float) Math.sqrt(invQ);
			} else {
				w = 0;
			}
		}

		float sq_q1 = 2 * x * x;
		float sq_q2 = 2 * y * y;
		float sq_q3 = 2 * z * z;
		float q1_q2 = 2 * x * y;
		float q3_q4 = 2 * z * w;
		float q1_q3 = 2 * z * x;
		float q2_q4 = 2 * y * w;
		float q2_q3 = 2 * y * z;
		float q1_q4 = 2 * x * w;

		// Quaternion-to-rotation-matrix terms laid out row-major as a 4x4 matrix, the size
		// remapCoordinateSystem and getOrientation accept here.
		float[] rMatrix = { 1 - sq_q2 - sq_q3,
				q1_q2 - q3_q4,
				q1_q3 + q2_q4,
				0,

				q1_q2 + q3_q4,
				1 - sq_q1 - sq_q3,
				q2_q3 - q1_q4,
				0,

				q1_q3 - q2_q4,
				q2_q3 + q1_q4,
				1 - sq_q1 - sq_q2,
				0,

				0, 0, 0, 1
		};

		// 逆方向なので、-1かける
		int orientation = -(int) Math.toDegrees(getAzimuth(rMatrix));
		// Wraps the heading into 0..359. Example: yaw 1.2 rad is 68.75 degrees, truncated to 68,
		// negated to -68 and raised to 292.
		while (orientation >= 360) {
			orientation -= 360;
		}
		while (orientation < 0) {
			orientation += 360;
		}

		// 前回値との差を -180～180 度に揃え、2度を超える変化のときだけ反映する
		int diff = orientation - lastAzimuth;
		if (diff > 180) {
			diff -= 360;
		} else if (diff < -180) {
			diff += 360;
		}
		if (diff < -2 || diff > 2) {
			lastAzimuth = orientation;
		}

	}

	@Override
	public void display() {
		unregister(this, context, Sensor.TYPE_ROTATION_VECTOR);
		// Unregisters with the same context used for registration, then releases the reference.
		context = null;
	}

	// /////////////////////////////////////////////////////////////
	// Handler for SensorManager.

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		return;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		final int type = event.sensor.getType();

		// Events from other sensor types are ignored.
		if (type != Sensor.TYPE_ROTATION_VECTOR) {
			return;
		}

		if (isTimeToUpdate(lastTimestamp, event.timestamp)) {
			lastTimestamp = event.timestamp;
			updateAzimuth(event.values);
			// hasReading becomes true on the first accepted event even when the 2-degree filter
			// left lastAzimuth at its initial 0.
			hasReading = true;
		}

	}

	// /////////////////////////////////////////////////////////////
	//

	/**
	 * Return the last azimuth in degrees, or the given value before the first reading.
	 */
	@Override
	public int getAzimuth(int defaultValue) {
		return isAvailable() ? lastAzimuth : defaultValue;
	}

	@Override
	public SensorType getType() {
		return SensorType.TYPE_ROTATION_VECTORE;
	}

	@Override
	public boolean isAvailable() {
		return hasReading;
	}
}
