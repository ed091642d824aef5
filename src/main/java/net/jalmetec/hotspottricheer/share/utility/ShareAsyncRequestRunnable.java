/*
 * Runnable that holds an integer id, an argument object and a result object, and on run() passes
 * control to a registered AsyncRequestRunListener.
 */
package net.jalmetec.hotspottricheer.share.utility;

public class ShareAsyncRequestRunnable implements Runnable{
	private final String TAG = "ShareAsyncRequestRunnable";
	private int mId = 0;
	/**
	 * Starts as the boxed Integer 0 rather than null.
	 */
	private Object args = 0;
	private Object result = null;
	private AsyncRequestRunListener mAsyncRequestRunListener;
	
	public ShareAsyncRequestRunnable() {
		
	}
	
	public int getId() {
		return mId;
	}
	
	public void setId(int id) {
		mId = id;
	}
	
	public Object getArgs() {
		return args;
	}
	
	public void setArgs(Object args) {
		this.args = args;
	}
	
	public Object getResult() {
		return result;
	}
	
	public void setResult(Object result) {
		this.result = result;
	}
	@Override
	public void run() {
		// With no listener set, run() does nothing.
		if(mAsyncRequestRunListener != null) {
			mAsyncRequestRunListener.asyncRequestRun();
		}
	}
	
	public void setAsyncRequestRunListener(AsyncRequestRunListener l) {
		mAsyncRequestRunListener = l;
	}
	
	/**
	 * 
	 *类功能描述:异步请求回调接口
	 *
	 */
	public interface AsyncRequestRunListener{
		public void asyncRequestRun();
	}

}
