/*
 * Runs a ThreadStreamDraw worker with one unthrottled stack; setting flushIndexes to null makes
 * stop discard pending tasks.
 */
package app.io;

/**
 * 描画処理を行う f.
 * */
public class DrawStream extends ThreadStream
{
	public DrawStream( )
	{
		super( "ThreadStreamDraw" );
		flushIndexes = null;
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
			0
		};
	}
}
