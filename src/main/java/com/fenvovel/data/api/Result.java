/*
 * Abstract outcome of an Action with three factories. success carries data and no exception, fail
 * carries an exception and no data, and ongoing marks the action as in flight with neither. Each
 * factory goes through the concrete AutoValue_Result.Builder, which is where the success setter
 * lives, and a null action makes any of them throw NullPointerException.
 */
package com.fenvovel.data.api;

public abstract class Result {

  public abstract boolean isSuccess();

  public abstract boolean isInflight();

  public abstract Throwable getException();

  public abstract Object getData();

  public abstract Action getAction();

  public static Result success(Action action, Object data) {
    return new AutoValue_Result.Builder()
        .success(true)
        .action(action)
        .data(data)
        .inflight(false)
        .build();
  }

  public static Result fail(Action action, Throwable t) {
    return new AutoValue_Result.Builder()
        .success(false)
        .action(action)
        .inflight(false)
        .exception(t)
        .build();
  }

  public static Result ongoing(Action action) {
    return new AutoValue_Result.Builder()
        .success(false)
        .action(action)
        .inflight(true)
        .build();
  }

  public abstract static class Builder {
    public abstract Builder inflight(boolean value);

    public abstract Builder exception(Throwable throwable);

    public abstract Builder data(Object data);

    public abstract Builder action(Action action);

    public abstract Result build();
  }
}
