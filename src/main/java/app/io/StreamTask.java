package app.io;

/**
 * スレッド任務クラス例 f.
 */
public abstract class StreamTask
{
	/** キューされていたらtrueとなる */
	volatile boolean queued = false;
	/** 実行されていたらtrueとなる */
	volatile boolean running = false;
	/** 未実行だったらtrueとなる */
	volatile boolean idle = false;
	/** 実行してほしいときtrueとする */
	public volatile boolean active = false;
	/**
	 * キャンセルされた通知
	 * */
	volatile boolean cancelled = false;
	/** 処理を終えたらtrueとする */
	public volatile boolean finished = false;
	/**
	 * 実行状態を返す f.
	 * @return 実行されているときtrue
	 * */
	public boolean isRunning( )
	{
		// runOne and drainQueues set running and idle around execute. enqueue refuses a task while
		// its queued flag is true.
		return running;
	}
	/**
	 * 共通タスク処理.
	 * 派生クラスで処理内容をオーバーライドする。
	 * もし時間のかかる処理を書いたならば、任務クラス内でループして、
	 * 　cancelledによるループ処理中断をやること。
	 * */
	abstract public void execute( );
}
