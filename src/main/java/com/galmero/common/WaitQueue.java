/*
 * Matches requests to replies by key. A caller registers a key with submit, asyncCallback or
 * submitAndWait, and another thread later calls notifyComplete with that key and a result.
 * Blocking callers wait on each entry's event until it is signalled or their timeout passes;
 * waitResult then reads the result, recycles the entry and removes it from the queue. Callback
 * entries are completed inline by notifyComplete and swept out by cleanWaitQueue. Entries are
 * pooled for reuse.
 */
package com.galmero.common;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unchecked")
public class WaitQueue<Key, Result> {
	private static final String TAG = "Synchronization";
	private boolean log = false;
	/**
	 * Pool of reusable entries, capped at 20 by recycleWaitObj.
	 */
	private final ArrayList<WaitObject> freeWaitObjects = new ArrayList<WaitObject>();
	private final ArrayList<WaitObject> activatedWaitObjects = new ArrayList<WaitObject>();
	/**
	 * Copy-on-write, so the notify and lookup loops can iterate while other threads add or remove
	 * entries.
	 */
	private final CopyOnWriteArrayList<WaitObject> waitQueue = new CopyOnWriteArrayList<WaitObject>();
	/**
	 * A value of -1 means wait without limit; it is copied into each entry when the entry is
	 * obtained.
	 */
	private int defaultTimeout = -1;

	public WaitQueue() {

	}
	
	/**
	 * 清除等待队列中的无效等待的对象
	 */
	private void cleanWaitQueue() {
		// An entry is removed when its callback has run, or when it has a timeout and has been
		// queued at least twice that long; for example, an entry with a 500 ms timeout is swept
		// after 1000 ms. Matches are collected first and removed after the loop.
		long currentTime = SystemClock.uptimeMillis();
		ArrayList<WaitObject> invalidQueue = null;
		for (WaitObject wo : waitQueue) {
			if (wo.isInvoked()) {
				wo.event.signalAll();
				recycleWaitObj(wo);
				if (invalidQueue == null) {
					invalidQueue = new ArrayList<WaitObject>();
				}
				invalidQueue.add(wo);
			} else {
				if (wo.timeout != -1
						&& ((currentTime - wo.startTime) >= (2 * wo.timeout))) {
					wo.event.signalAll();
					recycleWaitObj(wo);
					if (invalidQueue == null) {
						invalidQueue = new ArrayList<WaitObject>();
					}
					invalidQueue.add(wo);
				}
			}
		}
		if (invalidQueue != null) {
			for (WaitObject wo : invalidQueue) {
				waitQueue.remove(wo);
			}
			invalidQueue.clear();
		}
	}
	
	/**
	 * 从优化的对象池中获取等待对象，与recycleWaitObj对应
	 */
	private WaitObject obtainWaitObj() {
		WaitObject wo;
		synchronized (freeWaitObjects) {
			synchronized (activatedWaitObjects) {
				if (freeWaitObjects.isEmpty()) {
					wo = new WaitObject();
					wo.event = new AutoResetEvent();
				} else {
					wo = freeWaitObjects.get(freeWaitObjects.size() - 1);
					freeWaitObjects.remove(freeWaitObjects.size() - 1);
					activatedWaitObjects.add(wo);
				}
			}
		}
		// Every field is reset because a pooled entry still holds the previous request's data.
		wo.callback = null;
		wo.startTime = 0;
		wo.timeout = defaultTimeout;
		wo.result = null;
		wo.key = null;
		wo.flags = 0;
		return wo;
	}
	
	/**
	 * 将wo添加到当前的freeWaitObjects中
	 */
	private void recycleWaitObj(WaitObject wo) {
		synchronized (freeWaitObjects) {
			synchronized (activatedWaitObjects) {
				activatedWaitObjects.remove(wo);
			}
			if (freeWaitObjects.size() < 20) {
				freeWaitObjects.add(wo);
			}
		}
	}
	
	private void removeIfInvalidate(WaitObject wo) {
		if (wo.isInvoked()) {
			waitQueue.remove(wo);
		}
	}
	
	/**
	 * 异步 等到 key 的响应后 回调
	 */
	public void asyncCallback(Key key, CompletionCallback callback) {
		WaitObject wo = obtainWaitObj();
		wo.key = key;
		wo.startTime = SystemClock.uptimeMillis();
		wo.setComplete(false);
		wo.callback = callback;
		waitQueue.add(wo);
	}
	
