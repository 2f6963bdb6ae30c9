package com.norrolix.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

/**
 * Close helpers for cleanup paths. Any exception from close is swallowed, including the
 * NullPointerException thrown for a null argument.
 * Null-safe collection helpers, error-swallowing execution and name/number generators.
 */
public class MiscUtil {
    public static final String LINESEP = System.getProperty("line.separator");

    private static final Random RANDOM = new Random();

    /** A piece of code that may throw anything. */
    @FunctionalInterface
    public interface ThrowableExecute {
        void execute() throws Throwable;
    }

    /** A piece of code that returns a value and may throw anything. */
    @FunctionalInterface
    public interface ThrowableCallable<T> {
        T call() throws Throwable;
    }

    /**
     * Runs the code, drops its value and swallows whatever it throws.
     *
     * @return the error thrown, or null when the code finished normally
     */
    public static Throwable execute(ThrowableCallable<?> call) {
        return execute(() -> {
            call.call();
        });
    }

    /**
     * Runs the code and swallows whatever it throws.
     *
     * @return the error thrown, or null when the code finished normally
     */
    public static Throwable execute(ThrowableExecute exec) {
        try {
            exec.execute();
            return null;
        } catch (Throwable e) {
            return e;
        }
    }

    /**
     * Runs the code until it finishes without error, waiting interval ms between tries; after
     * timeout ms the last error is thrown.
     */
    public static void repeatExecute(ThrowableExecute exec, long interval, long timeout) throws Throwable {
        long end = System.currentTimeMillis() + timeout;
        while (true) {
            Throwable e = execute(exec);
            if (e == null) {
                return;
            }
            if (System.currentTimeMillis() + interval > end) {
                throw e;
            }
            sleep(interval);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] arr) {
        return arr == null || arr.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static boolean isNotEmpty(Object[] arr) {
        return !isEmpty(arr);
    }

    public static int count(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static <T> int count(Collection<T> c, Predicate<? super T> p) {
        return filter(c, p).size();
    }

    public static boolean contains(Collection<?> c, Object obj) {
        return c != null && c.contains(obj);
    }

    public static boolean contains(Object[] arr, Object obj) {
        return arr != null && Arrays.asList(arr).contains(obj);
    }

    public static boolean containsKey(Map<?, ?> m, Object key) {
        return m != null && m.containsKey(key);
    }

    /** Adds obj when both it and the collection are not null. */
    public static <T> void add(Collection<T> c, T obj) {
        if (c != null && obj != null) {
            c.add(obj);
        }
    }

    /** Adds every element of objs when objs is not null. */
    public static <T> void addAll(Collection<T> c, Collection<? extends T> objs) {
        if (objs != null) {
            c.addAll(objs);
        }
    }

    /** Adds obj when it is not null and not in the collection yet. */
    public static <T> void addIfAbsent(Collection<T> c, T obj) {
        if (obj != null && !c.contains(obj)) {
            c.add(obj);
        }
    }

    public static boolean remove(Collection<?> c, Object obj) {
        return c != null && c.remove(obj);
    }

    /** Keeps in c only the elements that are also in other (all are removed when other is null). */
    public static void retainAll(Collection<?> c, Collection<?> other) {
        if (c == null) {
            return;
        }
        if (other == null) {
            c.clear();
        } else {
            c.retainAll(other);
        }
    }

    public static <T> List<T> filter(Collection<T> c, Predicate<? super T> p) {
        List<T> result = new ArrayList<T>();
        if (c != null) {
            for (T obj : c) {
                if (p.test(obj)) {
                    result.add(obj);
                }
            }
        }
        return result;
    }

    public static <T> T findFirstObj(Collection<T> c, Predicate<? super T> p) {
        if (c != null) {
            for (T obj : c) {
                if (p.test(obj)) {
                    return obj;
                }
            }
        }
        return null;
    }

    /** @return index of the first element that matches, -1 when none does */
    public static <T> int indexOf(List<T> list, Predicate<? super T> p) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (p.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public static <T> boolean existObj(Collection<T> c, Predicate<? super T> p) {
        return findFirstObj(c, p) != null;
    }

    public static <T> boolean anyMatch(Collection<T> c, Predicate<? super T> p) {
        return c != null && c.stream().anyMatch(p);
    }

    public static <T> boolean anyMatch(T[] arr, Predicate<? super T> p) {
        return arr != null && Arrays.stream(arr).anyMatch(p);
    }

    public static <T> boolean allMatch(Collection<T> c, Predicate<? super T> p) {
        return c == null || c.stream().allMatch(p);
    }

    public static <T> boolean noneMatch(Collection<T> c, Predicate<? super T> p) {
        return c == null || c.stream().noneMatch(p);
    }

    /** Copies obj and all it refers to through serialization. */
    @SuppressWarnings("unchecked")
    public static <T> T deepClone(T obj) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bout)) {
                out.writeObject(obj);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bout.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (Exception e) {
            throw new RuntimeException("failed to clone " + obj, e);
        }
    }

    /**
     * Returns name when it is given and not taken; else prefix followed by the first number from 1
     * to max that gives a name not in names (zero-padded to the width of max when zeroPad).
     */
    public static String generateName(String name, String prefix, int max, Set<String> names, boolean zeroPad) {
        if (name != null && !name.isEmpty() && !contains(names, name)) {
            return name;
        }
        String format = zeroPad ? "%0" + String.valueOf(max).length() + "d" : "%d";
        for (int i = 1; i <= max; i++) {
            String newName = prefix + String.format(format, i);
            if (!contains(names, newName)) {
                return newName;
            }
        }
        throw new IllegalStateException("no free name for " + prefix + " up to " + max);
    }

    /** @return the first port from start up to max that is not in ports */
    public static int generatePort(int start, Set<Integer> ports, int max) {
        return generateInteger(start, 1, ports, max);
    }

    /**
     * @return the first value start, start+step, ... up to max that is not in values; when all
     *         are taken, the first free one below start going down by step
     */
    public static int generateInteger(int start, int step, Set<Integer> values, int max) {
        for (long i = start; i <= max; i += step) {
            if (!contains(values, (int) i)) {
                return (int) i;
            }
        }
        for (long i = (long) start - step; i >= 0; i -= step) {
            if (!contains(values, (int) i)) {
                return (int) i;
            }
        }
        throw new IllegalStateException("no free value from " + start + " to " + max);
    }

    /** @return a random value from min (inclusive) to max (exclusive) */
    public static int generateRandomInteger(int min, int max) {
        return min + RANDOM.nextInt(max - min);
    }
    public static void close(Closeable obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }

    public static void close(Connection obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }

    public static void close(Statement obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }

    public static void close(ResultSet obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }

    public static void close(Socket obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }

    public static void close(ServerSocket obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }
}
