/*
 * Holds one ReentrantLock for the whole process, created lazily by a synchronized getter, which
 * AppEnvAsset takes while filling host properties; each lock call must be matched by an unlock on
 * the same thread.
 */
package com.fenvovel.scout.asset.app;

import java.util.concurrent.locks.ReentrantLock;

public class AppEnvAssetLock {
	private static AppEnvAssetLock instance = null;
	private AppEnvAssetLock(){
		
	}
	
	public static synchronized AppEnvAssetLock getInstance(){
		if(instance==null){
			instance = new AppEnvAssetLock();
		}
		return instance;
	}
	
	private ReentrantLock appEnvAssetReentrantLock = new ReentrantLock();  
	
	public void lock(){
		appEnvAssetReentrantLock.lock();
	}
	public void unlock(){
		appEnvAssetReentrantLock.unlock();
	}
	
}
