/*
 * Runs a ThreadStream3dIcon worker with one stack that waits 2000 ms after each task finishes.
 */
package app.io;

/**
 * 3D Icon処理を行う f.
 * */
public class Icon3dStream extends ThreadStream
{
	public Icon3dStream( )
	{
		super( "ThreadStream3dIcon" );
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
			2000
		};
	}
}
