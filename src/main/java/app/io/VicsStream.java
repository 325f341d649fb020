/*
 * Runs a ThreadStreamVICS worker with two stacks, each waiting 2000 ms after its previous task
 * finishes.
 */
package app.io;

/**
 * VICSデータクラス f.
 * */
public class VicsStream extends ThreadStream
{
	public VicsStream( )
	{
		super( "ThreadStreamVICS" );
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
			2000,
			2000
		};
	}
}