	/**
	 * 检查key是否有响应在等待
	 * 
	 * @return 是否有响应在等待
	 */
	public boolean isWaiting(Key key) {
		boolean ret = false;
		for (WaitObject wo : waitQueue) {
			// Only unfinished entries count, so a key that was notified but not yet collected
			// reports false.
			if (wo.key.equals(key) && !wo.isComplete()) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 通知所有队列中的wait线程，完成等待动作
	 */
	public void notifyAll(Result result) {
		// Completes every queued entry with the same result, but runs no callbacks and marks
		// nothing invoked.
		for (WaitObject wo : waitQueue) {
			wo.setComplete(true);
			wo.result = result;
			wo.event.signalAll();
		}
	}
	
	/**
	 * 通知 key的wait线程，完成等待动作
	 */
	public boolean notifyComplete(Key key, Result result) {
		boolean ret = false;
		boolean hasCallback = false;
		for (WaitObject wo : waitQueue) {
			// Every entry with an equal key is completed, so duplicate submissions of one key all
			// receive this result. Callbacks run on the notifying thread.
			if (key.equals(wo.key)) {
				ret = true;
				wo.setComplete(true);
				wo.result = result;
				if (wo.callback != null) {
					hasCallback = true;
					wo.markInvoked();
					wo.callback.completion(key, result);
				}
				wo.event.signalAll();
			}
		}
		if (hasCallback) {
			cleanWaitQueue();
		}
		// Returns false when no entry matches, for example after the waiter timed out and removed
		// its entry; a sweep still runs.
		if (!ret) {
			if (log)
				LogUtil.LOGW(TAG, "notifyComplete >>> 没有找到相应的等待线程，可能已经超时");
			cleanWaitQueue();
		}
		return ret;
	}
	
	public void setDefaultTimeout(int defaultTimeout) {
		this.defaultTimeout = defaultTimeout;
	}

	/**
	 * 设置是否开启日志功能
	 */
	public void setLogEnabled(boolean enabled) {
		this.log = enabled;
	}
	
	/**
	 * 发送key请求到当前的等待队列
	 * 
	 * @return 当前请求的completion event句柄
	 * 
	 */
	public Object submit(Key key) {
		WaitObject wo = obtainWaitObj();
		wo.key = key;
		wo.startTime = SystemClock.uptimeMillis();
		wo.setComplete(false);
		waitQueue.add(wo);
		return wo;
	}
	
	/**
	 * 发送key请求，并等待线程完成回复
	 */
	public Result submitAndWait(Key key) {
		return waitResult(submit(key));
	}
	
	/**
	 * 发送key请求，并等待线程完成回复
	 */
	public Result submitAndWait(Key key, int timeout) {
		return waitResult(submit(key), timeout);
	}
	
	/**
	 * 等待receipt返回代表的key参数填充的queue里面的task执行完成
	 * 
	 * @param receipt
	 *            submit函数返回的事件句柄
	 * @return 与receipt对应的result
	 */
	public Result waitResult(Object receipt) {
		return waitResult(receipt, -1);
	}
	
	/**
	 * 等待receipt返回代表的key参数填充的queue里面的task执行完成
	 * 
	 * @param receipt
	 *            submit函数返回的事件句柄
	 * @param timeout
	 *            超时
	 * @return 与receipt对应的result
	 */
	public Result waitResult(Object receipt, int timeout) {
		WaitObject wo = (WaitObject) receipt;
		if (!wo.isComplete()) {
			// A negative timeout falls back to defaultTimeout, and if both are negative the wait
			// is unbounded. The chosen timeout is stored on the entry so cleanWaitQueue can judge
			// its age.
			if (timeout < 0) {
				if (defaultTimeout < 0) {
					wo.timeout = -1;
					wo.event.await();
				} else {
					wo.timeout = defaultTimeout;
					wo.event.await(defaultTimeout);
				}
			} else {
				wo.timeout = timeout;
				wo.event.await(wo.timeout);
			}
		}
		Result ret = null;
		// After a timeout the entry is still incomplete and null is returned, so the caller cannot
		// tell a timeout from a completed reply whose result is null.
		if (wo.isComplete()) {
			ret = (Result) wo.result;
		} else {
			LogUtil.LOGE(TAG, "waitResult isComplete == false >>> timeout:"
					+ (SystemClock.uptimeMillis() - wo.startTime));
			ret = null;
		}
		
		recycleWaitObj(wo);
		waitQueue.remove(wo);
		return ret;
	}
	
	private class WaitObject {
		public AutoResetEvent event;
		public Object key;
		public Object result;
		public long startTime;
		public long timeout;
		public CompletionCallback callback;
		
		public int flags;// 用来保存执行状态，目前的bit位分配如下：
		
		// bit[0]: unused
		// bit[1]: 是否已经响应完成
		public void markInvoked() {
			this.flags |= 0x00000002;
		}
		
		// bit[2]: 是否已经结束等待
		public boolean isComplete() {
			return (this.flags & 0x00000004) == 0x00000004;
		}
		
		public boolean isInvoked() {
			return (this.flags & 0x00000002) == 0x00000002;
		}
		
		/**
		 * Clearing uses the mask 0xFFFFFFFB, which keeps every bit except bit 2.
		 */
		public void setComplete(boolean value) {
			if (value) {
				this.flags |= 0x00000004;
			} else {
				this.flags &= 0xFFFFFFFB;
			}
		}
	}
	
	public interface CompletionCallback<Key, Result> {
		void completion(Key key, Result result);
	}
}
