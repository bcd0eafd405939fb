// Stands in for the Bukkit server API: registers listeners and hands events to their handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	// Calls every @EventHandler method whose parameter takes this event.
	public void callEvent(Event event) {
		for (Listener listener : listeners) {
			for (Method handler : listener.getClass().getMethods()) {
				if (handler.isAnnotationPresent(EventHandler.class) && handler.getParameterTypes()[0].isInstance(event)) {
					try {
						handler.invoke(listener, event);
					} catch (IllegalAccessException | InvocationTargetException e) {
						Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
						throw new IllegalStateException("could not pass " + event.getClass().getSimpleName() + " to " + handler.getName() + ": " + cause, cause);
					}
				}
			}
		}
	}
}
