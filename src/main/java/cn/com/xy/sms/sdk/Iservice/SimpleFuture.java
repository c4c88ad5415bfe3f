package cn.com.xy.sms.sdk.Iservice;

public abstract class SimpleFuture<V> implements Runnable
{
    private static final long DEFAULT_TIMEOUT = 1500;

    private String            key;

    public boolean isNt()
    {
        return finished;
    }

    public SimpleFuture()
    {
    };

    private volatile boolean  finished;
    private volatile V        result;
    private volatile Object   lock             = new Object();

    // *****************************************************************
    // Description: 在线程函数中运行的函数体
    // 返回: 线程执行的结果
    // ******************************************************************/
    protected abstract V fun();

    @Override
    public final void run()
    {
        if (!finished && lock != null)
        {
            // The result is written before the volatile finished flag, so a reader that sees
            // finished also sees the result.
            result = fun();
            finished = true;
            synchronized (lock)
            {
                lock.notifyAll();
            }
            // Dropping the lock makes later run() calls do nothing until reset() supplies a new
            // one.
            lock = null;
        }

        return;
    }

    public V get()
    {
        return get(DEFAULT_TIMEOUT);
    }

    /**
     * Waits at most timeout milliseconds, 1500 by default, and returns null if fun() has not
     * finished by then. An interrupt ends the wait early and stays set on the thread.
     */
    public V get(long timeout)
    {
        // read once: run() may set lock to null after this check
        final Object l = lock;
        if (!finished && l != null && result == null)
        {
            synchronized (l)
            {
                // Checked again under the lock, because a notifyAll between the outer check and
                // wait() would be missed and the caller would sleep the full timeout.
                if (finished || lock == null || result != null)
                {
                    return result;
                }
                try
                {
                    l.wait(timeout);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                }
            }
            return result;
        }
        else
        {
            return result;
        }
    }

    /**
     * Lets run() execute fun() again.
     */
    public void reset()
    {
        if (finished)
        {
            finished = false;
        }
        if (lock == null)
        {
            lock = new Object();
        }

        result = null;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }
}
