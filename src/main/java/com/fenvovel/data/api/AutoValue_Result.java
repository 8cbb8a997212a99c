/*
 * Immutable implementation of Result that holds success and inflight flags, an optional exception
 * and data, and a required action. Instances are made only through the nested Builder. Its build
 * method checks that success, inflight and action were set, then calls the private constructor.
 * equals and hashCode cover all five fields, so two results built from equal parts compare equal
 * and hash alike.
 */
package com.fenvovel.data.api;

final class AutoValue_Result extends Result {

  private final boolean success;
  private final boolean inflight;
  private final Throwable exception;
  private final Object data;
  private final Action action;

  private AutoValue_Result(
      boolean success,
      boolean inflight,
      Throwable exception,
      Object data,
      Action action) {
    this.success = success;
    this.inflight = inflight;
    this.exception = exception;
    this.data = data;
    this.action = action;
  }

  @Override
  public boolean isSuccess() {
    return success;
  }

  @Override
  public boolean isInflight() {
    return inflight;
  }

  @Override
  public Throwable getException() {
    return exception;
  }

  @Override
  public Object getData() {
    return data;
  }

  @Override
  public Action getAction() {
    return action;
  }

  @Override
  public String toString() {
    return "Result{"
        + "success=" + success + ", "
        + "inflight=" + inflight + ", "
        + "exception=" + exception + ", "
        + "data=" + data + ", "
        + "action=" + action
        + "}";
  }

  /**
   * Accepts any Result, not only this class, and compares through its getters. exception and data
   * may be null on either side, while action is compared directly because the builder never lets
   * it be null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Result) {
      Result that = (Result) o;
      return (this.success == that.isSuccess())
          && (this.inflight == that.isInflight())
          && ((this.exception == null) ? (that.getException() == null) : this.exception.equals(that.getException()))
          && ((this.data == null) ? (that.getData() == null) : this.data.equals(that.getData()))
          && (this.action.equals(that.getAction()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts from 1, then for each field multiplies by 1000003 and XORs in the field's hash.
    // Booleans give 1231 for true and 1237 for false, the same values as Boolean.hashCode, and a
    // null exception or data gives 0.
    int h = 1;
    h *= 1000003;
    h ^= success ? 1231 : 1237;
    h *= 1000003;
    h ^= inflight ? 1231 : 1237;
    h *= 1000003;
    h ^= (exception == null) ? 0 : exception.hashCode();
    h *= 1000003;
    h ^= (data == null) ? 0 : data.hashCode();
    h *= 1000003;
    h ^= action.hashCode();
    return h;
  }

  static final class Builder extends Result.Builder {
    /**
     * Boxed Boolean fields let build tell an unset flag (null) apart from false. exception and
     * data have no such check and stay null when never set.
     */
    private Boolean success;
    private Boolean inflight;
    private Throwable exception;
    private Object data;
    private Action action;
    Builder() {
    }
    public Result.Builder success(boolean success) {
      this.success = success;
      return this;
    }
    @Override
    public Result.Builder inflight(boolean inflight) {
      this.inflight = inflight;
      return this;
    }
    @Override
    public Result.Builder exception(Throwable exception) {
      this.exception = exception;
      return this;
    }
    @Override
    public Result.Builder data(Object data) {
      this.data = data;
      return this;
    }
    @Override
    public Result.Builder action(Action action) {
      // A null action fails here at once, rather than later in build.
      if (action == null) {
        throw new NullPointerException("Null action");
      }
      this.action = action;
      return this;
    }
    @Override
    public Result build() {
      // Collects every missing required property before throwing. For example, with neither
      // success nor action set, the message is "Missing required properties: success action".
      String missing = "";
      if (this.success == null) {
        missing += " success";
      }
      if (this.inflight == null) {
        missing += " inflight";
      }
      if (this.action == null) {
        missing += " action";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Result(
          this.success,
          this.inflight,
          this.exception,
          this.data,
          this.action);
    }
  }

}
