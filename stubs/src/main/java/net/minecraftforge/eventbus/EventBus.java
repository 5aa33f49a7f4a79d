// Stand-in for Forge 47 (not the real loader): event bus that calls listeners by event type.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static final Pattern CAST = Pattern.compile("cannot be cast to class (\\S+)");

    private static final class Listener {
        volatile Class<?> type;
        final Method method;
        final Object target;
        final Consumer<Event> consumer;

        Listener(Class<?> type, Method method, Object target, Consumer<Event> consumer) {
            this.type = type; this.method = method; this.target = target; this.consumer = consumer;
        }
    }

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus(String name) { this.name = name; }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
                m.setAccessible(true);
                listeners.add(new Listener(params[0], m, statics ? null : target, null));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = null;
        for (Type t : consumer.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class && p.getActualTypeArguments()[0] instanceof Class<?> c)
                type = c;
        }
        // A lambda or method reference carries no type argument: the type is learnt from the first
        // event its cast refuses (see callUntyped).
        listeners.add(new Listener(type, null, null, (Consumer<Event>) consumer));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled()) break;
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (l.method != null) {
                try {
                    l.method.invoke(l.target, event);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException r) throw r;
                    if (cause instanceof Error err) throw err;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            } else if (l.type != null) {
                l.consumer.accept(event);
            } else {
                callUntyped(l, event);
            }
        }
        return event.isCanceled();
    }

    private void callUntyped(Listener l, Event event) {
        try {
            l.consumer.accept(event);
        } catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            // The lambda's own cast frame is hidden, so a refused event shows this method on top.
            if (st.length == 0 || !st[0].getClassName().equals(EventBus.class.getName()) || !st[0].getMethodName().equals("callUntyped"))
                throw e;
            Matcher m = CAST.matcher(String.valueOf(e.getMessage()));
            if (m.find()) {
                try {
                    l.type = Class.forName(m.group(1), false, l.consumer.getClass().getClassLoader());
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
    }

    @Override public String toString() { return "EventBus[" + name + "]"; }
}
