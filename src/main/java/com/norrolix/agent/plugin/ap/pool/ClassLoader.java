/*
 * URL class loader over one function location, parented to the calling thread's context loader. It
 * carries a last-use timestamp and a usage count for ClassLoaderPool: touch records a borrow,
 * untouch a return, and a count of -1 marks a loader that is not pooled.
 */
package com.norrolix.agent.plugin.ap.pool;

import com.norrolix.agent.Agent;
import com.norrolix.common.util.DateUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class ClassLoader extends URLClassLoader {
	
	private volatile long ts;
	private volatile int usings;
	
	public ClassLoader(String funcLocate, long ts, int usings) throws MalformedURLException {
		super(new URL[] {new URL("file:" + funcLocate)}, Thread.currentThread().getContextClassLoader());
		this.ts = ts;
		this.usings = usings;
	}
	
	@Override
	public String toString() {
		return String.format("last_use_time: %s, usings: %s", DateUtil.getDate(ts, "yyyy-MM-dd HH:mm:ss.SSS"), usings);
	}
	
	public ClassLoader touch() {
		this.ts = System.currentTimeMillis();
		this.usings++;
		return this;
	}
	
	public ClassLoader untouch() {
		this.usings--;
		return this;
	}
	
	public boolean isPooled() {
		return usings >= 0;
	}
	
	public boolean isUsing() {
		return usings > 0 ? true : false;
	}
	
	public boolean isValid() {
		// Expires once ap_class_loader_life_time seconds have passed since the last touch or
		// creation; for example, 60 gives a 60000 ms window.
		return ((System.currentTimeMillis() - ts) < (int) Agent.config.ap_class_loader_life_time.value * 1000) ? true : false;
	}
	
}
