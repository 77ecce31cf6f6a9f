/*
 * Runs AsyncTask subclasses on a shared executor instead of only through the plain execute path.
 * The static initializer finds AsyncTask's executeOnExecutor(Executor, array) by reflection.
 * executeAsync checks that it is on the main thread, sets the started flag and invokes that method
 * with a lazily built executor: the framework's THREAD_POOL_EXECUTOR if reflection can read it,
 * otherwise a private ThreadPoolExecutor. If that call fails, it falls back to execute.
 * onPreExecute rejects any run that did not go through executeAsync. The raw Object callbacks are
 * cast and forwarded to handleResult and handleProgress, which subclasses override.
 */
package com.fenterex.lib.http;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 兼容不同系统版本的异步任务(优先使用自定义线程池执行)
 *
 */
@SuppressLint("NewApi")
public abstract class CompatAsyncTask extends AsyncTask
{

    /**
     * 核心线程数5条
     */
	private final static int CORE_POOL_SIZE = 5;
    /**
     * 最大线程数128
     */
	private final static int MAX_CAPACITY = 128;
    /**
     * 任务队列容量10
     */
	private final static int WORK_FULL_SIZE = 10;
    /**
     * 存活时间1秒
     */
	private final static int BLOCK_KEEP_TIME = 1;

    /**
     * 锁
     */
	private final static Object lock = new Object();
    /**
     * 线程池初始值null
     */
	private volatile static Executor poolExecutor = null;

    /**
     * 创建线程池队列(阻塞队列)
     */
	private final static BlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<Runnable>(WORK_FULL_SIZE);

    /**
     * 创建线程池工厂(创建线程)
     */
	private final static ThreadFactory threadFactory = new NamedThreadFactory();

    /**
     * 反射获取的AsyncTask.executeOnExecutor方法
     */
	private static Method executeOnExecutorMethod = null;

	/**
	 * Scans AsyncTask's public methods once at class load. If no method matches,
	 * executeOnExecutorMethod stays null, and every executeAsync call then takes the execute
	 * fallback.
	 */
	static
	{
		Method[] methods = AsyncTask.class.getMethods();
		for (Method method : methods)
		{
            // 查找AsyncTask的executeOnExecutor(Executor, Params...)方法
			if ("executeOnExecutor".equals(method.getName()))
			{
				Class<?>[] params = method.getParameterTypes();
				// Only the varargs overload matches: exactly two parameters, the first exactly
				// Executor and the second any array type.
				if (params.length == 2 && params[0] == Executor.class
                        && params[1].isArray())
				{
					executeOnExecutorMethod = method;
					break;
				}
			}
		}
	}

    /**
     * 获取线程池(在lock上同步)
     * @return 线程池
     */
	private static Executor getOrCreateExecutor()
	{
		// All callers share one executor. Holding the lock keeps two threads that arrive together
		// from each building their own pool.
		synchronized (lock)
		{
			if (poolExecutor == null)
			{
                // 优先使用系统线程池,否则创建自定义线程池
				Executor fromFramework = findFrameworkExecutor();
				// For the private pool, ThreadPoolExecutor runs up to 5 core threads. Further
				// tasks queue, up to 10. Only when the queue is full does it add threads, up to
				// 128 in total. Threads above the core count exit after 1 idle second. Once 128
				// threads are busy and 10 tasks are queued, the default handler rejects new work
				// with RejectedExecutionException.
				poolExecutor = (fromFramework != null) ? fromFramework
                        : new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_CAPACITY,
                        BLOCK_KEEP_TIME, TimeUnit.SECONDS,
                        poolQueue, threadFactory);
			}

			return poolExecutor;
		}
	}

    /**
     * 通过反射获取AsyncTask.THREAD_POOL_EXECUTOR
     * @return 系统线程池,获取不到时返回null
     */
	private static Executor findFrameworkExecutor()
	{
		// Returns null when the field is missing, cannot be read, or does not hold an Executor.
		// The caller then builds its own pool.
		try
		{
            // 反射获取"THREAD_POOL_EXECUTOR"字段
			final Field field = AsyncTask.class
                    .getField("THREAD_POOL_EXECUTOR");
			try
			{
                // 属性反射的值
				final Object executor = field.get(null);
                // 如果值不是null并且也是Executor线程池,则返回
				if (executor != null && executor instanceof Executor)
				{
					return (Executor) executor;
				}
				else
				{
					return null;
				}
			} catch (IllegalAccessException e)
			{
				return null;
			}
		} catch (NoSuchFieldException e)
		{
			return null;
		}
	}

    /**
     * 异步执行任务,让外界执行
     * @return CompatAsyncTask
     */
	public CompatAsyncTask executeAsync()
	{
        // 判断当前线程与主线程是否相同
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			// Off the main thread the current Looper differs from the main Looper. This includes a
			// worker thread with no Looper, where myLooper() is null.
			throw new IllegalStateException(
                    "Calling this must from your main thread");
		}

        // 设置启动标志位为true
		started = true;

		try
		{
            // 通过反射调用executeOnExecutor,在线程池中执行
			if (executeOnExecutorMethod != null)
			{
				// Reflection wraps anything thrown inside executeOnExecutor in
				// InvocationTargetException. After such an exception the code falls through to
				// execute below.
				executeOnExecutorMethod.invoke(this, getOrCreateExecutor(),
                        null);
				return this;
			}
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}

		// 反射不可用时退回execute
		execute(new String[0]);
		return this;
	}

	/**
	 * Calls AsyncTask's own onPostExecute through super. Calling this class's override would loop
	 * back into handleResult.
	 */
	protected void handleResult(String result)
	{
		super.onPostExecute(result);
		Log.d("AsyncTaskCompat", "onPostExecute");
	}

	protected void handleProgress(Integer... values)
	{
		super.onProgressUpdate(values);
		Log.d("AsyncTaskCompat", "onProgressUpdate");
	}

    /**
     * 启动标志位，开始执行异步任务,用来判定是否是调用executeAsync()方法
     */
	private boolean started = false;

	/**
	 * The result must be a String or null. Any other type throws ClassCastException here on the
	 * main thread.
	 */
	@Override
	protected void onPostExecute(Object result)
	{
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		Log.d("AsyncTaskCompat", "onPreExecute");

		// Any start that skipped executeAsync leaves started false and fails here, before
		// doInBackground is scheduled.
		if (!started)
		{
			throw new RuntimeException(
                    "please use asyncExcute() instead of execute()");
		}
	}

	@Override
	protected void onProgressUpdate(Object[] values)
	{
		handleProgress((Integer[]) values);
	}

}
