/*
 * Runs a ThreadStreamExtensionMapBounds worker with one stack whose tasks run without any wait
 * between them.
 */
package app.io;

public class MapBoundsStream extends ThreadStream
{
	public MapBoundsStream( )
	{
		super( "ThreadStreamExtensionMapBounds" );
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
