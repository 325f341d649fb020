package app.io;

/**
 * 先読みデータ処理を行う f.
 * The worker thread that runs the map's prefetch task (MapController.dataCache).
 * */
public class ByteReader extends ThreadStream
{
	public ByteReader( )
	{
		super( "ThreadStreamByte" );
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
		// One queue, run as soon as a task is pushed.
		intervalsMs = new int[ ]
		{
			0
		};
	}
}
