/*
 * Runs a ThreadStreamOtherData worker with one stack that waits 500 ms after each task finishes.
 */
package app.io;

/**
 * その他データ処理を行う f.
 * */
public class OtherDataStream extends ThreadStream
{
	public OtherDataStream( )
	{
		super( "ThreadStreamOtherData" );
	}
	@Override
	protected void setupTasks( )
	{
	}
	/**
	 * 各キュー間のインターバル時間をミリ秒で定義する f.
	 * */
	@Override
	protected void defineIntervals( )
	{
		intervalsMs = new int[ ]
		{
			500
		};
	}
}
