/*
 * Wraps the opt-out check for a given Main so it can run as a Runnable.
 */
package flywheel;

import jp.braromex.navi.Main;

public class OptOutCheckTask implements Runnable {

	public OptOutCheckTask( final Main main ) {
		this.main = main;
	}

	@Override
	public void run() {
		OptOutChecker.check( main );
	}

	private final Main main;
}
