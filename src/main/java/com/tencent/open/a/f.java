/*
 * Keeps one lazily created logger that sends each message to two sinks: `e.a` receives every call,
 * while the per-instance `b_3` receives only levels for which `d.a.a(c.b, level)` returns true.
 * The static wrappers map to level codes 1, 2, 4, 8 and 16. The first call after an instance is
 * created also writes one entry at level 32, with the package name and SDK version, to both sinks.
 * `b()` releases `b_3` and clears the singleton, so the next call builds a fresh instance that
 * writes the version entry again.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class f
{
  /**
   * Built once in the static block, before any instance exists, so every instance's `b_3`
   * initializer can use it.
   */
  protected static final b c_3;
  public static f a_3 = null;
  /**
   * Set true whenever a new singleton is made and cleared once the version entry is written; while
   * the package name is empty it stays true and each call retries.
   */
  private static boolean d_5 = false;
  protected a b_3 = new a(c_3);
  
  static
  {
    int maxFiles = c.m;
    long timeouts = c.n;
    // Runs during class initialization, so `c()` is evaluated then.
    c_3 = new b(c(), maxFiles, c.g, c.h, c.c, c.i, 10, c.e, timeouts);
  }
  
  public static f a()
  {
    if (a_3 == null) {
      synchronized (f.class)
      {
        // The second check inside the lock stops two threads that both saw null from each building
        // an instance.
        if (a_3 == null)
        {
          a_3 = new f();
          d_5 = true;
        }
      }
    }
    return a_3;
  }
  
  private f() {}
  
  public static final void a(String name, String msg)
  {
    a().a(1, name, msg, null);
  }
  
  public static final void b(String name, String msg)
  {
    a().a(2, name, msg, null);
  }
  
  public static final void a(String name, String msg, Throwable tr)
  {
    a().a(2, name, msg, tr);
  }
  
  public static final void c(String name, String msg)
  {
    a().a(4, name, msg, null);
  }
  
  public static final void d(String name, String msg)
  {
    a().a(8, name, msg, null);
  }
  
  public static final void e(String name, String msg)
  {
    a().a(16, name, msg, null);
  }
  
  public static final void b(String name, String msg, Throwable tr)
  {
    a().a(16, name, msg, tr);
  }
  
  public static void b()
  {
    synchronized (f.class)
    {
      // `a()` builds an instance if none exists, so calling this first creates a logger and then
      // tears it down.
      a().d();
      if (a_3 != null) {
        a_3 = null;
      }
    }
  }
  
  protected static File c()
  {
    String logName = c.d;
    d.c logCfg = d.b.b();
    // External storage is used only when the config object exists and its `c()` exceeds `c.f`;
    // otherwise the app's files directory is used.
    boolean inSDCard = (logCfg != null) && (logCfg.c() > c.f);
    File root = inSDCard ? Environment.getExternalStorageDirectory() : Global.getFilesDir();
    return new File(root, logName);
  }
  
  protected void a(int level, String name, String message, Throwable tr)
  {
    // The package name and SDK version are written once, as the first entry.
    if (d_5)
    {
      String pkg = Global.getPackageName();
      if (!TextUtils.isEmpty(pkg))
      {
        String msg = pkg + " SDK_VERSION:" + "2.9.3";
        // After `d()` has run, `b_3` is null, so this returns and the caller's own message is
        // dropped too, not just the version entry.
        if (this.b_3 == null) {
          return;
        }
        e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", msg, null);
        this.b_3.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", msg, null);
        d_5 = false;
      }
    }
    e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), name, message, tr);
    // The level filter applies only to `b_3`; `e.a` above gets every level.
    if ((d.a.a(c.b, level)) && 
      (this.b_3 != null)) {
      this.b_3.b(level, Thread.currentThread(), System.currentTimeMillis(), name, message, tr);
    }
  }
  
  /**
   * Calls `a()` then `b()` on `b_3` and drops it; later messages reach only `e.a`. A repeat call
   * does nothing because of the null check.
   */
  protected void d()
  {
    if (this.b_3 != null)
    {
      this.b_3.a();
      this.b_3.b();
      this.b_3 = null;
    }
  }
}
