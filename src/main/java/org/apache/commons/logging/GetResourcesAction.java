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

    GetResourcesAction(ClassLoader classLoader, String resourceName)
    {
      this.classLoader = classLoader;
      this.resourceName = resourceName;
    }

    @Override
    public final Object run()
    {
      Enumeration<URL> resources = null;
      try
      {
        if (this.classLoader != null) {
          resources = this.classLoader.getResources(this.resourceName);
        }
        else
          resources = ClassLoader.getSystemResources(this.resourceName);
      }
      catch (IOException e) {
        if (LogFactory.isDiagnosticsEnabled()) {
          LogFactory.logRawDiagnostic(new StringBuffer().append("Exception while trying to find configuration file ").append(this.resourceName).append(":").append(e.getMessage()).toString());
        }
      }
      catch (NoSuchMethodError e)
      {
      }
      // Stays null if the lookup threw an IOException or NoSuchMethodError, so callers must handle
      // null.
      return resources;
    }
  }
