/*
 * Asks the server whether the user has opted out of search logging and stores the answer in secure
 * storage, where isOptedOut reads it. check registers a fresh checker with Main's network resource
 * manager, runs refreshOptOut, and counts down Main's latch. refreshOptOut sends the session id
 * and a hash of the instance key, then parses the XML reply and saves its flag. Cancellation
 * through onCancel shares the finished flag and the request field with download so an in-flight
 * call can be aborted.
 */
package flywheel;

import app.device.LoginAuthenticator;
import app.selroren.SecureStorage;
import app.io.ScaleTextFormat;
import app.net.Cancelable;
import app.net.HttpCall;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.braromex.navi.Main;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.flywheel.CheckSearchOptoutResult;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.UserAgent;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;

/**
 * Flywheel SearchOptoutチェックの実行クラス
 *
 */
public class OptOutChecker implements Cancelable{

	/**
	 * Set once by finish and read without a lock; request holds the in-flight call so cancellation
	 * can abort it.
	 */
	private volatile boolean finished = false;
	private volatile HttpCall request = null;

	/**
	 * オプトアウト状態を更新する。
	 *
	 * @param main 終了時にラッチをカウントダウンするMain
	 */
	public static void check( final Main main ) {
		// A null main returns without counting down any latch.
		if( main == null ) {
			if( main != null ) {
				main.countDownSearchOptoutLatch();
			}
			return;
		}
		// Once main is non-null, the finally block counts the latch down on every path, including
		// refused registration, early returns and exceptions.
		try {
			final OptOutChecker checker = new OptOutChecker();
			if( !main.getNetworkResourceManager().register( checker ) ) {
				return;
			}
			// チェックをする。
			if( checker.refreshOptOut() ) {
				return;
			}
		}catch( final Exception e ) {
			// 例外は無視する
		}finally {
			main.countDownSearchOptoutLatch();
		}
	}
	/**
	 * Only the first call has effect. Because finished is set before the lock is taken and
	 * download checks it under the same lock, a request is either refused by download or already
	 * stored when cancellation runs, so it is never missed.
	 */
	private void finish( final boolean acl ){
		if( isFinished() ) {
			return;
		}
		finished = true;
		synchronized(this) {
			try {
				if( acl ) {
					if( request != null ) {
						request.cancel();
					}
					request = null;
				}
			}catch( final Exception e ) {
			}
		}
	}


	/**
	 * Each byte is masked to 0 to 255 and printed as two hex digits, e.g. -1 becomes "ff", giving
	 * a 64-character string.
	 */
	private String sha256Hex() {
		try {
			final MessageDigest digest = MessageDigest.getInstance( "SHA-256" );
			final byte[] rawBytes = digest.digest( UserAgent.getInstanceKey().getBytes( StandardCharsets.UTF_8 ) );
			final StringBuilder sb = new StringBuilder( rawBytes.length * 2 );
			for( final byte b : rawBytes ) {
				sb.append( String.format( Locale.JAPAN, "%02x", b & 0xff ) );
			}
			return sb.toString();
		} catch( final NoSuchAlgorithmException e ) {
			// SHA-256 が使えない場合は空文字
			return "";
		}
	}

	private boolean isFinished() {
		return finished;
	}

	/**
	 * Only the stored value "1" counts as opted out.
	 */
	public static boolean isOptedOut() {
		return SecureStorage.getValue( "optout_flg" ).equals( "1" );
	}

	/**
	 * Flywheel OptoutCheckのキャンセルを行う。
	 */
	private void cancel() {
		finish( true );
	}

	/**
	 * ダウンロードする。
	 * @param url ダウンロードURL
	 * @return ダウンロードしたデータ
	 * @throws NetworkRequestCancelException
	 */
	private byte[] download( final String url ) throws  NetworkRequestCancelException {
		// The call is created outside the lock and published only if the checker has not finished.
		final HttpCall req = new HttpCall(url, 30000, UserAgent.getUserAgent());
		synchronized(this) {
			if( isFinished() ) {
				throw new NetworkRequestCancelException( CommonUtils.describeObject(this) + "：already Finished");
			}
			request = req;
		}
		// Fetching runs outside the lock so a concurrent finish can take it and cancel this call.
		return req.getBytes();
	}

	@Override
	public void onCancel() {
		// On the UI thread, cancellation is moved to a new thread so the network call is not
		// cancelled on the UI thread.
		if( !CommonUtils.isUiThread() ) {
			finish( true );
		} else {
			final OptOutChecker checker = this;
			new Thread(() -> {
				checker.cancel();
			}, "CheckSearchOptoutCancel").start();
		}
	}

	/**
	 * チェック本体
	 */
	public boolean refreshOptOut(){
		// Returns true only when a reply was parsed and its flag stored; every path ends with
		// finish(false), which marks the checker done without cancelling.
		final String hashedId = this.sha256Hex();
		final Map<String,String> params = new HashMap<>();
		params.put("sid", LoginAuthenticator.getSessionId());
		params.put("p21", hashedId);
		BufferedInputStream in = null;
		byte[] stored = null;
		try{
			final String url = CommonUtils.buildQueryUrl(MapApplication.getBaseUrl(),
					MapApplication.getInstance().getString(AppResources.string.get_search_optout), params);
				final byte[] bytes = download(url);
				in = new BufferedInputStream( new ByteArrayInputStream(bytes) );
				stored = ScaleTextFormat.readBytes( in );
		}catch(final Throwable e){
			finish( false );
			CommonUtils.closeQuietly(in);
			return false;
		}
		try{
			CommonUtils.closeQuietly(in);
			// A missing or empty body counts as failure and leaves the stored flag unchanged.
			if( (stored == null) || (stored.length == 0) ) {
				finish( false );
				CommonUtils.closeQuietly(in);
				return false;
			}
			final XmlPullParser parser = XmlBinder.newParser( new String( stored, "UTF-8" )  );
			// The root element named "result" is bound into a new result object.
			final CheckSearchOptoutResult result = (CheckSearchOptoutResult) XmlBinder.bindRoot(parser , new CheckSearchOptoutResult(), "result");
			if( result == null ) {
				finish( false );
				CommonUtils.closeQuietly(in);
				return false;
			}
			// The flag is overwritten with whatever value the server returned.
			SecureStorage.put( "optout_flg", result.optout_flag );
		}catch(final Throwable e){
			finish( false );
			CommonUtils.closeQuietly(in);
			return false;
		}
		finish( false );
		CommonUtils.closeQuietly(in);
		return true;
	}
}
