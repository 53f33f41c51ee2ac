package com.galmero.common;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @brief Auto reset event.
 * Signaling thread call signal() or signalAll() method, waitting thead calls await(). If no one is waitting. The
 * method return immediately and not effect. If few threads are waitting. One will be released.
 * 
 */
public final class AutoResetEvent {
	
	/**
	 * Signals are not stored. A signal with no waiter is lost, so the waiting thread must already
	 * be in await.
	 */
	private Lock lock_ = null;
	private Condition condition = null;

	/**
	 * @brief Constructor;
	 */
	public AutoResetEvent() {
		lock_ = new ReentrantLock();
		
		condition = lock_.newCondition();
	}
	
	/**
	 * @brief Wait for a signal.
	 * 
	 * @return
	 * true: Get an event.<br>
	 * false: Interrupted.<br>
	 */
	public boolean await() {
		boolean bRet = false;
		lock_.lock();
		try {
			// Condition.await may also wake spuriously, and that is reported as true as well.
			condition.await();
			bRet = true;
		} catch (InterruptedException ie) {
			// The interrupt is handled here and reported to the caller as false.
			ExceptionHandler.handleException(ie);
		} finally {
			lock_.unlock();
		}
		
		return bRet;
	}
	
	/**
	 * @brief Wait for a signal, at most the given time.
	 * 
	 * @param milliSecond
	 * 
	 * @return
	 * true: Get an event or timed out.<br>
	 * false: Interrupted.<br>
	 */
	public boolean await(long milliSecond) {
		boolean bRet = false;
		lock_.lock();
		try {
			// A timeout also returns true, so callers cannot tell a signal from an expiry.
			condition.await(milliSecond, TimeUnit.MILLISECONDS);
			bRet = true;
		} catch (InterruptedException ie) {
			ExceptionHandler.handleException(ie);
		} finally {
			lock_.unlock();
		}
		
		return bRet;
	}
	
	/**
	 * @brief Wake one calls await(), if has.
	 */
	public void signal() {
		lock_.lock();
		try {
			condition.signal();
		} finally {
			lock_.unlock();
		}
	}
	
	public void signalAll() {
		lock_.lock();
		try {
			condition.signalAll();
		} finally {
			lock_.unlock();
		}
	}
}
