/*
 * Runs tasks on one background thread from a list of stacks, one per intervalsMs entry; lower
 * indexes are scanned first, and a stack yields a task only after its interval has passed since
 * its previous task finished. The constructor calls defineIntervals first because createQueues and
 * initTimes are sized from intervalsMs, then setupTasks, then starts the thread. enqueue and
 * clearQueue share the queues lock with the scan in runOne. stop ends the loop by nulling worker,
 * then clears every stack, first running the stacks in flushIndexes on a separate thread when
 * there are any.
 */
package app.io;

import java.util.ArrayList;
import java.util.Stack;

import net.quabeto.zenrin.nw.android2.util.Clock;

/**
 * スレッド流れクラス
 */
public abstract class ThreadStream implements Runnable
{
	/** 処理専用用 */
	protected volatile java.lang.Thread worker;
	/** キューへの参照を配列のArrayListで保持する */
	protected volatile ArrayList queues;
	/**
	 * インターバル時間表。
	 * ms。0の場合は、インターバルなしとする。
	 * */
	protected int[] intervalsMs = new int[0];
	/**
	 * 最後に処理した時間を格納する。
	 * */
	protected long[ ] lastRunTimes;
	/**
	 * 終了時に指定したキューをフラッシュする。
	 * */
	protected int[] flushIndexes = new int[0];
	/** 生きていたらtrueとなる */
	protected volatile boolean started = false;

