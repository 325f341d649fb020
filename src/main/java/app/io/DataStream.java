/*
 * Runs a ThreadStreamData worker with four stacks, each waiting 0, 2000, 5000 or 0 ms after its
 * previous task finishes.
 */
package app.io;

/**
 * データ処理を行う f.
 * */
public class DataStream extends ThreadStream
{
	public DataStream( )
	{
		super( "ThreadStreamData" );
	}
	@Override
	protected void setupTasks( )
	{
	}
	/**
	 * 各キュー間のインターバル時間をミリ秒で定義する。
	 * */
	@Override
	protected void defineIntervals( )
	{
		intervalsMs = new int[ ]
		{
			0
			,2000
			,5000
			,0
		};
	}
}
