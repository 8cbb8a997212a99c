package org.apache.commons.logging;

import java.io.IOException;
import java.net.URL;
import java.security.PrivilegedAction;
import java.util.Enumeration;

  /**
   * Finds every resource with the given name, using the system class loader when no loader is
   * given.
   */
  final class GetResourcesAction
    implements PrivilegedAction
  {
    private final String resourceName;
    private final ClassLoader classLoader;

    GetResourcesAction(ClassLoader paramClassLoader, String paramString)
    {
      this.classLoader = paramClassLoader;
      this.resourceName = paramString;
    }

    @Override
    public final Object run()
    {
      Enumeration<URL> localEnumeration = null;
      try
      {
        if (this.classLoader != null) {
          localEnumeration = this.classLoader.getResources(this.resourceName);
        }
        else
          localEnumeration = ClassLoader.getSystemResources(this.resourceName);
      }
      catch (IOException localIOException) {
        if (LogFactory.isDiagnosticsEnabled()) {
          LogFactory.logRawDiagnostic(new StringBuffer().append("Exception while trying to find configuration file ").append(this.resourceName).append(":").append(localIOException.getMessage()).toString());
        }
      }
      catch (NoSuchMethodError localNoSuchMethodError)
      {
      }
      // Stays null if the lookup threw an IOException or NoSuchMethodError, so callers must handle
      // null.
      return localEnumeration;
    }
  }
