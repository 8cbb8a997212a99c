/*
 * Checked exception that initPage may throw; showTemplate catches and logs it.
 */
package com.fenvovel.lahaina.reduce;

public class ReducePageInitException extends Exception
{
   public ReducePageInitException(final String message)
   {
      super(message);
   }
}
