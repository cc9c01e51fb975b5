/*
 * Process-wide, name-based event bus. addObserver records an object together with an event name
 * and a method name, and sendNotification reflectively calls that method with the data on every
 * matching entry. Entries stay until removeObserver, and the same observer may be registered
 * several times.
 */
package com.sybenex.base;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局通知：发送时按名字找到观察者，反射调用它的 public 方法(Object)
 */
public class NotificationCenter {

	private static NotificationCenter center;

	private List<ObserverInfo> observers = new ArrayList<ObserverInfo>();

	private static class ObserverInfo {
		Object observer;
		String name;
		String methodName;
	}

	public static NotificationCenter getInstance() {
		if (center == null) {
			center = new NotificationCenter();
		}
		return center;
	}

	public void addObserver(Object observer, String name, String methodName) {
		ObserverInfo info = new ObserverInfo();
		info.observer = observer;
		info.name = name;
		info.methodName = methodName;
		observers.add(info);
	}

	public void removeObserver(Object observer) {
		// Walks backwards so that removing an entry does not shift the ones still to be checked.
		// Matching is by identity, and every entry for the observer is removed.
		for (int i = observers.size() - 1; i >= 0; i--) {
			if (observers.get(i).observer == observer) {
				observers.remove(i);
			}
		}
	}

	public void sendNotification(String name, Object data) {
		// 复制一份，观察者在回调里注销也不影响遍历
		List<ObserverInfo> list = new ArrayList<ObserverInfo>(observers);
		for (ObserverInfo info : list) {
			if (info.name.equals(name)) {
				try {
					// getMethod only finds public methods whose single parameter is declared
					// exactly as Object. A handler taking String would not match, and that failure
					// lands in the log below.
					Method method = info.observer.getClass().getMethod(info.methodName,
							Object.class);
					method.invoke(info.observer, data);
				} catch (Exception e) {
					// Errors are logged and swallowed, so one bad observer does not stop delivery
					// to the rest.
					Log.e("NotificationCenter", name + " -> " + info.methodName, e);
				}
			}
		}
	}
}
