// Stand-in for the EventBus of the "android-pc ioc" library (com.android.pc.ioc.event.EventBus), which no
// registry serves. It hands everything on to the served greenrobot EventBus 2.4.0, which has the same
// conventions: subscribers' public onEvent/onEventMainThread methods, event-type inheritance (a HashMap
// reaches Map subscribers), onEventMainThread delivered on the main thread.
package com.android.pc.ioc.event;

public class EventBus {

	private static volatile EventBus defaultInstance;

	private final de.greenrobot.event.EventBus bus;

	private EventBus(de.greenrobot.event.EventBus bus) {
		this.bus = bus;
	}

	public static EventBus getDefault() {
		if (defaultInstance == null) {
			synchronized (EventBus.class) {
				if (defaultInstance == null) {
					defaultInstance = new EventBus(de.greenrobot.event.EventBus.getDefault());
				}
			}
		}
		return defaultInstance;
	}

	public void register(Object subscriber) {
		bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