	/**
	 * コンストラクタ f.
	 * @param threadName スレッド名
	 * */
	public ThreadStream( String threadName )
	{
		// 個々の定義
		defineIntervals( );
		// キューの準備
		createQueues( );
		// 時間の準備
		initTimes( );
		// タスクリストの作成、初回タスクの設定
		setupTasks( );
		// スレッド開始
		startThread( threadName );
	}
	/**
	 * 1個処理する f.
	 * @return true タスクがあった / false タスクがなかった
	 * */
	private boolean runOne( )
	{
		StreamTask task = null;
		int position = 0;
		long runThreadTime;
		// 一旦全部とまる
		synchronized( queues )
		{
			// 時間
			runThreadTime = Clock.elapsedRealtime( );
			// 各キュー順番に実行処理
			ArrayList list = queues;
			Stack< StreamTask > stack;
			// Index order is priority: an empty or still-waiting stack is skipped so a later one
			// can supply the task, and the scan stops at the first task taken.
			for( int index = 0 , max = list.size( ) ; index < max ; index++ )
			{
				stack = (Stack< StreamTask >)list.get( index );
				if( 0 < stack.size( ) )
				{
					// Example: with interval 2000 and a previous task that finished at 10000, this
					// stack becomes eligible once the scan time reaches 12000.
					if( lastRunTimes[ index ] + intervalsMs[ index ] <= runThreadTime )
					{
						// インターバルが経ったらキューから取り出す
						task = (StreamTask)stack.pop( );
						if( task != null )
						{
							// 中身が存在していた
							position = index;
							// 抜ける
							break;
						}
					}
				}
			}
		}
		// The task runs after the lock is released, so enqueue, clearQueue and stop on other
		// threads are not held up by a long execute.
		if( task != null )
		{
			// 実行処理
			task.running = true;
			task.idle = false;
			try
			{
				task.execute( );
			}
			finally
			{
				// Flags are reset even if execute throws, and clearing queued lets the task be
				// enqueued again; after an exception lastRunTimes stays unchanged and run catches
				// it.
				task.running = false;
				task.idle = true;
				task.queued = false;
			}
			// Recorded after execute returns, so the interval counts from the end of the previous
			// task.
			lastRunTimes[ position ] = Clock.elapsedRealtime( );
			return true;
		}
		return false;
	}
	/**
	 * 割り込みを考慮してTryCatchしているだけです。
	 * <code>Thread.sleep( sleepMs );</code>
	 * 
	 * Thread#sleep(long)<br />
	 * Catch interruption.<br />
	 *
	 * <li>スレッドを停止させます。引数は停止させる時間です。 
	 * <li>実行中に割り込みがあった場合InterruptedExceptionが返されます。
	 *
	 * @param sleepMs インターバル値ms
	 */
	private void sleepQuietly( long sleepMs )
	{
		try
		{
			java.lang.Thread.sleep( sleepMs );
		}
		catch( java.lang.InterruptedException e )
		{
		}
	}
	/**
	 * 指定キューにタスク追加する f.
	 * @param task タスククラス
	 * @param queuePosition キュー配列位置番号
	 * */
	public void enqueue( StreamTask task , int queuePosition )
	{
		// 移動中にスレッドとまるの防止
		synchronized( queues )
		{
			if( started == false )
			{
				// スレッドが動いていない
				return;
			}
			if( queues.size( ) <= queuePosition )
			{
				return;
			}
			// The queued flag lives on the task, so one task object sits in at most one stack
			// until it runs or is cleared.
			if( task.queued == true )
			{
				// 既にキューされていたら再度追加しない
				return;
			}
			Stack< StreamTask > stack = (Stack< StreamTask > )queues.get( queuePosition );
			task.queued = true;
			stack.push( task );
			return;
		}
	}
	/**
	 * 指定キューをクリアする f.
	 * @param queuePosition キュー配列位置番号
	 * */
	public void clearQueue( int queuePosition )
	{
		// 移動中にスレッドとまるの防止
		synchronized( queues )
		{
			if( started == false )
			{
				// スレッドが動いていない
				return;
			}
			if( queues.size( ) <= queuePosition )
			{
				return;
			}
			// 指定キューのタスクを実行せずに取り除く
			ArrayList list = queues;
			Stack< StreamTask > stack = (Stack< StreamTask >)list.get( queuePosition );
			// Each removed task gets its flags reset so it can be enqueued again; none of them is
			// executed.
			while( stack.isEmpty( ) == false )
			{
				StreamTask task = stack.pop( );
				task.running = false;
				task.idle = true;
				task.queued = false;
			}
			stack.clear( );
			return;
		}
	}
	/** Callers' names for enqueue and clearQueue. */
	public void push( StreamTask task , int queuePosition )
	{
		enqueue( task , queuePosition );
	}
	public void submit( StreamTask task , int queuePosition )
	{
		enqueue( task , queuePosition );
	}
	public void clear( int queuePosition )
	{
		clearQueue( queuePosition );
	}
	public void setLevel( int queuePosition )
	{
		clearQueue( queuePosition );
	}
	/**
	 * 時間リストを初期化する。
	 * */
	protected void initTimes( )
	{
		lastRunTimes = new long[ intervalsMs.length ];
		for( int index = 0 ; index < intervalsMs.length ; index++ )
		{
			lastRunTimes[ index ] = 0;
		}
	}
	/**
	 * 指定キューのタスクを全部実行してから、全キューをクリアする f.
	 * */
	protected void drainQueues( )
	{
		// 指定したものだけはFlushする
		for( int flushQueueIndex : flushIndexes )
		{
			// Entries of flushIndexes must be valid stack indexes; each listed stack is run to
			// empty on this thread, newest first, before all stacks are cleared.
			Stack< StreamTask > stack = (Stack< StreamTask >)queues.get( flushQueueIndex );
			StreamTask task;
			while( stack.isEmpty( ) == false )
			{
				task = stack.pop( );
				// 実行処理
				task.running = true;
				task.idle = false;
				task.execute( );
				task.running = false;
				task.idle = true;
				task.queued = false;
			}
		}
		// 全部クリアする
		for( int index = 0 , max = queues.size( ) ; index < max ; index++ )
		{
			( (Stack)queues.get( index ) ).clear( );
		}
		queues.clear( );
	}
	/**
	 * キューを準備する。
	 * なお、ArrayList に並べられたStack は配列位置の小さいものから順に処理対象となる。
	 * */
	protected void createQueues( )
	{
		queues = new ArrayList( );
		for( int index = 0 , max = intervalsMs.length ; index < max ; index++ )
		{
			queues.add( new Stack< StreamTask >( ) );
		}
	}
	/**
	 * Startedプロパティーの値を取得する f.
	 * @return Startedプロパティーの値
	 * */
	public boolean isStarted()
	{
		return started;
	}
	/**
	 * スレッド開始する f.
	 * */
	protected void startThread( String threadName )
	{
		// スレッド設定
		if( worker == null)
		{
			// プライオりティ設定
			worker = new java.lang.Thread( this , threadName );
			worker.setPriority( java.lang.Thread.NORM_PRIORITY );
			// いっちゃえっっつーかんじ！！
			worker.start( );
			// started設定
			started = true;
		}
	}
	/**
	 * スレッドストップする f.
	 * */
	public void stop( )
	{
		synchronized( queues )
		{
			started = false;
			String workName = "";
			if( worker != null )
			{
				workName = worker.getName( );
				// Nulling worker ends run at its next loop check; a task already executing is not
				// interrupted.
				worker = null;
			}
			int max = queues.size( );
			if( 0 < max )
			{
				// When flushIndexes is null or empty, pending tasks are discarded instead;
				// otherwise a thread named stopping plus the worker's name drains them, so stop
				// itself executes no task.
				if( ( flushIndexes != null )&&( 0 < flushIndexes.length ) )
				{
					// 別スレッドで処理する
					Runnable drainRunner = new Runnable( ) 
					{
						@Override
						public void run( )
						{
							drainQueues( );
						}
					};
					new java.lang.Thread( drainRunner , "stopping" + workName ).start( );
				}
				else
				{
					// Unlike clearQueue, this path leaves the discarded tasks' flags as they were.
					for( int index = 0 ; index < max ; index++ )
					{
						( (Stack)queues.get( index ) ).clear( );
					}
					queues.clear( );
				}
			}
		}
	}
	/**
	 * java.lang.Runnableインターフェースで各派生クラスに実装されるオーバライド run( ).
	 * 処理するタスクが無かったときや例外のときは50ms Sleepする。
	 * */
	@Override
	public void run( )
	{
		// Throwable is caught so one failing task does not end the thread; a successful runOne
		// loops again at once, so a backlog runs without pausing.
		while( worker != null )
		{
			// 捕捉
			try
			{
				if( runOne( ) )
				{
					continue;
				}
			}
			catch( Throwable e )
			{
			}
			// 処理が無い場合のみ一息する。
			sleepQuietly( 50 );
		}
	}
	/**
	 * タスクリストとタスクの初回設定を行う f.
	 * */
	abstract protected void setupTasks( );
	/**
	 * 各キュー間のインターバル時間をミリ秒で定義する f.
	 * */
	abstract protected void defineIntervals( );
}
