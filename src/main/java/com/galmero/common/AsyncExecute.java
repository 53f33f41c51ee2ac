/*
 * Runs a Runnable off the main thread with a one-shot AsyncTask. The two-argument form also runs
 * postR in onPostExecute, which AsyncTask calls on the UI thread after doInBackground returns. If
 * r throws, postR does not run.
 */
package com.galmero.common;

import android.os.AsyncTask;

public class AsyncExecute {

	public static void asyncExecute(final Runnable r) {
		 AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {

				@Override
				protected String doInBackground(String... params) {
					r.run();
					return null;
				}
	        };
	        
	        task.execute();
	}
	
	public static void asyncExecute(final Runnable r, final Runnable postR) {
		
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {

				@Override
				protected String doInBackground(String... params) {
					r.run();
					return null;
				}
				
				@Override
				protected void onPostExecute(String result) {
					postR.run();
				}
	        };
	        
	        task.execute();
	}
}
