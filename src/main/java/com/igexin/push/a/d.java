/*
 * Base for tasks that work on a SQLite database. b_() gets the writable database from d_2.a.a().i
 * and calls the subclass's a_(). If callback k is set, it then hands k to e.a() and calls b(). The
 * constructors only store their inputs (a context, ContentValues, arrays, columns or an object) in
 * fields that a_() can read. d_() closes any cursor left in e_3.
 */
package com.igexin.push.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.c.a.b.e;
import com.igexin.c.a.c.a_2;
import com.igexin.c.a.d.f;
import com.igexin.push.core.d_2;

public abstract class d extends f {
  /**
   * Same value that c() returns as a literal.
   */
  public static final int l = -2147483640;
  
  protected SQLiteDatabase d_3;
  
  protected Cursor e_3;

  public c k;

  protected ContentValues h;
  protected ContentValues[] i;
  protected String[] g_3;
  protected Object j_3;

  private final String a_5 = getClass().getName();

  Context f_3;

  public abstract void a_() throws Exception;

  public d() {
    super(1);
  }

  public d(ContentValues contentValues) {
    super(1);
    this.h = contentValues;
  }

  private d(Context context) {
    super(1);
    this.f_3 = context;
  }

  private d(Context context, ContentValues contentValues) {
    super(1);
    this.f_3 = context;
    this.h = contentValues;
  }

  private d(Context context, c callback) {
    super(1);
    this.f_3 = context;
    this.k = callback;
  }

  private d(Context context, Object data) {
    super(1);
    this.f_3 = context;
    this.j_3 = data;
  }

  private d(Context context, ContentValues[] valuesArray) {
    super(1);
    this.f_3 = context;
    this.i = valuesArray;
  }

  private d(Context context, String[] columns) {
    super(1);
    this.f_3 = context;
    this.g_3 = columns;
  }

  private void a(c callback) {
    this.k = callback;
  }

  @Override
  public final void d() {
    this.o_2 = true;
    this.L = true;
  }

  @Override
  public final int c() {
    return -2147483640;
  }

  @Override
  public final void e() {}

  @Override
  public final void f() {}

  // Opens the writable database, runs the task and then dispatches the callback, if any.
  @Override
  public final void b_() throws Exception {
    super.b_();
    this.d_3 = d_2.a.a().i.getWritableDatabase();
    a_();
    if (this.k != null) {
      e.a().a(this.k);
      e.a().b();
    }
  }

  @Override
  public final void d_() {
    super.d_();
    // A cursor in e_3 is closed only if it is still open. A failure while closing goes to a_2.a
    // instead of being thrown.
    if ((this.e_3 != null) && (!this.e_3.isClosed())) {
      try {
        this.e_3.close();
        return;
      } catch (Exception e) {
        a_2.a(e);
      }
    }
  }
}
